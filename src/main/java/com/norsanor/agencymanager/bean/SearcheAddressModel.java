/*
 * Serializable record of five public strings whose toString prints each of them in declaration
 * order.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class SearcheAddressModel implements Serializable {

    public String name;

    public String district;
    public String address;
    /**
     * Location and distance are kept as raw strings, and nothing in this class parses or checks
     * them.
     */
    public String location;
    public String distance;

    @Override
    public String toString() {
        return "SearcheAddressModel{" +
                "name='" + name + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", location='" + location + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
