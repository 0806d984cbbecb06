/*
 * Holds a smaller user profile than UserDataInfo, with idno and an int-based UserBlance1, and
 * prints every field except token.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserDataInfo1 implements Serializable {
	public String id;
	public String mobile;
	/** 昵称 */
	public String nickname;
	// 身份证
	public String idno;
	/** 注册时间 */
	public String createTime;
	/** 角色id */
	public String roleid;
	/** token */
	public String token;
	/** 上次登录时间 */
	public String signTime;
	/** 头像地址 */
	public String headPic;
	/** 会员码 */
	public String memberCode;

	/**
	 * Amounts inside this UserBlance1 default to 0 when unset, unlike the null strings in
	 * UserBlance.
	 */
	public UserBlance1 blance;
	public String auth;

	@Override
	public String toString() {
		return "UserDataInfo1 [id=" + id + ", mobile=" + mobile + ", nickname=" + nickname + ", idno=" + idno + ", createTime=" + createTime + ", roleid=" + roleid + ", signTime=" + signTime + ", headPic=" + headPic + ", memberCode=" + memberCode + ", blance=" + blance + ", auth=" + auth + "]";
	}
}
