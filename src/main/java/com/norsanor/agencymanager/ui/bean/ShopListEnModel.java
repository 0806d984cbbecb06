/*
 * Response that adds to BaseResponse a data list of TypeModel groups, each a named category
 * holding its products.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息
 */
public class ShopListEnModel extends BaseResponse implements Serializable {
	public List<TypeModel> data;
	@Override
	public String toString() {
		return "ShopListEnModel [data=" + data + "]";
	}

}
