/*
 * Serializable record of four public strings with no methods of its own.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class SharBannerBean implements Serializable{
    public String pic;
    public String title;
    public String content;
    public String url;
}
