/*
 * Holds one logged-in member: int id, roleid and auth, which default to 0, several String profile
 * and time fields, and a BalanceBean with the account balances.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class LoginModel implements Serializable {
    public int id;
    public String mobile;
    public String nickname;
    public String createTime;
    public int roleid;
    public String token;
    public String signTime;
    public String expireTime;
    public String headPic;
    public String memberCode;
    public int auth;
    public String idno;
    public String bounsType;//分润是否免费
    public String ispass;//是否是新用户
    /**
     * Printed through BalanceBean.toString inside LoginModel.toString, or as blance=null when
     * unset.
     */
    public BalanceBean blance;

    /**
     * Prints every field except token, in bracket style rather than braces, with String values
     * unquoted.
     */
    @Override
    public String toString() {
        return "LoginModel [id=" + id + ", mobile=" + mobile + ", nickname=" + nickname + ", createTime=" + createTime + ", roleid=" + roleid + ", signTime="
                + signTime + ", expireTime=" + expireTime + ", headPic=" + headPic + ", memberCode=" + memberCode + ", auth=" + auth + ", idno="+ idno + ", blance="+blance + ", " +
                "bounsType="+bounsType+", ispass="+ispass+"]";
    }

    /**
     * Non-static inner class, so a BalanceBean is tied to an enclosing LoginModel, and serializing
     * it also writes that LoginModel. Its toString prints every field except blance.
     */
    public class BalanceBean implements Serializable {
        public int mid;
        public String frozen_blance;
        public String bond_blance;
        public String bondTime;
        public String bonus_blance;
        public String profit_blance;
        public String free_bonus_blance;
        public String free_profit_blance;
        public String blance;

        @Override
        public String toString() {
            return "BalanceBean [mid=" + mid + ", frozen_blance=" + frozen_blance + ", bond_blance=" + bond_blance + ", bondTime=" + bondTime + ", " +
                    "bonus_blance="+bonus_blance+", profit_blance="+profit_blance+", free_bonus_blance="+free_bonus_blance+"" +
                    ", free_profit_blance="+free_profit_blance+"]";
        }
    }
}
