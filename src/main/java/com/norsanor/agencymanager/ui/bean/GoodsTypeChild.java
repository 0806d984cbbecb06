/*
 * Serializable subcategory entry kept in GoodTypeModel.childs. Its upid matches the parent
 * category's id.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class GoodsTypeChild implements Serializable {
	
	public String id;
	public String upid;
	public String sort;
	public String name;
	@Override
	public String toString() {
		return "GoodsTypeChild [id=" + id + ", name=" + name + ", sort="
				+ sort + ", upid=" + upid + "]";
	}
	
}
