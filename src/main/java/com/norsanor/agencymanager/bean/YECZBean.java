/*
 * Serializable pair of strings, balancebillsid and alipay, whose toString prints both in quotes.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class YECZBean implements Serializable {

    public String balancebillsid;
    public String alipay;

    @Override
    public String toString() {
        return "YECZBean{" +
                "balancebillsid='" + balancebillsid + '\'' +
                ", alipay='" + alipay + '\'' +
                '}';
    }
}
