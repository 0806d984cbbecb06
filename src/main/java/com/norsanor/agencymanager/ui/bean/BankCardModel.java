/*
 * Serializable record of one bank card held as nine public String fields, createTime included, so
 * any numeric use needs parsing by the caller. toString prints all nine fields.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

/**
 * 银行卡列表Model
 *
 */
public class BankCardModel implements Serializable{

	public String id;
	public String mid;
	public String type;
	public String cardid;
	public String certifId;
	public String mobile;
	public String name;
	public String bank;
	public String createTime;

	@Override
	public String toString() {
		return "BankCardModel [id=" + id + ", mid=" + mid + ", type=" + type
				+ ", cardid=" + cardid + ", certifId=" + certifId + ", mobile="
				+ mobile + ", name=" + name + ", bank=" + bank + ", createTime="
				+ createTime + "]";
	}



}
