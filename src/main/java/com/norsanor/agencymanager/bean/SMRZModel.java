/*
 * Serializable pair of public strings, name and idno, whose toString prints both values in quotes.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class SMRZModel implements Serializable {
    public String name;

    public String idno;

    @Override
    public String toString() {
        return "SMRZModel{" +
                "name='" + name + '\'' +
                ", idno='" + idno + '\'' +
                '}';
    }
}
