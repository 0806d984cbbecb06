/*
 * Response wrapper holding one UserRechargeData record in data; UserRechargeResponse nests it once
 * more.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserRecharge extends BaseResponse implements Serializable {

	public UserRechargeData data;

	@Override
	public String toString() {
		return "UserRecharge [data=" + data + "]";
	}

}
