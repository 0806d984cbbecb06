/*
 * Holds a member's account, contact, device and session values as public Strings, with no logic
 * beyond toString.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class BindPhoneModel implements Serializable{
    public String memberid;
    public String mobile;
    public String nickname;
    public String headPic;
    public String signTime;
    public String profile;
    public String weixin;
    public String qq;
    public String payCode;
    public String deviceid;
    public String pushid;
    public String token;
    public String tc;

    /**
     * Prints every field except tc, so token and payCode appear in the output; unset fields print
     * as 'null'.
     */
    @Override
    public String toString() {
        return "BindPhoneModel{" +
                "memberid='" + memberid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPic='" + headPic + '\'' +
                ", signTime='" + signTime + '\'' +
                ", profile='" + profile + '\'' +
                ", weixin='" + weixin + '\'' +
                ", qq='" + qq + '\'' +
                ", payCode='" + payCode + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", pushid='" + pushid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
