/*
 * Serializable record of fourteen public strings covering member ids, contact handles, device ids
 * and a token. toString prints every field in quotes, in declaration order.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class ThirdLogModel implements Serializable {

    /**
     * Jump is held as a string, not as a boolean or a number.
     */
    public String jump;
    public String openId;
    public String memberid;
    public String mobile;
    public String nickname;
    public String headPic;
    /**
     * SignTime is a string, and this class does no date parsing.
     */
    public String signTime;
    public String profile;
    public String weixin;
    public String qq;
    public String payCode;
    /**
     * Deviceid and pushid sit beside token, and nothing here ties them together or checks them.
     */
    public String deviceid;
    public String pushid;
    public String token;

    @Override
    public String toString() {
        return "ThirdLogModel{" +
                "jump='" + jump + '\'' +
                ", openId='" + openId + '\'' +
                ", memberid='" + memberid + '\'' +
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
