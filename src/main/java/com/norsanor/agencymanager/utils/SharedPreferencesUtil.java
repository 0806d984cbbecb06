/*
 * Stores a boolean under a key the caller chooses, in the private "share_data" preferences file,
 * written asynchronously through apply().
 */
package com.norsanor.agencymanager.utils;

import android.content.Context;

public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share_data";

    public static void saveBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
