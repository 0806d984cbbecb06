/*
 * Holds a name and mobile string, reused by bonus and fenrun entries, and prints both.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserBonusDataSourceMember implements Serializable {
	public String name;
	public String mobile;

	@Override
	public String toString() {
		return "UserBonusDataSourceMember [name=" + name + ", mobile=" + mobile + "]";
	}
}
