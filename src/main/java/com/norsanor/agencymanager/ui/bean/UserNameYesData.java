package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

/**
 * Identity record. idpic1 and idpic2 hold the front and back ID photos.
 */
public class UserNameYesData implements Serializable {
	/**
	 * "data":{"mid":"用户编号",
	"idno":"身份证号",
	"name":"姓名",
	"idpic1":"身份证正面照片",
	"idpic2":"身份证反面照片",
	"tel":"电话",
	"mobile":"手机号码",
	"address":"家庭住址",
	"auth":"认证。0：未认证 2：认证通过，3：认证不通过，
	"authFiles":{"idpicfrontAuthed":"前置肖像认证。null：未认证，1：未通过，2：通过",
	"idpicbackAuthed":"后置肖像认证。null ：未认证，1：未通过，2：通过",
	"addressAuthed":"地址附件认证。null ：未认证，1：未通过，2：通过",
	"telAuthed":"电话附件认证。null ：未认证，1：未通过，2：通过",
	"msgAuthed":"短信通知。null ：未认证，1：未发送，2：已发送"},
	"noAuthReason":"不通过的原因。auth 为 3时该才会 有原因"}}
	 */
	public String mid;
	public String idno;
	public String name;
	public String idpic1;
	public String idpic2;
	public String tel;
	public String mobile;
	public String address;
	/**
	 * 0 means not verified, 2 means passed and 3 means failed.
	 */
	public String auth;
	/**
	 * Only set when auth is 3.
	 */
	public String noAuthReason;
	/**
	 * Each entry is null when not checked, 1 when failed (not sent for msgAuthed) and 2 when
	 * passed.
	 */
	public AuthPicModel authFiles;
	
	@Override
	public String toString() {
		return "UserNameYesData [mid=" + mid + ", idno=" + idno + ", name="
				+ name + ", idpic1=" + idpic1 + ", idpic2=" + idpic2 + ", tel="
				+ tel + ", mobile=" + mobile + ", address=" + address
				+ ", auth=" + auth + ", authFiles=" + authFiles
				+ ", noAuthReason=" + noAuthReason + "]";
	}
	
}
