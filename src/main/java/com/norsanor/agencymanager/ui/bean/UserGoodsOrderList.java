/*
 * Holds a list of UserGoodsOrderListData in a serializable BaseResponse subtype; toString shows
 * the list's text, or null if unset.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserGoodsOrderList extends BaseResponse implements Serializable {
	public List<UserGoodsOrderListData> data;

	@Override
	public String toString() {
		return "UserGoodsOrderList [data=" + data + "]";
	}
}
