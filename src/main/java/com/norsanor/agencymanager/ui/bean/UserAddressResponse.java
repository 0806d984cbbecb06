/*
 * Wraps a UserAddress, itself a BaseResponse holding a list, so the address list sits two data
 * levels down.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserAddressResponse extends BaseResponse {
	public UserAddress data;

	@Override
	public String toString() {
		return "UserAddressResponse [data=" + data + "]";
	}
}
