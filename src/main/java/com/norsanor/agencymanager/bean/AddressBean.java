/*
 * Holds one saved address as public String fields, with the coordinates kept as text in latitude
 * and longtitude.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class AddressBean implements Serializable{
    public String address;
    public String id;
    public String gender;
    public String mobile;
    public String memberid;
    public String name;
    public String tag;
    public String locaddress;
    public String latitude;
    public String longtitude;
}
