/*
 * Holds one bill entry as twenty-one string fields and prints all of them in declaration order.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserBillListData implements Serializable {
	public String createTime;
	public String completeTime;
	public String sourceid;
	public String status;
	public String appStatus;
	public String remark;
	public String adminRemark;
	/**
	 * money is a string, so sums or comparisons need parsing first, and an unset value stays null
	 * rather than zero.
	 */
	public String money;
	public String mid;
	public String type;
	public String source;
	public String terminal;
	public String mmdid;
	public String id;
	public String deviceid;
	public String pingid;
	/**
	 * Each __name field sits beside the field with the same stem (source, status, appStatus, type
	 * and terminal), but nothing here keeps the pairs in step.
	 */
	public String source__name;
	public String status__name;
	public String appstatus__name;
	public String type__name;
	public String terminal__name;

	@Override
	public String toString() {
		return "UserBillListData [createTime=" + createTime + ", completeTime=" + completeTime + ", sourceid=" + sourceid + ", status=" + status + ", appStatus=" + appStatus + ", remark=" + remark + ", adminRemark=" + adminRemark + ", money=" + money + ", mid=" + mid + ", type=" + type + ", source=" + source + ", terminal=" + terminal + ", mmdid=" + mmdid + ", id=" + id + ", deviceid=" + deviceid + ", pingid=" + pingid + ", source__name=" + source__name + ", status__name=" + status__name + ", appstatus__name=" + appstatus__name + ", type__name=" + type__name + ", terminal__name=" + terminal__name + "]";
	}
}
