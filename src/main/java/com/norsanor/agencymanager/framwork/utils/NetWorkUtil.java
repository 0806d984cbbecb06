/*
 * Reports whether the device has a usable network by delegating to
 * NetWorkUtils.isNetworkConnected.
 */
package com.norsanor.agencymanager.framwork.utils;

import android.content.Context;

import com.norsanor.agencymanager.utils.NetWorkUtils;

/**
 * 网络状态.
 */
public class NetWorkUtil {

    /** 当前是否有可用的网络连接 */
    public static boolean isNetDeviceAvailable(Context context) {
        return NetWorkUtils.isNetworkConnected(context);
    }
}
