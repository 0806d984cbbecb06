/*
 * Wraps a UserAddAddress payload in a BaseResponse, and its toString adds that payload's text.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserAddAddressResponse extends BaseResponse {
	public UserAddAddress data;

	@Override
	public String toString() {
		return "UserAddAddressResponse [data=" + data + "]";
	}
}
