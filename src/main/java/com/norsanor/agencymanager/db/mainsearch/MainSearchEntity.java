/*
 * One main-page search record holding only the searched name; it is Serializable, and toString
 * shows the name.
 */
package com.norsanor.agencymanager.db.mainsearch;

import java.io.Serializable;

/**
 * 主页搜索记录
 */
public class MainSearchEntity implements Serializable {
    public String name;

    @Override
    public String toString() {
        return "MainSearchEntity{" +
                "name='" + name + '\'' +
                '}';
    }
}
