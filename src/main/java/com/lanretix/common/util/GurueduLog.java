/*
 * Each method forwards the tag, message and optional throwable unchanged to the Log method of the
 * same level, with no filtering or formatting.
 */
package com.lanretix.common.util;

import android.util.Log;

/**
 * The app's log calls, over android.util.Log.
 */
public class GurueduLog {

	/**
	 * No instances: every method is static.
	 */
	private GurueduLog() {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
