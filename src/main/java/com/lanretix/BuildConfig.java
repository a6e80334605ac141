package com.lanretix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
