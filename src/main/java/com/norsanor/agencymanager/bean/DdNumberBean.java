/*
 * Holds five String values named payment, delivery, receive, comment and issue, with a toString
 * that prints all five in that order.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class DdNumberBean implements Serializable{
    public String payment;
    public String delivery;
    public String receive;
    public String comment;
    public String issue;

    @Override
    public String toString() {
        return "DdNumberBean{" +
                "payment='" + payment + '\'' +
                ", delivery='" + delivery + '\'' +
                ", receive='" + receive + '\'' +
                ", comment='" + comment + '\'' +
                ", issue='" + issue + '\'' +
                '}';
    }
}
