/*
 * Checks the camera permission and, when it is missing, starts the system request so the caller
 * can retry once onRequestPermissionsResult arrives.
 */
package com.norsanor.agencymanager.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /** 相机权限的请求码，结果在 onRequestPermissionsResult 里收到 */
    public static final int REQUEST_CAMERA = 0;

    /**
     * 已有相机权限时为 true；没有时向用户申请并返回 false
     */
    public static boolean hasCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous: false means the answer arrives later under request code 0,
        // not that the user refused.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        return false;
    }
}
