/*
 * Holds the same balance record as UserBlance, but blance, frozen_blance and bond_blance are ints,
 * so an unset value reads as 0, not null.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserBlance1 implements Serializable {
	public String mid;
	/**
	 * An int tops out at 2147483647, so larger amounts cannot be held in these three fields.
	 */
	public int blance;
	public int frozen_blance;
	public int bond_blance;
	public String bondTime;
	// 获奖、提成、福利
	public String bonus_blance;
	public String profit_blance;

	@Override
	public String toString() {
		return "UserBlance [mid=" + mid + ", blance=" + blance + ", frozen_blance=" + frozen_blance + ", bond_blance=" + bond_blance + ", bondTime=" + bondTime + ", bonus_blance=" + bonus_blance + ", profit_blance=" + profit_blance + "]";
	}
}
