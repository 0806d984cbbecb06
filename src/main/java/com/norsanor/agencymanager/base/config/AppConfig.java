/*
 * Holds fixed server addresses and external-storage cache paths, and loads app settings from the
 * bundled AppConfig.json asset. getAppConfigInfo opens the asset and passes the stream to parse.
 * parse reads the stream whole, parses it as JSON and copies its keys into a new AppInfo, which is
 * also kept in the static appInfo field. Any failure yields null.
 */
package com.norsanor.agencymanager.base.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public final class AppConfig {

    private static AppInfo appInfo;

    // 构造函数，防止被实例化
    private AppConfig(){}

    public static final String HOST_URL = "https://api.example/interface/";
    public static final String HOST_URL1 = "https://api2.example/interface/";

    //图片URL
    public final static String  APP_IMAGE = "http://cdn.example/app_icon.png";
    /**
     * 图片缓存文件
     */
    public static final String SDFILE_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/floralCache/image/";

    /**
     * Built once at class load from the external storage root at that moment.
     */
    public static final String SDFILE_IMAGE_TEMP_PATH = Environment.getExternalStorageDirectory() + "/floralCache/temp/";


    /**
     * 拍照缓存保存目录
     */
    public static final String SDFILE_CAPTURE_PATH = Environment.getExternalStorageDirectory() + "/floralCache/capture/";

    /**
     * 语音cache
     */
    public static final String CACHE_VOICE_FILE_PATH = Environment.getExternalStorageDirectory() + "/floralCache/voice/";

    /**
     * error日志
     */
    public static final String ERROR_LOG = Environment.getExternalStorageDirectory() + "/floralCache/error/";



    /**
     * @Title : getAppConfigInfo
     * @alias : 获取AppConfig配置文件
     * @enalias : Get AppConfig profile
     */
    public static AppInfo getAppConfigInfo(Context context) {
        AssetManager am = context.getAssets();
        AppInfo appConfigInfo = null;
        // A missing asset, bad JSON or an absent key all land in the catch, so callers get null.
        try {
            InputStream is = am.open("AppConfig.json");
            appConfigInfo = parse(is);
            return appConfigInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appConfigInfo;
    }

    /**
     * @Title : parse
     * @alias : json数据格式
     * @enalias : Json Data
     */
    private static AppInfo parse(InputStream is) throws Exception {
        appInfo = new AppInfo();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int i;
        // Reads byte by byte until -1 marks the end of the stream.
        while ((i = is.read()) != -1) {
            bos.write(i);
        }
        String jsonString = bos.toString();
        JSONObject jsonObj = new JSONObject(jsonString);

        // getString throws on a missing key, so base_url, app_key, ver and os are all required.
        // serverAddress copies baseUrl, and the other AppInfo fields stay unset.
        appInfo.baseUrl = jsonObj.getString("base_url");
        appInfo.serverAddress = appInfo.baseUrl;
        appInfo.appKey = jsonObj.getString("app_key");
        appInfo.ver = jsonObj.getString("ver");
        appInfo.os = jsonObj.getString("os");
        bos.close();
        is.close();
        return appInfo;
    }
}
