/*
 * Holds a list of UserClassifyListData, each only id and name, in a serializable BaseResponse
 * subtype; toString shows the list's text.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserClassifyList extends BaseResponse implements Serializable {
	public List<UserClassifyListData> data;

	@Override
	public String toString() {
		return "UserClassifyList [data=" + data + "]";
	}
}
