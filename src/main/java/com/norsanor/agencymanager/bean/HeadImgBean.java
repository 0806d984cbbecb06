/*
 * Reply to an avatar upload; the new image address is read from data.url.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

/**
 * 上传头像返回
 */
public class HeadImgBean implements Serializable {
    public DataItem data;

    public DataItem getData() {
        return data;
    }

    public static class DataItem implements Serializable {
        public String url;//头像地址
    }
}
