/*
 * Serializable holder whose only field is the public orderid string.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class SetUpOrderBean implements Serializable {
    public String orderid;
}
