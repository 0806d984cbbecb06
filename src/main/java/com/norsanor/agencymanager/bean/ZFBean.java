/*
 * Serializable record of the balancebillsid, orderid and alipay strings, which toString prints
 * together; unlike YECZBean, it also carries an orderid.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class ZFBean implements Serializable {

    public String balancebillsid;
    public String orderid;
    public String alipay;

    @Override
    public String toString() {
        return "ZFBean{" +
                "balancebillsid='" + balancebillsid + '\'' +
                ", sourceid='" + orderid + '\'' +
                ", alipay='" + alipay + '\'' +
                '}';
    }
}
