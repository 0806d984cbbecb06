/*
 * Response wrapper holding one UserStoreData shop record; UserStoreResponse wraps it once more.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserStore extends BaseResponse implements Serializable {

	public UserStoreData data;

	@Override
	public String toString() {
		return "UserStore [data=" + data + "]";
	}

}
