/*
 * A saved address as Serializable data: contact name, phone numbers, gender, place text,
 * coordinates, ids and timestamps, all held as strings and printed by toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserAddAddressData implements Serializable {
	/**
	 * def is a string, not a boolean, so any check against it must compare text, and null must be
	 * handled separately.
	 */
	public String def;
	public String locaddress;
	public String address;
	public String latitude;
	public String lontitude;
	public String mobile;
	public String tel;
	public String name;
	public String mid;
	public String id;
	public String createTime;
	public String updateTime;
	public String gender;

	@Override
	public String toString() {
		return "UserAddAddressData [def=" + def + ", locaddress=" + locaddress
				+ ", address=" + address + ", latitude=" + latitude
				+ ", lontitude=" + lontitude + ", mobile=" + mobile + ", tel="
				+ tel + ", name=" + name + ", mid=" + mid + ", id=" + id
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", gender=" + gender + "]";
	}
}
