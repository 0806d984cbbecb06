/*
 * Common fields that every server response carries, serializable so that responses can be passed
 * between components.
 */
package com.norsanor.agencymanager.framwork.bean;

import java.io.Serializable;

/**
 * @Description: 基本数据模型
 */
public abstract class BaseResponse<T> implements Serializable{
    private static final long serialVersionUID = 5375804597574885028L;
    /**
     * Starts at -10000 rather than 0, so an unfilled response does not match
     * Constants.ERROR_CODE_OK.
     */
    public int retValue=-10000;
	public String retMessage;
	public int status;
	public String message;
	@Override
	public String toString() {
		return "BaseResponse [retValue=" + retValue + ", retMessage="
				+ retMessage + ", status=" + status + ", message=" + message
				+ "]";
	}
	
	
}
