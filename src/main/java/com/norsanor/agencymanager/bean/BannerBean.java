/*
 * Wraps a result code, a message and a list of banner items. The fields are public and also have
 * getters and setters, so both routes read and write the same state.
 */
package com.norsanor.agencymanager.bean;

import java.util.List;

public class BannerBean {
    /**
     * 成功标志
     */
    public int code;
    /**
     * 错误信息
     */
    public String msg;

    public List<DataItem> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataItem> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

    /**
     * Static nested, so an item can be created without an enclosing BannerBean.
     */
    public static class DataItem {
        public String images;
        public String url;
        public String redirectTo;
        public String bid;
        public String share;
        public String login;
        public String title;

        /**
         * Prints only images and url; the other five fields are left out.
         */
        @Override
        public String toString() {
            return "DataItem{" +
                    "images='" + images + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
