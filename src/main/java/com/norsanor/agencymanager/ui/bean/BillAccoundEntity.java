/*
 * Serializable record of one bill entry, kept as eleven public String fields and filled from a
 * response like the sample below. Every value stays text, including money, the times and flowno,
 * and toString prints all eleven fields.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class BillAccoundEntity implements Serializable{
	
    /**
	 * id : 1
	 * money : 10
	 * createTime : 1461803039
	 * completeTime : 
	 * status : 0
	 * actionTime : 
	 * remark : 卖骨折
	 * bankid : 1
	 * addressid : 0
	 * noReason : 
	 * flowno : 15325646559581
	 * status__name : 提现中
	 */

	public String	id;	//: 1,
	public String	money;	//: 10,
	public String	createTime;	//: 1461803039,
	public String	completeTime;	//: ,
	/**
	 * status keeps the raw code, 0 in the sample, while status__name carries the matching text.
	 * The two are separate fields, and nothing here converts one into the other.
	 */
	public String	status;	//: 0,
	public String	actionTime;	//: ,
	public String	remark;	//: 卖骨折,
	public String	bankid;	//: 1,
	public String	noReason;	//: ,
	public String	flowno;	//: 15325646559581,
	public String	status__name;	//: 提现中

	@Override
	public String toString() {
		return "BillAccoundEntity [id=" + id + ", money=" + money
				+ ", createTime=" + createTime + ", completeTime="
				+ completeTime + ", status=" + status + ", actionTime="
				+ actionTime + ", remark=" + remark + ", bankid=" + bankid
				+ ", noReason=" + noReason + ", flowno=" + flowno
				+ ", status__name=" + status__name + "]";
	}
	
}
