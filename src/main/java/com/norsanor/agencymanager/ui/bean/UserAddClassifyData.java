/*
 * Holds the ten fields of one classify record, all as strings, and renders them as text in
 * declaration order.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserAddClassifyData implements Serializable {
	public String id;
	public String name;
	public String shopid;
	public String mid;
	public String remark;
	public String createTime;
	public String updateTime;
	public String ico;
	public String status;
	public String sort;

	/**
	 * Every field is printed, so a field that was never set shows as the word null.
	 */
	@Override
	public String toString() {
		return "UserAddClassifyData [id=" + id + ", name=" + name + ", shopid=" + shopid + ", mid=" + mid + ", remark=" + remark + ", createTime=" + createTime + ", updateTime=" + updateTime + ", ico=" + ico + ", status=" + status + ", sort=" + sort + "]";
	}

}
