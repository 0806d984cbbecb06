/*
 * Serializable record of four public strings: title, desc, url and imgUrl. Its toString prints all
 * four in quotes, in declaration order.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class ShareGoodModel implements Serializable {

    public String title;
    public String desc;
    public String url;
    public String imgUrl;

    @Override
    public String toString() {
        return "ShareGoodModel{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", url='" + url + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
