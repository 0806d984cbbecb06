/*
 * Holds intent extra keys for a multi-photo chooser: one for the photo limit and one for the
 * selected photo paths.
 */
package com.norsanor.agencymanager.framwork.utils;

public abstract class Constant {
    public static final String EXTRA_PHOTO_LIMIT = "com.ns.mutiphotochoser.extra.PHOTO_LIMIT";
    public static final String EXTRA_PHOTO_PATHS = "com.ns.mutiphotochoser.extra.PHOTO_PATHS";
}
