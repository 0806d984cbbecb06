/*
 * Author of a per-good comment, with name, mobile and picture path, Serializable and printed by
 * toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class StoreOrderListDataGoodsCommentMember implements Serializable {
	public String name;
	public String mobile;
	public String headPic;

	@Override
	public String toString() {
		return "StoreOrderListDataGoodsCommentMember [name=" + name
				+ ", mobile=" + mobile + ", headPic=" + headPic + "]";
	}
}
