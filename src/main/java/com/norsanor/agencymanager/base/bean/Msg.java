/*
 * A generic reply holder for any data type T, readable only through getters; it has no setters.
 */
package com.norsanor.agencymanager.base.bean;

import java.io.Serializable;

/**
 * 接口统一返回格式：retValue 大于 0 为成功，retMessage 为提示信息，data 为数据。
 */
public class Msg<T> implements Serializable {
    private int retValue;
    private String retMessage;
    private T data;

    public int getRetValue() {
        return retValue;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public T getData() {
        return data;
    }
}
