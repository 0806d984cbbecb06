/*
 * Carries one UserGoodsOrderData in a serializable BaseResponse subtype; toString prints only that
 * payload.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserGoodsOrder extends BaseResponse implements Serializable {
	public UserGoodsOrderData data;

	@Override
	public String toString() {
		return "UserGoodsOrder [data=" + data + "]";
	}
}
