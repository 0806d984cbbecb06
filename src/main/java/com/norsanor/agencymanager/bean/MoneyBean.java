/*
 * Holds max, balance and forzen amounts as Strings.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class MoneyBean implements Serializable{
    public String max;
    public String balance;
    public String forzen;
}
