/*
 * Response whose data field carries a list of GoodItem entries in addition to the BaseResponse
 * members.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.util.List;

public class GoodItemResponse extends BaseResponse{

	public List<GoodItem> data;

	@Override
	public String toString() {
		return "GoodItemResponse [data=" + data + "]";
	}
	
}
