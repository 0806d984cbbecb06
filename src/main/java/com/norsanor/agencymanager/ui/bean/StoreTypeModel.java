/*
 * Store category with id, name and remark, matching StoreType field for field, as Serializable
 * data.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class StoreTypeModel implements Serializable {

	public String id;
	public String name;
	public String remark;

	@Override
	public String toString() {
		return "StoreTypeModel [id=" + id + ", name=" + name + ", remark="
				+ remark + "]";
	}

	
}
