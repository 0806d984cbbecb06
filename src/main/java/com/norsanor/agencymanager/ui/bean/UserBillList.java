/*
 * Holds the list of UserBillListData entries; toString uses the list's own text, or null if unset.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class UserBillList implements Serializable {
	public List<UserBillListData> list;

	@Override
	public String toString() {
		return "UserBillList [list=" + list + "]";
	}
}
