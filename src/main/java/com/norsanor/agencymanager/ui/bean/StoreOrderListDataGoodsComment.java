/*
 * A comment on one good within an order: id, score, time, good name and author. It carries a score
 * but no text field.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class StoreOrderListDataGoodsComment implements Serializable {

	public String id;
	public String score;
	public String createTime;
	public String goods_name;
	public StoreOrderListDataGoodsCommentMember member;

	
	@Override
	public String toString() {
		return "StoreOrderListDataGoodsComment [id=" + id + ", score=" + score
				+ ", createTime=" + createTime + ", goods_name=" + goods_name
				+ ", member=" + member + "]";
	}
}
