/*
 * Carries one UserAddClassifyData in a serializable BaseResponse subtype; toString prints only
 * that payload, or null when unset.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserAddClassify extends BaseResponse implements Serializable {
	public UserAddClassifyData data;

	@Override
	public String toString() {
		return "UserAddClassify [data=" + data + "]";
	}
}
