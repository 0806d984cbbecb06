/*
 * One place result with name and area fields, plus a nested UserSearchAddressDataLocation that
 * holds the coordinates.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserSearchAddressData implements Serializable {
	/**
	 * 		"name":"名称",
			"uid":"标识",
			"city":"城市",
			"district":"区县",
			"business":"商圈",
			"cityid":"城市里标识",
			"location":{"lat":"维度",
				"lng":"经度"}}]}
	 */
	public String name;
	public String uid;
	public String city;
	public String district;
	public String business;
	public String cityid;
	/**
	 * Nested object that is null until set, so check it before reading lat or lng.
	 */
	public UserSearchAddressDataLocation location;

	@Override
	public String toString() {
		return "UserSearchAddressData [name=" + name + ", uid=" + uid
				+ ", city=" + city + ", district=" + district + ", business="
				+ business + ", cityid=" + cityid + ", location=" + location
				+ "]";
	}
	
}
