/*
 * Flat record of one member, covering identity, login, ownership links and several balance
 * amounts. Every value is held as a String, with no parsing or checks.
 */
package com.norsanor.agencymanager.ui.bean;

public class UserMarginData {
	
	public String id;
	public String mobile;
	public String password;
	public String nickname;
	public String createTime;
	public String salt;
	public String roleid;
	public String signTime;
	public String headPic;
	public String memberCode;
	public String belongMid;
	public String status;
	public String belongUid;
	public String mid;
	/**
	 * Balances arrive as text, so parse them, for example with BigDecimal, before any sum or
	 * comparison; as strings, "10" sorts before "9".
	 */
	public String blance;
	public String frozen_blance;
	public String bond_blance;
	public String bondTime;
	public String payCode;
	public String bonus_blance;
	public String profit_blance;
	public String auth;
	public String free_bonus_blance;
	public String free_profit_blance;
	
	/**
	 * Prints most fields but leaves out password, salt, free_bonus_blance and free_profit_blance;
	 * keep that in mind when logging this object or adding fields.
	 */
	@Override
	public String toString() {
		return "UserMarginData [id=" + id + ", mobile=" + mobile
				+ ", nickname=" + nickname
				+ ", createTime=" + createTime + ", roleid="
				+ roleid + ", signTime=" + signTime + ", headPic=" + headPic
				+ ", memberCode=" + memberCode + ", belongMid=" + belongMid
				+ ", status=" + status + ", belongUid=" + belongUid + ", mid="
				+ mid + ", blance=" + blance + ", frozen_blance="
				+ frozen_blance + ", bond_blance=" + bond_blance
				+ ", bondTime=" + bondTime + ", payCode=" + payCode
				+ ", bonus_blance=" + bonus_blance + ", profit_blance="
				+ profit_blance + ", auth=" + auth + "]";
	}
}
