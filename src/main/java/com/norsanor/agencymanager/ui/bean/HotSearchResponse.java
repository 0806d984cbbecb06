/*
 * Response whose data field is a plain list of strings, added to the BaseResponse members.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.util.List;

public class HotSearchResponse extends BaseResponse{
	
	public List<String> data;

	@Override
	public String toString() {
		return "HotSearchResponse [data=" + data + "]";
	}

}
