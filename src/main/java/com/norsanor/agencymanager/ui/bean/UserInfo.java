/*
 * Response wrapper pairing the BaseResponse fields with one UserDataInfo payload held in data.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserInfo extends BaseResponse implements Serializable {
	public UserDataInfo data;

	/**
	 * Prints data through its own toString, so the output shows null when no payload was set.
	 */
	@Override
	public String toString() {
		return "UserInfo [data=" + data + "]";
	}

}
