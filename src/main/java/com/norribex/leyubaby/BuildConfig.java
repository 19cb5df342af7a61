package com.norribex.leyubaby;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
