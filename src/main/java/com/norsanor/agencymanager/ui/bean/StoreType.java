/*
 * Serializable store category with id, name and remark, the same three fields as StoreTypeModel.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class StoreType implements Serializable {
	public String id;
	public String name;
	public String remark;
	@Override
	public String toString() {
		return "StoreType [id=" + id + ", name=" + name + ", remark=" + remark
				+ "]";
	}
	
}
