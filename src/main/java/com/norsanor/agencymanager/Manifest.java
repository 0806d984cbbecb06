/*
 * Holds the name of the app's custom push-message permission as a compile-time string constant.
 */
package com.norsanor.agencymanager;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.norsanor.agencymanager.permission.JPUSH_MESSAGE";
    }
}
