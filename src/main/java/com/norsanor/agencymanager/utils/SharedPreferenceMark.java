/*
 * Keeps one-time prompt marks in the private "mark" preferences file, opened through the
 * application-wide context.
 */
package com.norsanor.agencymanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsanor.agencymanager.SoftApplication;

/**
 * 只需提示一次的标记
 */
public class SharedPreferenceMark {

    private static final String FILE_NAME = "mark";

    private static SharedPreferences preferences() {
        // SoftApplication.softApplication must already be set, so these methods cannot run before
        // the application object exists.
        return SoftApplication.softApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 是否已经提示过相机权限被关闭 */
    public static boolean getHasShowCamera() {
        // This is false until setHasShowCamera stores a value, so the camera notice shows the
        // first time.
        return preferences().getBoolean("has_show_camera", false);
    }

    public static void setHasShowCamera(boolean value) {
        preferences().edit().putBoolean("has_show_camera", value).apply();
    }
}
