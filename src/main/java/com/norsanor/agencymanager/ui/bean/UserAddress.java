/*
 * Holds a list of UserAddressData in a serializable BaseResponse subtype; toString shows the
 * list's own text, or null when unset.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserAddress extends BaseResponse implements Serializable {
	public List<UserAddressData> data;

	@Override
	public String toString() {
		return "UserAddress [data=" + data + "]";
	}
}
