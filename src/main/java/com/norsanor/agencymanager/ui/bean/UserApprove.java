/*
 * Carries one UserApproveData in a serializable BaseResponse subtype, and toString prints only
 * that payload.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserApprove extends BaseResponse implements Serializable {
	public UserApproveData data;

	@Override
	public String toString() {
		return "UserApprove [data=" + data + "]";
	}
}
