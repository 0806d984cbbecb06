/*
 * Keeps a view's height equal to the bottom edge of the window's visible frame so its content ends
 * above the navigation bar. assistActivity attaches a global-layout listener that re-measures
 * after each layout pass, and the listener keeps the instance alive. checkDeviceHasNavigationBar
 * reads a system boolean resource.
 */
package com.norsanor.agencymanager.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 有虚拟导航键的手机上，让页面内容高度跟随可见区域，不被导航栏挡住。
 */
public class AndroidWorkaround {

    private final View content;
    /**
     * Last applied height; starting at 0 makes the first positive reading apply.
     */
    private int usableHeightPrevious;

    private AndroidWorkaround(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToVisibleHeight();
            }
        });
    }

    /** content 一般为 android.R.id.content 对应的控件 */
    public static void assistActivity(View content) {
        new AndroidWorkaround(content);
    }

    private void resizeToVisibleHeight() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The bottom edge is used rather than the frame's height, so a frame from 63 to 1794 gives
        // 1794, including the area above its top.
        int usableHeight = visible.bottom;
        // Skipping unchanged heights stops requestLayout from triggering another layout callback
        // that would resize again without end.
        if (usableHeight > 0 && usableHeight != usableHeightPrevious) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = usableHeight;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }

    /** 系统是否显示虚拟导航栏 */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the system has no such resource, which counts as no
        // navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
