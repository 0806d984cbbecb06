/*
 * A reply under an order comment, holding text, score, time, type, shop name, order number and its
 * author. It has no serviceScore and no replies of its own, so nesting stops here.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class StoreOrderListDataChilds implements Serializable {

	public String id;
	public String comment;
	public String score;
	public String createTime;
	public String type;
	public String shop_name;
	public String ordersn;
	public StoreOrderListDataChildsMember member;
	
	@Override
	public String toString() {
		return "StoreOrderListDataChilds [id=" + id + ", comment=" + comment
				+ ", score=" + score + ", createTime=" + createTime + ", type="
				+ type + ", shop_name=" + shop_name + ", ordersn=" + ordersn
				+ ", member=" + member + "]";
	}

}
