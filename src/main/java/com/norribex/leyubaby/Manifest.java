/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.norribex.leyubaby;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.norribex.leyubaby.permission.JPUSH_MESSAGE";
    }
}
