package com.norsanor.agencymanager.ui.bean;

/**
 * Unlike most beans here, this class does not implement Serializable.
 */
public class UserClassifyListData {
	public String id;
	public String name;

	@Override
	public String toString() {
		return "UserClassifyListData [id=" + id + ", name=" + name + "]";
	}

}
