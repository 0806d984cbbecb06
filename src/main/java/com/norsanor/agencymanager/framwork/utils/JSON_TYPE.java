/*
 * Classifies a string as a JSON object, a JSON array or neither, judging only by its first
 * character and without parsing the rest.
 */
package com.norsanor.agencymanager.framwork.utils;

import android.text.TextUtils;

/**
 * JSON类型
 */
public enum JSON_TYPE {

    /**
     * JSONObject.
     */
    JSON_TYPE_OBJECT,
    /**
     * JSONArray.
     */
    JSON_TYPE_ARRAY,
    /**
     * NOT JSON TYPE.
     */
    JSON_TYPE_ERROR;

    public static JSON_TYPE getJSONType(String str) {
        // Null or empty input is classed as an error.
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }

        // No whitespace is trimmed, so a leading space gives JSON_TYPE_ERROR. For example, "[1]"
        // gives JSON_TYPE_ARRAY.
        final char[] strChar = str.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];

        return (firstChar == '{') ? JSON_TYPE.JSON_TYPE_OBJECT : (firstChar == '[') ? JSON_TYPE.JSON_TYPE_ARRAY
                : JSON_TYPE.JSON_TYPE_ERROR;
    }

}
