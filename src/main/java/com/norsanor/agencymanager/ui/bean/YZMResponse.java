/*
 * Adds no fields, and its fixed toString prints none of the inherited BaseResponse state.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class YZMResponse extends BaseResponse {

	@Override
	public String toString() {
		return "YZMResponse []";
	}
}
