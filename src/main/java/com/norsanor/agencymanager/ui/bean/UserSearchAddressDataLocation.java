/*
 * Coordinate pair stored as two strings; parse them, for example with Double.parseDouble, before
 * any map or distance math.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserSearchAddressDataLocation implements Serializable {

	/**
	 * "location":{"lat":"维度",
				"lng":"经度"}}]}
	 */
	public String lat;
	public String lng;
	
	@Override
	public String toString() {
		return "UserSearchAddressDataLocation [lat=" + lat + ", lng=" + lng
				+ "]";
	}
	
}
