/*
 * Holds one order in a list, with the same seventeen scalar fields, goods list and address as
 * UserGoodsOrderData, and prints all of them.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class UserGoodsOrderListData implements Serializable {
	public String id;
	public String mid;
	public String shopid;
	public String status;
	public String status__name;
	public String payStatus;
	public String payStatus__name;
	/**
	 * addressid is stored apart from address, and nothing here compares it with address.id.
	 */
	public String addressid;
	public String createTime;
	public String payTime;
	public String completeTime;
	public String price;
	public String payType;
	public String remark;
	public String cancelTime;
	public String ordersn;
	public String deviceid;

	/**
	 * goods and address stay null until assigned, and toString then prints null for them.
	 */
	public List<UserGoodsOrderDataGoods> goods;
	public UserGoodsOrderDataAddress address;

	@Override
	public String toString() {
		return "UserGoodsOrderListData [id=" + id + ", mid=" + mid + ", shopid=" + shopid + ", status=" + status + ", status__name=" + status__name + ", payStatus=" + payStatus + ", payStatus__name=" + payStatus__name + ", addressid=" + addressid + ", createTime=" + createTime + ", payTime=" + payTime + ", completeTime=" + completeTime + ", price=" + price + ", payType=" + payType + ", remark=" + remark + ", cancelTime=" + cancelTime + ", ordersn=" + ordersn + ", deviceid=" + deviceid + ", goods=" + goods + ", address=" + address + "]";
	}

}
