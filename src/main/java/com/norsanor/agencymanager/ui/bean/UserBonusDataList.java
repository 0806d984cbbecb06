/*
 * Holds one bonus entry as strings plus a nested UserBonusDataSourceMember, and prints all eight
 * fields in declaration order.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserBonusDataList implements Serializable {
	public String id;
	public String mid;
	public String price;
	public String createTime;
	public String sourceMid;
	public String oid;

	public String sourceAction;
	/**
	 * sourceMember is a separate object; its own toString supplies the name and mobile text.
	 */
	public UserBonusDataSourceMember sourceMember;

	@Override
	public String toString() {
		return "UserBonusDataList [id=" + id + ", mid=" + mid + ", price=" + price + ", createTime=" + createTime + ", sourceMid=" + sourceMid + ", oid=" + oid + ", sourceAction=" + sourceAction + ", sourceMember=" + sourceMember + "]";
	}
}
