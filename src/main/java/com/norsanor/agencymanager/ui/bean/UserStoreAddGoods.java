/*
 * Response wrapper whose data is one UserStoreAddGoodsData goods record; data is null until set.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserStoreAddGoods extends BaseResponse implements Serializable {
	
	public UserStoreAddGoodsData data;

	@Override
	public String toString() {
		return "UserStoreAddGoods [data=" + data + "]";
	}
}
