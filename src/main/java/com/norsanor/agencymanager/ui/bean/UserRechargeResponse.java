/*
 * Outer wrapper around UserRecharge, so the transaction record sits at data.data.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserRechargeResponse extends BaseResponse {

	public UserRecharge data;

	@Override
	public String toString() {
		return "UserRechargeResponse [data=" + data + "]";
	}
}
