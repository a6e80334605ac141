/*
 * Has no members; the private constructor prevents instantiation.
 */
package com.lanretix.common.util;

public class StringUtil {

	private StringUtil() {
	}
}
