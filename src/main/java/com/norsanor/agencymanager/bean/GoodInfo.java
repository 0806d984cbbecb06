/*
 * Holds one goods item's detail fields; img is a list of strings, while every other field is a
 * single String.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class GoodInfo implements Serializable{
    public String shopcatid;
    public String spec;
    public String name;
    public String price;
    public String headPic;
    public String rootcatid;
    public List<String> img;
    public String description;

    /**
     * Prints img through List.toString, e.g. img=[a, b], or img=null when the list is unset.
     */
    @Override
    public String toString() {
        return "GoodInfo{" +
                "name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", spec='" + spec + '\'' +
                ", shopcatid='" + shopcatid + '\'' +
                ", rootcatid='" + rootcatid + '\'' +
                ", headPic='" + headPic + '\'' +
                ", img=" + img +
                ", description='" + description + '\'' +
                '}';
    }
}
