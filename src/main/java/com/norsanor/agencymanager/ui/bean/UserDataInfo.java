/*
 * Holds one user's profile, with a nested UserBlance whose amounts are strings, and prints most of
 * its fields in declaration order.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserDataInfo implements Serializable {
	public String id;
	public String mobile;
	/** 昵称 */
	public String nickname;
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

	public String belongMid;
	public String belongUid;
	public String bounsType;
	/**
	 * blance is the string-typed UserBlance; UserDataInfo1 uses the int-typed UserBlance1 instead.
	 */
	public UserBlance blance;
	public String auth;

	public String headThumbs;

	public String salt;
	public String password;
	public String status;

	/**
	 * The text leaves out token, salt and password, so those three never appear in this string.
	 */
	@Override
	public String toString() {
		return "UserDataInfo [id=" + id + ", mobile=" + mobile + ", nickname=" + nickname + ", createTime=" + createTime + ", roleid=" + roleid + ", signTime=" + signTime + ", headPic=" + headPic + ", memberCode=" + memberCode + ", belongMid=" + belongMid + ", belongUid=" + belongUid + ", bounsType=" + bounsType + ", blance=" + blance + ", auth=" + auth + ", headThumbs=" + headThumbs + ", status=" + status + "]";
	}
}
