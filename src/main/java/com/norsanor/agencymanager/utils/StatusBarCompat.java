/*
 * Makes the status bar translucent on KitKat and later, then paints a tint colour behind it
 * through SystemBarTintManager. The result is that the activity's chosen colour shows under the
 * bar.
 */
package com.norsanor.agencymanager.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.norsanor.agencymanager.base.util.SystemBarTintManager;

public class StatusBarCompat {
    /**
     * 初始化
     */
    public static void initSystemBar(Activity activity, int color) {
        // The translucent-status flag exists only from API 19, so older versions get only the
        // tint-manager calls below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
    }

    /**
     * 设置窗口flag
     */
    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared, and every other window flag keeps its
        // value.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect on the window only once setAttributes is called with them.
        win.setAttributes(winParams);
    }
}
