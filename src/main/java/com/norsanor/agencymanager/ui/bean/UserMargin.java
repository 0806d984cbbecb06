/*
 * Response wrapper whose data is one UserMarginData record of member account and balance fields;
 * data stays null until set.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserMargin extends BaseResponse implements Serializable {

	public UserMarginData data;

	@Override
	public String toString() {
		return "UserMargin [data=" + data + "]";
	}
	
}
