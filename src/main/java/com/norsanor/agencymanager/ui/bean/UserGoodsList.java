/*
 * Holds a list of UserGoodsListData in a serializable BaseResponse subtype; toString shows the
 * list's text, or null if unset.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserGoodsList extends BaseResponse implements Serializable {
	public List<UserGoodsListData> data;

	@Override
	public String toString() {
		return "UserGoodsList [data=" + data + "]";
	}
}
