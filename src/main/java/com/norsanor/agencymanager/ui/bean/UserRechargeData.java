/*
 * One balance transaction record carrying creation and completion times, two status codes, type,
 * source and terminal codes, amount, fee and ownership ids. Every value is kept as a String, so
 * callers compare codes as text and parse amounts themselves.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserRechargeData implements Serializable {
	/**
	 * "status":"状态：0没成功，1元宝需要发货，2推荐已发货，3元宝海外仓发货，4海外仓已发货，5元宝海内仓发货，6海内仓已发货，7元宝自提，8自提已领货"
	 * "appStatus":"APP：0没成功，1已成功，2处理中，3失败，4货已运送，5货已签收"
	 * 
	 * "data":{"createTime":"创建时间",
		"completeTime":"完成时间",
		"sourceid":"来源ID",
		"status":"状态：0没成功，1元宝需要发货，2推荐已发货，3元宝海外仓发货，4海外仓已发货，5元宝海内仓发货，6海内仓已发货，7元宝自提，8自提已领货",
		"appStatus":"APP：0没成功，1已成功，2处理中，3失败，4货已运送，5货已签收",
		"remark":"备注",
		"adminRemark":"admin备注",
		"money":"钱",
		"mid":"所属人",
		"type":"支入：1充值,2推荐提现,3买入,4卖出,5冻结,6提现审核成功,7盈利,8平盈,9亏损,10保证金缴纳,11保证金退回,12支付宝,13微信,14银联",
		"source":"来源：1支付宝,2微信,3银联",
		"terminal":"终端，1pc,2移动,3MT4",
		"mmdid":"币种ID",
		"id":"编号 ",
		"deviceid":"所属设备",
		"charge":"手续费",
		"pingid":""}}
	 */
	public String createTime;
	public String completeTime;
	public String sourceid;
	/**
	 * status and appStatus use separate code sets, so the same digit means different things in
	 * each; compare them as strings, for example "1".equals(appStatus).
	 */
	public String status;
	public String appStatus;
	public String remark;
	public String adminRemark;
	/**
	 * money and charge are text amounts; parse both before any arithmetic.
	 */
	public String money;
	public String mid;
	public String type;
	public String source;
	public String terminal;
	public String mmdid;
	public String id;
	public String deviceid;
	public String charge;
	public String pingid;
	
	/**
	 * Prints all seventeen fields in declaration order.
	 */
	@Override
	public String toString() {
		return "UserRechargeData [createTime=" + createTime
				+ ", completeTime=" + completeTime + ", sourceid=" + sourceid
				+ ", status=" + status + ", appStatus=" + appStatus
				+ ", remark=" + remark + ", adminRemark=" + adminRemark
				+ ", money=" + money + ", mid=" + mid + ", type=" + type
				+ ", source=" + source + ", terminal=" + terminal + ", mmdid="
				+ mmdid + ", id=" + id + ", deviceid=" + deviceid + ", charge="
				+ charge + ", pingid=" + pingid + "]";
	}
	
}
