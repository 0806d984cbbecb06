/*
 * Wraps a UserGoods, itself a BaseResponse, so the goods record sits two data levels down.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserGoodsResponse extends BaseResponse {
	public UserGoods data;

	@Override
	public String toString() {
		return "UserGoodsResponse [data=" + data + "]";
	}
}
