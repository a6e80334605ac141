/*
 * Holds a build-wide debug switch, set off, in an uninstantiable class.
 */
package com.lanretix.common.util;

public class AppConfig {

    public static final boolean DEBUG = false;

    private AppConfig() {
    }

}
