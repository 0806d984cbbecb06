/*
 * Two null-safe string checks that differ on whitespace: "  " is not empty, but it is blank.
 */
package com.norsanor.agencymanager.framwork.utils;

public class StringUtils {

	/**
	 * null 或空串时为 true（空白不算空）
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 有空白以外的内容时为 true
	 */
	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}
}
