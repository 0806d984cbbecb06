/*
 * Response wrapper whose data is one UserNameYesData identity record; UserNameYesResponse nests it
 * one level deeper.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserNameYes extends BaseResponse implements Serializable {

	public UserNameYesData data;

	@Override
	public String toString() {
		return "UserNameYes [data=" + data + "]";
	}
	
}
