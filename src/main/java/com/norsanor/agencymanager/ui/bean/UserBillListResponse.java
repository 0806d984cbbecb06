/*
 * Wraps a UserBillList directly, the same payload UserBill carries, and prints only that payload.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserBillListResponse extends BaseResponse {
	public UserBillList data;

	@Override
	public String toString() {
		return "UserBillListResponse [data=" + data + "]";
	}
}
