/*
 * Serializable record of three public strings, name, locaddress and address, which toString prints
 * together.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class ShopInfo implements Serializable {

    @Override
    public String toString() {
        return "ShopInfo{" +
                "name='" + name + '\'' +
                ", locaddress='" + locaddress + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    public String name;
    /**
     * Both address forms are stored side by side, and nothing here derives one from the other.
     */
    public String locaddress;
    public String address;
}
