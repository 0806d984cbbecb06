/*
 * Serializable response with an int retValue, a message and a list of top-level TypeOne
 * categories, each printed through its own toString.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class TypeModel implements Serializable {

    public int retValue;
    public String retMessage;
    public List<TypeOne> data;

    @Override
    public String toString() {
        return "TypeModel{" +
                "retValue=" + retValue +
                ", retMessage='" + retMessage + '\'' +
                ", data=" + data +
                '}';
    }

}
