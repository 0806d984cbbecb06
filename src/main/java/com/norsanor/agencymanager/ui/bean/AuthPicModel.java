package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

/**
 * 实名认证上传的证件照片地址, 依次为 t0 到 t9; 没有的为 null.
 */
public class AuthPicModel implements Serializable {
	public String t0;
	public String t1;
	public String t2;
	public String t3;
	public String t4;
	public String t5;
	public String t6;
	public String t7;
	public String t8;
	public String t9;
}
