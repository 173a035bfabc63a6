package com.qualarex.brucezh.nmc;

/**
 * Automatically generated file. DO NOT MODIFY
 */

public final class Manifest {
    public static final class permission {
        /**
         * Namespaced under this app's package, so no other app's permission name collides.
         */
        public static final String JPUSH_MESSAGE="com.qualarex.brucezh.nmc.permission.JPUSH_MESSAGE";
    }
}
