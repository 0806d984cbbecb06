/*
 * Outer wrapper around UserNameYes, so the identity record is reached through data.data.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserNameYesResponse extends BaseResponse {

	public UserNameYes data;

	@Override
	public String toString() {
		return "UserNameYesResponse [data=" + data + "]";
	}
}
