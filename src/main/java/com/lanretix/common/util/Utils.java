package com.lanretix.common.util;

/**
 * Held by the full-screen image screen; it calls nothing on it.
 */
public class Utils {
}
