/*
 * Holds one balance record with every amount as a string, so unset amounts stay null and any
 * arithmetic must parse first.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserBlance implements Serializable {
	public String mid;
	public String blance;
	public String frozen_blance;
	public String bond_blance;
	/**
	 * bondTime is kept as given; no date format is enforced.
	 */
	public String bondTime;
	// 获奖、提成、福利
	public String bonus_blance;
	public String profit_blance;

	@Override
	public String toString() {
		return "UserBlance [mid=" + mid + ", blance=" + blance + ", frozen_blance=" + frozen_blance + ", bond_blance=" + bond_blance + ", bondTime=" + bondTime + ", bonus_blance=" + bonus_blance + ", profit_blance=" + profit_blance + "]";
	}
}
