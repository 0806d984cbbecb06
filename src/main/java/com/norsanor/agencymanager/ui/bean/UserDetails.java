/*
 * Carries one UserDetailsData in a serializable BaseResponse subtype; toString prints only that
 * payload.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserDetails extends BaseResponse implements Serializable {
	public UserDetailsData data;

	@Override
	public String toString() {
		return "UserDetails [data=" + data + "]";
	}
}
