/*
 * One order comment as Serializable data: its ids, text, two scores, type, author, shop name and
 * order number, along with per-good comments and replies.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class StoreOrderListData implements Serializable {

	public String id;
	public String oid;
	public String comment;
	public String score;
	public String serviceScore;
	public String createTime;
	public String type;
	public StoreOrderListDataMember member;
	public String shop_name;
	public String ordersn;
	/**
	 * goodsComment and childs are independent lists, and toString prints both through their
	 * elements' toString.
	 */
	public List<StoreOrderListDataGoodsComment> goodsComment;
	public List<StoreOrderListDataChilds> childs;
	
	@Override
	public String toString() {
		return "StoreOrderListData [id=" + id + ", oid=" + oid + ", comment="
				+ comment + ", score=" + score + ", serviceScore="
				+ serviceScore + ", createTime=" + createTime + ", type="
				+ type + ", member=" + member + ", shop_name=" + shop_name
				+ ", ordersn=" + ordersn + ", goodsComment=" + goodsComment
				+ ", childs=" + childs + "]";
	}

}
