/*
 * Response that adds a list of JPShopModel entries in data to whatever BaseResponse declares.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.util.List;

public class FJShopResponse extends BaseResponse{

	public List<JPShopModel> data;

	@Override
	public String toString() {
		return "FJShopResponse [data=" + data + "]";
	}
	
	
}
