/*
 * Holds a member's mobile, nickname, contact ids, a src string, an inform_num count, an is_pay
 * value and a phone number, all as Strings, with no logic besides toString.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class InfomBean implements Serializable {
    public String mobile;
    public String nickname;
    public String src;
    public String inform_num;
    public String weixin;
    public String qq;
    public String is_pay;
    public String phone;//客服电话

    /**
     * Prints every field except phone.
     */
    @Override
    public String toString() {
        return "InfomBean{" +
                "mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", src='" + src + '\'' +
                ", inform_num='" + inform_num + '\'' +
                ", weixin='" + weixin + '\'' +
                ", qq='" + qq + '\'' +
                ", is_pay='" + is_pay + '\'' +
                '}';
    }
}
