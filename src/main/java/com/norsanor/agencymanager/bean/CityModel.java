/*
 * Holds one area name; toString gives CityModel{areaname='null'} when it is unset.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class CityModel implements Serializable {
    public String areaname;

    @Override
    public String toString() {
        return "CityModel{" +
                "areaname='" + areaname + '\'' +
                '}';
    }
}
