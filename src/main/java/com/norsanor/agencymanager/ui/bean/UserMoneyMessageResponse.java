/*
 * Outer wrapper whose data is a UserMoneyMessage, itself a BaseResponse, so the balances are read
 * at data.data.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserMoneyMessageResponse extends BaseResponse {

	public UserMoneyMessage data;

	@Override
	public String toString() {
		return "UserMoneyMessageResponse [data=" + data + "]";
	}
}
