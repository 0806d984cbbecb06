/*
 * Lazily built singleton that reads the application's display metrics once and keeps density,
 * pixel size and derived dp size in final fields, then offers dp/px conversion and fractions of
 * the screen. Because the sizes are captured on first use, later changes such as rotation are not
 * reflected in widthPx or heightPx, while isPortrait and isLandscape read the current
 * configuration on every call.
 */
package com.norsanor.agencymanager.base.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.norsanor.agencymanager.SoftApplication;

/**
 * 手机屏幕数据
 */

public class SScreen {
    /** 像素密度 */
    public final  float desnity;
    /** 水平方向像素 */
    public final  int widthPx;
    /** 垂直方向像素 */
    public final  int heightPx;
    /** 水平方向dp */
    public final  int widthDp;
    /** 垂直方向dp */
    public final  int heightDp;
    /**
     * Added before an int cast so non-negative results round half up, e.g. 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    private final float tail = 0.5f;
    
    private static SScreen mInstance;

    /**
     * SoftApplication.softApplication must already be set; desnity is assigned before pxTodp is
     * called because pxTodp divides by it.
     */
    private SScreen() {
        DisplayMetrics dm = SoftApplication.softApplication.getApplicationContext().getResources().getDisplayMetrics();
        desnity = dm.density;
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        heightDp = pxTodp(heightPx);
        widthDp = pxTodp(widthPx);
    }

    /**
     * Not synchronized, so two threads racing on first use could each build an instance; the
     * values would match.
     */
    public static SScreen getInstance() {
        if (mInstance == null) {
            mInstance = new SScreen();
        }
        return mInstance;
    }

    public boolean isPortrait() {
        return Configuration.ORIENTATION_PORTRAIT == SoftApplication.softApplication.getApplicationContext().getResources().getConfiguration().orientation;
    }

    public boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == SoftApplication.softApplication.getApplicationContext().getResources().getConfiguration().orientation;
    }

    public int dpToPx(int dp) {
        return (int) (dp * desnity + tail);
    }

    public int pxTodp(int px) {
        return (int) ((px / desnity) + tail);
    }
    
    /**
     * Returns a new array of the same length; the input is not changed.
     */
    public int[] dpToPx(int[] size) {
    	int[] tmp = new int[size.length];
    	for(int i = 0; i < size.length; i++) {
    		tmp[i] = dpToPx(size[i]);
    	}
    	return tmp;
    }

    /** 计算屏幕百分比的宽度 */
    public int percentOfScreenWidth(float percent) {
        return (int) (percent * widthPx + tail);
    }

    /** 计算屏幕百分比的高度 */
    public int percentOfScreenHeight(float percent) {
        return (int) (percent * heightPx + tail);
    }

    /** 计算得到几分之一屏幕的宽度 */
    public int partOfScreenWidth(int part) {
        // The integer division truncates before tail is added, so the 0.5 does not round: 1080 px
        // with part 7 gives 154, then 154.5, cast back to 154. A part of 0 throws
        // ArithmeticException.
        return (int) ((widthPx / part) + tail);
    }

    /** 计算得到几分之一屏幕的高度 */
    public int partOfScreenHeight(int part) {
        return (int) ((heightPx / part) + tail);
    }


    public void printInfo() {
    }
}
