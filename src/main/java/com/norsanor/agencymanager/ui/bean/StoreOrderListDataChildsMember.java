/*
 * Name and mobile of a reply's author, held as Serializable data and printed by toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class StoreOrderListDataChildsMember implements Serializable {
	public String name;
	public String mobile;

	@Override
	public String toString() {
		return "StoreOrderListDataChildsMember [name=" + name + ", mobile="
				+ mobile + "]";
	}
}
