/*
 * Carries a UserBillList in a serializable BaseResponse subtype; toString prints only that
 * payload.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserBill extends BaseResponse implements Serializable {
	public UserBillList data;

	@Override
	public String toString() {
		return "UserBill [data=" + data + "]";
	}

}
