/*
 * Plain holder that pairs an ogid string with a score string and does not implement Serializable.
 */
package com.norsanor.agencymanager.ui.bean;

public class GoodsComment {
    public String ogid;
    public String score;

    @Override
    public String toString() {
        return "GoodsComment [ogid=" + ogid + ", score=" + score + "]";
    }

}
