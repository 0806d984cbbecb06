package com.norsanor.agencymanager.framwork.config;

/**
 * @Description: app信息
 */
public class AppInfo {
    /**
     * The config parser fills only baseUrl, serverAddress, appKey, ver and os.
     */
    public String baseUrl; // 服务器基础地址

    public String baseMd5;

    public String serverAddress; // 服务器地址

    public String logAddress; // 日志服务器地址

    public String appKey; // appkey

    public String os; // 操作系统

    public String ver; // 版本号

    public String osVersion; // 操作系统版本号

    public int appVersionCode; // app版本号

    public String imei; // 手机imei
}
