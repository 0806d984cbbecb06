/*
 * Loads the app's server and client settings from a JSON asset into an AppInfo, and defines host
 * URLs and cache directory paths on external storage. getAppConfigInfo opens the asset named by
 * Constants.APP_CONFIG_FILE_NAME and passes the stream to parse, which fills a new AppInfo and
 * also stores it in the static appInfo field.
 */
package com.norsanor.agencymanager.framwork.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.norsanor.agencymanager.framwork.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 管理各种app资源文件，以及配置文件
 */
public final class AppConfig {

    public static final String HOST_URL = "http://api.primary.example/interface/";

    public static final String HOST_URL1 = "http://api2.primary.example/interface/";
    // 保存软件相关信息，如服务器地址
    private static AppInfo appInfo;
    /** 用来存储缓存数据 **/
    public static final String SDFILE_IMAGE_PATH = Environment
            .getExternalStorageDirectory() + "/floralCache/image/";

    /**
     * These paths are computed once, when the class is first loaded, from the external storage
     * directory at that moment.
     */
    public static final String SDFILE_IMAGE_TEMP_PATH = Environment
            .getExternalStorageDirectory() + "/floralCache/temp/";

    public static final String SDFILE_CAPTURE_PATH = Environment
            .getExternalStorageDirectory() + "/floralCache/capture/";

    public static final String CACHE_VOICE_FILE_PATH = Environment
            .getExternalStorageDirectory() + "/floralCache/voice/";

    public static final String ERROR_LOG = Environment
            .getExternalStorageDirectory() + "/floralCache/error/";

    /**
     * The private constructor means the class offers only static members.
     */
    private AppConfig() {
    }

    /**
     * 获取app配置信息
     *
     * @param context
     * @return
     */
    public static AppInfo getAppConfigInfo(Context context) {
        AssetManager am = context.getAssets();
        AppInfo app_info = null;
        // Any failure, including a missing asset or a missing JSON key, is caught and printed, so
        // the method then returns null and callers must check for it.
        try {
            InputStream is = am.open(Constants.APP_CONFIG_FILE_NAME);
            app_info = parse(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app_info;
    }

    /**
     * 解析app配置信息
     *
     * @param is
     * @return
     * @throws Exception
     */
    private static AppInfo parse(InputStream is) throws Exception {
        // Each call replaces the shared appInfo with a fresh object before filling it.
        appInfo = new AppInfo();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = -1;
        // Reads one byte at a time until the end of the stream; toString then decodes the
        // collected bytes with the platform default charset.
        while ((i = is.read()) != -1) {
            baos.write(i);
        }
        String config = baos.toString();
        JSONObject jobj = new JSONObject(config);
        appInfo.baseUrl = jobj.getString("base_url");
        // serverAddress starts out equal to baseUrl.
        appInfo.serverAddress = appInfo.baseUrl;
        appInfo.appKey = jobj.getString("app_key");
        appInfo.ver = jobj.getString("ver");
        appInfo.os = jobj.getString("os");

        baos.close();
        is.close();
        return appInfo;
    }
}
