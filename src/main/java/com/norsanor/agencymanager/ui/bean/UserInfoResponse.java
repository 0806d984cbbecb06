/*
 * Two-level wrapper: data is a UserInfo, which is itself a BaseResponse holding the UserDataInfo,
 * so the record is read at data.data.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserInfoResponse extends BaseResponse {

	public UserInfo data;

	@Override
	public String toString() {
		return "UserInfoResponse [data=" + data + "]";
	}
}
