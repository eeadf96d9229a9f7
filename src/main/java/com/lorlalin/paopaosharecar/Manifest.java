/*
 * Permission name constants: the system flashlight permission and the app's own push-message
 * permission.
 */
package com.lorlalin.paopaosharecar;

public final class Manifest {

    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
        public static final String JPUSH_MESSAGE = "com.lorlalin.paopaosharecar.permission.JPUSH_MESSAGE";
    }
}
