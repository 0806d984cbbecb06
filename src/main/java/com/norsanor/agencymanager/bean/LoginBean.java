/*
 * Holds the login result: an int memberid, which is 0 when never set, plus nickname, token, auth
 * and profile strings.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class LoginBean implements Serializable{
    public int memberid;//用户id
    public String nickname;//用户名
    public String token;
    public String auth;
    public String is_pay;
    public String src;//头像
    public String mobile;//手机号
    public String from;
    public String tc;

    /**
     * Prints every field except token. memberid prints unquoted as a number, e.g. memberid=0,
     * while the String fields are quoted.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "memberid=" + memberid +
                ", auth='" + auth + '\'' +
                ", is_pay='" + is_pay + '\'' +
                ", src='" + src + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", from='" + from + '\'' +
                ", tc='" + tc + '\'' +
                '}';
    }
}
