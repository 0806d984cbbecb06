/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package com.norsanor.agencymanager.framwork.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
