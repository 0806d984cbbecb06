/*
 * Response adding to BaseResponse one shop record, its category list and its goods list. Nothing
 * here links a good to its category.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class StoreDetailModel extends BaseResponse implements Serializable {
	public ShopSJModel shop;
	public List<CatListModel> cat_list;
	public List<GoodItem> goods_list;

	@Override
	public String toString() {
		return "StoreDetailModel [shop=" + shop + ", cat_list=" + cat_list
				+ ", goods_list=" + goods_list + "]";
	}

}
