package com.lanretix.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Held by the full-screen image screen; the sign-in and the screens that ask for the password
 * use its password hash.
 */
public class Utils {

	/**
	 * The SHA-256 of a password, in hex: what the app keeps of the user's password, to check a
	 * typed one against.
	 */
	public static String passwordHash(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			// Hashes the UTF-8 bytes, so the same password gives the same hash on every device.
			// Each byte becomes two lowercase hex digits, 64 characters in all.
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// SHA-256 and UTF-8 are required on every Java platform, so neither catch should ever
			// run.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
