package com.tellarix.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
