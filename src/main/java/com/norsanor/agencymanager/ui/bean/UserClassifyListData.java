/*
 * Holds one classify option as two strings and prints both.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserClassifyListData implements Serializable {
	public String id;
	public String name;

	@Override
	public String toString() {
		return "UserClassifyListData [id=" + id + ", name=" + name + "]";
	}

}
