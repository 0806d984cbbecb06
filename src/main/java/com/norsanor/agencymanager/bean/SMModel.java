/*
 * Serializable record of six public fields whose toString prints every one of them, in declaration
 * order, for logging.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class SMModel implements Serializable {

    public String barcode;
    public String name;
    public String price;
    public String spec;
    /**
     * Primitive int, so it reads 0 until it is set, unlike the string fields, which start as null.
     */
    public int islocal;
    public List<String> img;

    @Override
    public String toString() {
        return "SMModel{" +
                "barcode='" + barcode + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", spec='" + spec + '\'' +
                ", islocal=" + islocal +
                ", img=" + img +
                '}';
    }
}
