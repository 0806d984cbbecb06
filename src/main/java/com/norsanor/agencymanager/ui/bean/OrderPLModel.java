/*
 * A comment record held as plain Serializable data: ids, text, two scores, type, shop name, order
 * number, the member who wrote it and nested replies.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class OrderPLModel implements Serializable {

	public String id;
	public String comment;
	public String score;
	public String serviceScore;
	public String createTime;
	public String type;
	public String shop_name;
	public String ordersn;
	/**
	 * Replies use this same type, so comments form a tree, and toString recurses through every
	 * level.
	 */
	public List<OrderPLModel> childs;
	public MemberModel member;

	@Override
	public String toString() {
		return "OrderPLModel [id=" + id + ", comment=" + comment + ", score="
				+ score + ", serviceScore=" + serviceScore + ", createTime="
				+ createTime + ", type=" + type + ", shop_name=" + shop_name
				+ ", ordersn=" + ordersn + ", member=" + member + ", childs="
				+ childs + "]";
	}
}
