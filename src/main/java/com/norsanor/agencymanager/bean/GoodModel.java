/*
 * Wraps a retValue code, a retMessage and one GoodInfo; toString nests GoodInfo's own output, or
 * prints data=null when it is absent.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class GoodModel implements Serializable {
    public String retMessage;
    public GoodInfo data;
    public int retValue;

    @Override
    public String toString() {
        return "GoodModel{" +
                "retValue=" + retValue +
                ", retMessage='" + retMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
