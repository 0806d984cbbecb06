package com.norsanor.agencymanager.update.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 版本更新信息
 */
public class UpdateInfo implements Serializable {
    public String version;//最新版本名
    public List<String> updateContent;//更新内容
    public String isForce;//是否强制更新 "1":是
    public String url;//下载地址
}
