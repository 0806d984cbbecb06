/*
 * Holds the process-wide application object, configures the shared image loader once at start-up,
 * and reads device and app-version details for other code. onCreate stores the instance in a
 * static field, so getInstance returns null until the platform has created the application.
 * requestNetWork hands a request to a background task whose result comes back to the listener.
 */
package com.norsanor.agencymanager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局实例、设备与版本信息，初始化图片加载。
 */
public class SoftApplication extends Application {

    /**
     * Set only in onCreate. It is static so that code without a Context can reach the application.
     */
    public static SoftApplication softApplication;

    /**
     * 是否正在下载新版本
     */
    public boolean isAppUpgrading;

    @Override
    public void onCreate() {
        super.onCreate();
        softApplication = this;
        // 各页面直接使用 ImageLoader.getInstance()，这里统一配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Every later ImageLoader.getInstance() call uses this configuration, so each image is
        // cached both in memory and on disk unless a caller passes its own options.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
    }

    public static Context getInstance() {
        return softApplication;
    }

    /**
     * 设备唯一标识
     */
    public String getDeviceid() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 设备型号
     */
    public String getDevice() {
        return Build.MODEL;
    }

    /**
     * 设备品牌
     */
    public String getDeviceSysInfo() {
        return Build.BRAND;
    }

    /**
     * 系统版本
     */
    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Returns the integer version code as text, so 12 becomes "12". It returns "0" when the
     * package info cannot be read.
     */
    public String getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**
     * 在后台执行 B 版的接口请求, 结果在主线程交给 listener
     */
    public void requestNetWork(Request1 request, HttpRequestAsyncTask.OnCompleteListener listener) {
        // A new task is made for each call, because an AsyncTask instance can be executed only
        // once.
        new HttpRequestAsyncTask(request, listener).execute();
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
