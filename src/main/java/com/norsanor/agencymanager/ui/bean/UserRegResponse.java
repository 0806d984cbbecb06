/*
 * Same shape as UserInfoResponse: data is a UserInfo, so the UserDataInfo is read at data.data.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserRegResponse extends BaseResponse {

	public UserInfo data;

	@Override
	public String toString() {
		return "UserRegResponse [data=" + data + "]";
	}
	
}
