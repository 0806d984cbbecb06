/*
 * Tints the status bar by adding a tagged view, hidden at first, to the top of the activity's
 * decor view, sized to the status bar height. The constructor reuses that view if it already
 * exists, and the setters change only its visibility and background.
 */
package com.norsanor.agencymanager.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 在透明状态栏下面放一条状态栏高的色块，给状态栏着色。
 */
public class SystemBarTintManager {

    private static final String TAG = "status_bar_tint";

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // 同一页面多次着色时沿用已有的色块
        View existing = decorView.findViewWithTag(TAG);
        if (existing != null) {
            statusBarTintView = existing;
            return;
        }
        int height = 0;
        // The height is looked up from the platform's status_bar_height dimension; if that is
        // absent it stays 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        statusBarTintView = new View(activity);
        statusBarTintView.setTag(TAG);
        // FrameLayout params, since the decor view lays out its children as a frame; gravity TOP
        // keeps the strip at the top edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Hidden until setStatusBarTintEnabled(true) is called.
        statusBarTintView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // 色块跟随窗口实际的状态栏高度（没有状态栏的窗口里为 0，不盖住页面）
            statusBarTintView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    v.getLayoutParams().height = insets.getSystemWindowInsetTop();
                    return insets;
                }
            });
        }
        // Added last, so it draws above the page content.
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
