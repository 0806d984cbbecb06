/*
 * Response that carries the inherited status fields plus a list of GoodTypeModel groups;
 * ShopSJTypeParser fills it.
 */
package com.norsanor.agencymanager.ui.parser;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.ui.bean.GoodTypeModel;

import java.io.Serializable;
import java.util.List;

public class GoodsTypeResponse extends BaseResponse implements Serializable{

	public List<GoodTypeModel> data;

	@Override
	public String toString() {
		return "GoodsTypeModel [data=" + data + "]";
	}

	

}
