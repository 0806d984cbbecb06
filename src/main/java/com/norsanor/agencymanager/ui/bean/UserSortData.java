/*
 * Plain id and name pair, both strings, which toString prints together.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserSortData implements Serializable {
	/**
	 * "id":"编号",
"name":"分类名称",
	 */
	
	public String id;
	public String name;

	@Override
	public String toString() {
		return "UserSortData [id=" + id + ", name=" + name + "]";
	}

}
