/*
 * Holds eight string fields, role and apply or approve details among them, and prints all of them
 * in declaration order.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserDetailsData implements Serializable {
	public String mid;
	public String roleId;
	public String roleCode;
	public String applyTime;
	/**
	 * approve is kept as a string; no allowed values are defined here.
	 */
	public String approve;
	public String appUid;
	public String appRemark;
	public String appTime;

	@Override
	public String toString() {
		return "UserDetailsData [mid=" + mid + ", roleId=" + roleId + ", roleCode=" + roleCode + ", applyTime=" + applyTime + ", approve=" + approve + ", appUid=" + appUid + ", appRemark=" + appRemark + ", appTime=" + appTime + "]";
	}
}
