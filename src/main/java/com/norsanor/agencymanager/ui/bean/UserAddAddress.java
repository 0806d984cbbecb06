/*
 * Response adding to BaseResponse the single address record in data, printed through that record's
 * own toString.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserAddAddress extends BaseResponse implements Serializable {

	public UserAddAddressData data;

	@Override
	public String toString() {
		return "UserAddAddress [data=" + data + "]";
	}
}
