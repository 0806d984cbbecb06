/*
 * Pairs a picture url with a redirect url, and toString prints both.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class KPModel implements Serializable{
    public String picUrl;
    public String redirectUrl;

    @Override
    public String toString() {
        return "KPModel{" +
                "picUrl='" + picUrl + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                '}';
    }
}
