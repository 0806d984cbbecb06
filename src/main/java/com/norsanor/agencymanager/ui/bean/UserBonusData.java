/*
 * Pairs a list of UserBonusDataList entries with a blance string; toString prints both, with null
 * for unset fields.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class UserBonusData implements Serializable {
	public List<UserBonusDataList> list;
	public String blance;

	@Override
	public String toString() {
		return "UserBonusData [list=" + list + ", blance=" + blance + "]";
	}
}
