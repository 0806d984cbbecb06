/*
 * Response wrapper whose data is a list of UserSortData id-and-name pairs; the list is null until
 * assigned.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserSort extends BaseResponse implements Serializable {
	public List<UserSortData> data;
	@Override
	public String toString() {
		return "UserSort [data=" + data + "]";
	}

}
