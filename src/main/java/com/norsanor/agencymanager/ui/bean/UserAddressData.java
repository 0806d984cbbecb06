/*
 * Holds one address entry as thirteen string fields and prints all of them in declaration order.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserAddressData implements Serializable {
	public String def;
	public String locaddress;
	public String address;
	/**
	 * latitude and lontitude stay strings, so they must be parsed before any arithmetic.
	 */
	public String latitude;
	public String lontitude;
	public String mobile;
	public String tel;
	public String name;
	public String mid;
	public String id;
	public String gender;
	/**
	 * distance and distanceInfo are stored separately; nothing here derives one from the other.
	 */
	public String distance;
	public String distanceInfo;

	@Override
	public String toString() {
		return "UserAddressData [def=" + def + ", locaddress=" + locaddress + ", address=" + address + ", latitude=" + latitude + ", lontitude=" + lontitude + ", mobile=" + mobile + ", tel=" + tel + ", name=" + name + ", mid=" + mid + ", id=" + id + ", gender=" + gender + ", distance=" + distance + ", distanceInfo=" + distanceInfo + "]";
	}
}
