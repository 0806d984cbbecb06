/*
 * Response wrapper whose data is a list of AddressItemModel entries, not UserSearchAddressData;
 * the list stays null until assigned.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserSearchAddress extends BaseResponse implements Serializable {
	public List<AddressItemModel> data;

	@Override
	public String toString() {
		return "UserSearchAddress [data=" + data + "]";
	}
	
}
