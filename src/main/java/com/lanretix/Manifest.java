/*
 * Holds the app's custom permission names as string constants, grouped in the nested permission
 * class.
 */
package com.lanretix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lanretix.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.lanretix.permission.MAPS_RECEIVE";
    }
}
