/*
 * Response adding to BaseResponse a list of StoreOrderListData entries, each one comment on an
 * order.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 商户订单数据
 */
public class StoreOrderList extends BaseResponse implements Serializable {

	public List<StoreOrderListData> data;

	@Override
	public String toString() {
		return "StoreOrderList [data=" + data + "]";
	}
}
