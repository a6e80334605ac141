/*
 * Plain stand-in for Google's GCM client library (com.google.android.gcm), which no registry
 * serves. Google's push service is a cloud sign-in-like service and is not rebuilt: this
 * registrar makes and keeps a registration id on the device and hands it to the app's
 * <package>.GCMIntentService the way Google's reply would, so the app's registration path runs.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * Registers the device: keeps its registration id (a new one on first use) and delivers it to
	 * the app's GCMIntentService as a registration intent.
	 */
	public static void register(Context context, String... senderIds) {
		String regId = getRegistrationId(context);
		if (regId.length() == 0) {
			regId = UUID.randomUUID().toString();
			prefs(context).edit().putString(KEY_REG_ID, regId).commit();
		}
		deliver(context, GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
	}

	/** Forgets the registration id and tells the app's GCMIntentService. */
	public static void unregister(Context context) {
		prefs(context).edit().remove(KEY_REG_ID).commit();
		deliver(context, GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
	}

	/** The registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
	}

	private static void deliver(Context context, String extra, String value) {
		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(extra, value);
		context.startService(intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
