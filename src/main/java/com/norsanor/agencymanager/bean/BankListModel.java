/*
 * Holds one bank card record as public String fields. toString prints every field in quotes, and a
 * null field appears as 'null', e.g. bank='null'.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class BankListModel implements Serializable{
    public String id;
    public String type;
    public String cardno;
    public String bank;
    public String bankCode;
    public String createTime;
    public String last_card_4;

    @Override
    public String toString() {
        return "BankListModel{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", cardno='" + cardno + '\'' +
                ", bank='" + bank + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", last_card_4='" + last_card_4 + '\'' +
                '}';
    }
}
