/*
 * Plain holder of app and server settings in public fields. AppConfig.parse fills baseUrl,
 * serverAddress, appKey, ver and os, and leaves the other fields at their Java defaults.
 */
package com.norsanor.agencymanager.base.config;

public class AppInfo {

    /**
     * 服务器基础地址
     */
    public String baseUrl;
    /**
     * 服务器地址
     */
    public String serverAddress;
    /**
     * 系统类型
     */
    public String os;
    /**
     * 操作系统版本
     */
    public String osVersion;
    /**
     * 应用版本号
     */
    public int appVersionCode;
    /**
     * 应用版本
     */
    public String ver;
    /**
     * 应用key
     */
    public String appKey;
    /**
     * Imei
     */
    public String imei;
    /**
     * 基础网络配置md5
     */
    public String baseMd5;
    /**
     * 日志保存地址
     */
    public String logAddress;
}
