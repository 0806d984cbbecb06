/*
 * Response adding to BaseResponse one shop record and a list of TypeModel categories with their
 * products.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.util.List;

public class ShopSJGoodsResponse extends BaseResponse {
	public ShopSJModel shop;
	public List<TypeModel> data;

	@Override
	public String toString() {
		return "ShopSJGoodsResponse [shop=" + shop + ", data=" + data + "]";
	}

}
