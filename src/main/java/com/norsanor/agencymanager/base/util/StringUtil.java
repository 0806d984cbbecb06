/*
 * Blank checks that trim first, so " " counts as empty and " a " does not.
 */
package com.norsanor.agencymanager.base.util;

public class StringUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 有可见内容时为 true
     */
    public static boolean isNotNull(String str) {
        return !isNullOrEmpty(str);
    }
}
