/*
 * Response envelope holding an int code, a message and one static DataItem of profile strings; it
 * is not Serializable.
 */
package com.norsanor.agencymanager.bean;

public class UserdataBean {

    public int code;
    public String msg;
    public DataItem data;

    public static class DataItem {

        public String nickname;
        public String mobile;
        public String headPic;
        public String headPicThumb;
        public String weixin;
        public String qq;
        /**
         * IsPass is a string, not a boolean.
         */
        public String isPass;
    }
}
