/*
 * Serializable record of five strings in which money stays as text, with no numeric parsing here.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class YEDetailBean implements Serializable {

    public String type;
    public String money;
    public String completeTime;
    public String balancebillsid;
    public String typename;
}
