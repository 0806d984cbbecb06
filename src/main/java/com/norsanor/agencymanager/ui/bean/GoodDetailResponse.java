/*
 * Response whose data field holds a single GoodItem beside the BaseResponse members.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class GoodDetailResponse extends BaseResponse{

	public GoodItem data;

	@Override
	public String toString() {
		return "GoodDetailResponse [data=" + data + "]";
	}
	
}
