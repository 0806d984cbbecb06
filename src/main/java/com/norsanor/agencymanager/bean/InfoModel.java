/*
 * Holds a name and an ID number string. toString prints both, so the ID number appears wherever
 * the object is printed.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class InfoModel implements Serializable{
    public String name;//姓名
    public String idno;//身份证号

    @Override
    public String toString() {
        return "InfoModel{" +
                "name='" + name + '\'' +
                ", idno='" + idno + '\'' +
                '}';
    }
}
