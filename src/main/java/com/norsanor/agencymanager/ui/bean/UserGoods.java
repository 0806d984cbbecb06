/*
 * Carries one UserGoodsData in a serializable BaseResponse subtype; toString prints only that
 * payload.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserGoods extends BaseResponse implements Serializable {
	public UserGoodsData data;

	@Override
	public String toString() {
		return "UserGoods [data=" + data + "]";
	}
}
