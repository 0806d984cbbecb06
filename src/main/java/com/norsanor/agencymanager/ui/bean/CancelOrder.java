/*
 * Response type that adds a CancelOrderData payload in data on top of whatever BaseResponse
 * declares. toString prints only data.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class CancelOrder extends BaseResponse implements Serializable{

	public CancelOrderData data;

	
	
	@Override
	public String toString() {
		return "CancelOrder [data=" + data + "]";
	}
	
}
