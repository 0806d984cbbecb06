/*
 * Answers whether any of a set of Android runtime permissions is still denied to the app, using
 * ContextCompat.checkSelfPermission.
 */
package com.norsanor.agencymanager.ui.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Only the application context is kept, so the checker does not hold on to a passed-in
        // Activity.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission and returns true; with no arguments the loop never
        // runs and the result is false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                Log.e("aaaa",permission);
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
