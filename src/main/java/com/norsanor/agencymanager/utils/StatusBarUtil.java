/*
 * Turns on dark status-bar icons through the system flag that exists from Android 6.0. It returns
 * the mode it used, so callers can later reapply it with the two-argument method.
 */
package com.norsanor.agencymanager.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏亮色模式（深色图标），Android 6.0 起由系统支持。
 */
public class StatusBarUtil {

    /** 不支持亮色模式 */
    public static final int TYPE_NONE = 0;
    /** Android 6.0 及以上 */
    public static final int TYPE_M = 3;

    /**
     * 设置亮色模式
     *
     * @return 生效的方式，TYPE_NONE 表示没有生效
     */
    public static int StatusBarLightMode(Activity activity) {
        // Below API 23 this is TYPE_NONE, and the call below then does nothing.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? TYPE_M : TYPE_NONE;
        StatusBarLightMode(activity, type);
        return type;
    }

    /**
     * 按已知的方式设置亮色模式
     */
    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == TYPE_M) {
            View decorView = activity.getWindow().getDecorView();
            // The flag is ORed into the current visibility, so flags already set, such as
            // fullscreen or layout flags, stay on.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
