/*
 * Holds the address attached to an order as fourteen string fields and prints all of them in
 * declaration order.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserGoodsOrderDataAddress implements Serializable {
	public String id;
	public String mid;
	public String uid;
	public String address;
	public String locaddress;
	/**
	 * Coordinates are strings, so they need parsing before any arithmetic.
	 */
	public String latitude;
	public String lontitude;
	/**
	 * def is a string with no allowed values defined here.
	 */
	public String def;
	public String mobile;
	public String tel;
	public String name;
	public String createTime;
	public String updateTime;
	public String adminTime;

	@Override
	public String toString() {
		return "UserGoodsOrderDataAddress [id=" + id + ", mid=" + mid + ", uid=" + uid + ", address=" + address + ", locaddress=" + locaddress + ", latitude=" + latitude + ", lontitude=" + lontitude + ", def=" + def + ", mobile=" + mobile + ", tel=" + tel + ", name=" + name + ", createTime=" + createTime + ", updateTime=" + updateTime + ", adminTime=" + adminTime + "]";
	}

}
