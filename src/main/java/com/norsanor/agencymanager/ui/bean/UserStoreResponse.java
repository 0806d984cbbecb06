/*
 * Outer wrapper around UserStore, so the shop record is reached through data.data.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserStoreResponse extends BaseResponse {

	public UserStore data;

	@Override
	public String toString() {
		return "UserStoreResponse [data=" + data + "]";
	}
		
}
