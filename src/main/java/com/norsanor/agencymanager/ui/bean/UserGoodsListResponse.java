/*
 * Wraps a UserGoodsList, itself a BaseResponse, so the goods list sits two data levels down.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserGoodsListResponse extends BaseResponse {
	public UserGoodsList data;

	@Override
	public String toString() {
		return "UserGoodsListResponse [data=" + data + "]";
	}
}
