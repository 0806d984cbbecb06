/*
 * Holds two shared string keys, one for a photo limit and one for photo paths.
 */
package com.norsanor.agencymanager.base.util;

/**
 * 常量
 */
public abstract class Constant {
    public static final String EXTRA_PHOTO_LIMIT = "com.ns.mutiphotochoser.extra.PHOTO_LIMIT";
    public static final String EXTRA_PHOTO_PATHS = "com.ns.mutiphotochoser.extra.PHOTO_PATHS";
}
