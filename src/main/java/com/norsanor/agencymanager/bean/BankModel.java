/*
 * Holds a bank name, card type and bank code as Strings; toString prints all three, and unset
 * fields show as 'null'.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class BankModel implements Serializable{
    public String bankname;
    public String cardtype;
    public String bankCode;

    @Override
    public String toString() {
        return "BankModel{" +
                "bankname='" + bankname + '\'' +
                ", cardtype='" + cardtype + '\'' +
                ", bankCode='" + bankCode + '\'' +
                '}';
    }
}
