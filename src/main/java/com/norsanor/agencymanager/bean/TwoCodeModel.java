/*
 * Serializable record of twelve strings in two parallel groups. Each group has a plain user or
 * seller value plus a url, title, content, pic and shareUrl for that side. toString prints all
 * twelve fields in declaration order.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class TwoCodeModel implements Serializable {

    public String user;
    public String seller;
    /**
     * The fields pair up by prefix, user_ with seller_, and nothing here requires both sides to be
     * filled.
     */
    public String user_url;
    public String seller_url;
    public String user_title;
    public String user_content;
    public String user_pic;
    /**
     * ShareUrl is stored separately from user_url, and nothing here derives one from the other.
     */
    public String user_shareUrl;
    public String seller_title;
    public String seller_content;
    public String seller_pic;
    public String seller_shareUrl;

    @Override
    public String toString() {
        return "TwoCodeModel{" +
                "user='" + user + '\'' +
                ", seller='" + seller + '\'' +
                ", user_url='" + user_url + '\'' +
                ", seller_url='" + seller_url + '\'' +
                ", user_title='" + user_title + '\'' +
                ", user_content='" + user_content + '\'' +
                ", user_pic='" + user_pic + '\'' +
                ", user_shareUrl='" + user_shareUrl + '\'' +
                ", seller_title='" + seller_title + '\'' +
                ", seller_content='" + seller_content + '\'' +
                ", seller_pic='" + seller_pic + '\'' +
                ", seller_shareUrl='" + seller_shareUrl + '\'' +
                '}';
    }
}
