/*
 * Lazily created singleton that caches display density and screen size in pixels and dp, read once
 * from the application's resources. It converts between dp and px and computes fractions of the
 * screen size. The orientation checks read the current configuration on every call, while the
 * sizes stay as captured at first use.
 */
package com.norsanor.agencymanager.framwork.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.norsanor.agencymanager.SoftApplication;

public class SScreen {

    private static SScreen mInstance;

    /** 密度 */
    public final float desnity;
    /** 屏幕宽度px */
    public final int widthPx;
    /** 屏幕高度px */
    public final int heightPx;
    /** 屏幕宽度 */
    public final int widthDp;
    /** 屏幕高度 */
    public final int heightDp;

    /**
     * Added before each int cast so that positive results round to the nearest integer.
     */
    private final float tail = 0.5f;

    /**
     * Requires SoftApplication.softApplication to be set before the first getInstance call.
     */
    private SScreen() {
        Context context = SoftApplication.softApplication.getApplicationContext();
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        desnity = dm.density;
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        widthDp = pxTodp(widthPx);
        heightDp = pxTodp(heightPx);
    }

    public static SScreen getInstance() {
        if (mInstance == null) {
            mInstance = new SScreen();
        }
        return mInstance;
    }

    /**
     * @return 当前方向是否为竖屏
     */
    public boolean isPortrait() {
        Context context = SoftApplication.softApplication.getApplicationContext();
        Resources resources = context.getResources();
        return Configuration.ORIENTATION_PORTRAIT == resources.getConfiguration().orientation;
    }

    /**
     * @return 当前方向是否为横屏
     */
    public boolean isLandscape() {
        Context context = SoftApplication.softApplication.getApplicationContext();
        Resources resources = context.getResources();
        return Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation;
    }

    public int dpToPx(int dp) {
        // For example, 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, which becomes 17 px.
        return (int) (dp * desnity + tail);
    }

    public int pxTodp(int px) {
        // For example, 1080 px at density 3.0 gives 360.5, which becomes 360 dp.
        return (int) (px / desnity + tail);
    }

    public int[] dpToPx(int[] dps) {
        int[] res = new int[dps.length];
        for (int i = 0; i < dps.length; i++) {
            res[i] = dpToPx(dps[i]);
        }
        return res;
    }

    /**
     * 屏幕宽度的百分比
     *
     * @param percent
     *         0 - 1
     */
    public int percentOfScreenWidth(float percent) {
        // For example, with 1080 px and a percent of 0.25, the result is 270.
        return (int) (widthPx * percent + tail);
    }

    /**
     * 屏幕高度的百分比
     *
     * @param percent
     *         0 - 1
     */
    public int percentOfScreenHeight(float percent) {
        return (int) (heightPx * percent + tail);
    }

    /**
     * 屏幕宽度的几份之一
     */
    public int partOfScreenWidth(int parts) {
        // widthPx / parts is integer division, so the tail has no effect. For example, 1080 / 7
        // gives 154, and a parts value of 0 throws ArithmeticException.
        return (int) (widthPx / parts + tail);
    }

    /**
     * 屏幕高度的几份之一
     */
    public int partOfScreenHeight(int parts) {
        return (int) (heightPx / parts + tail);
    }

    public void printInfo() {
    }

}
