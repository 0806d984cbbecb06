/*
 * Holds a list of nested UserFenrunDataList entries and a blance string in a serializable
 * BaseResponse subtype.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 分润 福利 拥金
public class UserFenrun extends BaseResponse implements Serializable {
	/**
	 * Starts as an empty ArrayList, so it prints as [] rather than null until replaced.
	 */
	public List<UserFenrunDataList> list = new ArrayList<UserFenrun.UserFenrunDataList>();
	public String blance;

	@Override
	public String toString() {
		return "UserFenrun [list=" + list + ", blance=" + blance + "]";
	}

	/**
	 * As a non-static inner class, each entry holds a reference to an enclosing UserFenrun and can
	 * only be created through one.
	 */
	public class UserFenrunDataList implements Serializable {
		public int id;
		public int mid;
		public String createTime;
		public String sourceMid;

		public String sourceAction;
		public UserBonusDataSourceMember sourceMember;
		public String price;

		@Override
		public String toString() {
			// price is not part of this text.
			return "UserFenrunDataList [id=" + id + ", mid=" + mid + ", createTime=" + createTime + ", sourceMid=" + sourceMid + ", sourceAction=" + sourceAction + ", sourceMember=" + sourceMember + "]";
		}
	}
}
