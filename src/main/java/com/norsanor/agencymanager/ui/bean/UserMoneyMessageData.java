/*
 * Balance snapshot for one member, with every amount and the bond timestamp kept as raw strings.
 * Nothing here converts or validates them.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserMoneyMessageData implements Serializable {
	/**
	 *     "mid":"会员共有的编号。同一会员在各自终端编号一致",
			"blance":"钱包余额",
			"frozen_blance":"冻结余额",
			"bond_blance":"保证金余额",
			"bondTime":"保证金缴纳时间戳",
			"bonus_blance":"津贴余额",
			"profit_blance":"收益余额"
	 */
	public String mid;
	/**
	 * Amounts are text, so convert them before arithmetic; "100.50" + "20" concatenates to
	 * "100.5020" instead of adding up to 120.50.
	 */
	public String blance;
	public String frozen_blance;
	public String bond_blance;
	public String bondTime;
	public String bonus_blance;
	public String profit_blance;
	/**
	 * Not listed in the field notes above, yet toString prints it like the others.
	 */
	public String bounsType;
	
	
	@Override
	public String toString() {
		return "UserMoneyMessageData [mid=" + mid + ", blance=" + blance
				+ ", frozen_blance=" + frozen_blance + ", bond_blance="
				+ bond_blance + ", bondTime=" + bondTime + ", bonus_blance="
				+ bonus_blance + ", profit_blance=" + profit_blance
				+ ", bounsType=" + bounsType + "]";
	}
	
}
