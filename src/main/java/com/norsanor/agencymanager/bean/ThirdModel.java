/*
 * Serializable record of eight strings and two longs; toString prints all ten fields, quoting the
 * strings and not the longs.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class ThirdModel implements Serializable {

    public String icon;
    /**
     * SecretType is a string stored alongside secret, and no check here ties the two together.
     */
    public String secretType;
    public String iconQzone;
    public String token;
    public String nickname;
    /**
     * ExpiresTime and expiresIn are longs that start at 0, and nothing here relates them to each
     * other or to the clock.
     */
    public long expiresTime;
    public long expiresIn;
    public String secret;
    public String gender;
    public String weibo;

    @Override
    public String toString() {
        return "ThirdModel{" +
                "icon='" + icon + '\'' +
                ", secretType='" + secretType + '\'' +
                ", iconQzone='" + iconQzone + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", expiresTime=" + expiresTime +
                ", expiresIn=" + expiresIn +
                ", secret='" + secret + '\'' +
                ", gender='" + gender + '\'' +
                ", weibo='" + weibo + '\'' +
                '}';
    }

}
