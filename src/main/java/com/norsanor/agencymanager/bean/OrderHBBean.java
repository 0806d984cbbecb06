/*
 * Holds one entry with id, name, type, achieve, reduce, time and status strings; isshowing starts
 * true for each new instance.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class OrderHBBean implements Serializable{
    public boolean isshowing=true;
    public String type;
    public String achieve;
    public String reduce;
    public String id;
    public String name;
    public String time;
    public String status;
}
