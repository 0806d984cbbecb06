/*
 * Wraps a retValue code, a retMessage and a LoginModel; toString nests LoginModel's output, which
 * in turn nests its BalanceBean.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class MainLogModel implements Serializable{
    public int retValue;
    public String retMessage;
    public LoginModel data;

    @Override
    public String toString() {
        return "MainLogModel{" +
                "retValue=" + retValue +
                ", retMessage='" + retMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
