/*
 * Static wrappers around Android framework calls that exist only from a given API level, each
 * marked with that level through TargetApi. The first three call straight through with no runtime
 * check, so callers must only reach them on devices at or above the stated level. The last three
 * check Build.VERSION.SDK_INT first and silently do nothing on older devices, so callers get no
 * signal that the call was skipped.
 */
package com.norsanor.agencymanager.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

public class MethodsCompat {
    /**
     * (API level 5)
     */
    @TargetApi(5)
    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * (API level 7)
     */
    @TargetApi(7)
    public static Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
        return MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
    }

    /**
     * 外部缓存目录
     * (API level 8)
     */
    @TargetApi(8)
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * (API level 11)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void recreate(Activity activity) {
        // On versions below HONEYCOMB the activity is left as is; nothing is rebuilt and no
        // exception is raised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.recreate();
        }
    }

    /**
     * API level 11
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setLayerType(View view, int layerType, Paint paint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(layerType, paint);
        }
    }

    /**
     * 设置窗口UI选项 Api level 14
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void setUiOptions(Window window, int uiOptions) {
        // Below ICE_CREAM_SANDWICH the options are dropped without effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setUiOptions(uiOptions);
        }
    }
}
