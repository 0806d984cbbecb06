/*
 * Name and mobile of the author of a top-level order comment, held as Serializable data.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class StoreOrderListDataMember implements Serializable {
	public String name;
	public String mobile;

	@Override
	public String toString() {
		return "StoreOrderListDataMember [name=" + name + ", mobile=" + mobile
				+ "]";
	}
}
