/*
 * Holds one order with a goods list and an address, and prints every field, the nested list and
 * address included.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class UserGoodsOrderData implements Serializable {
	public String id;
	public String mid;
	public String shopid;
	public String status;
	/**
	 * status__name and payStatus__name sit beside status and payStatus as separate strings;
	 * nothing here keeps each pair in step.
	 */
	public String status__name;
	public String payStatus;
	public String payStatus__name;
	public String addressid;
	public String createTime;
	public String payTime;
	public String completeTime;
	/**
	 * price is a string, and nothing here checks it against the prices in goods.
	 */
	public String price;
	public String payType;
	public String remark;
	public String cancelTime;
	public String ordersn;
	public String deviceid;

	public List<UserGoodsOrderDataGoods> goods;
	public UserGoodsOrderDataAddress address;

	@Override
	public String toString() {
		return "UserGoodsOrderData [id=" + id + ", mid=" + mid + ", shopid=" + shopid + ", status=" + status + ", status__name=" + status__name + ", payStatus=" + payStatus + ", payStatus__name=" + payStatus__name + ", addressid=" + addressid + ", createTime=" + createTime + ", payTime=" + payTime + ", completeTime=" + completeTime + ", price=" + price + ", payType=" + payType + ", remark=" + remark + ", cancelTime=" + cancelTime + ", ordersn=" + ordersn + ", deviceid=" + deviceid + ", goods=" + goods + ", address=" + address + "]";
	}

}
