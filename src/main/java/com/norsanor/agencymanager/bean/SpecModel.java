/*
 * Serializable spec option whose toString prints spec and price but not specid.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class SpecModel implements Serializable {

    public String specid;
    public String spec;
    /**
     * A double, so it starts at 0.0; toString prints it in quotes, for example price='12.5'.
     */
    public double price;

    @Override
    public String toString() {
        return "SpecModel{" +
                "spec='" + spec + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
