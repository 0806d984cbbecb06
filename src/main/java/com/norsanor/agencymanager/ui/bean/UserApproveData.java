/*
 * Holds nine string fields of one approval record and prints every one of them, idno, idpic1 and
 * idpic2 included.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserApproveData implements Serializable {
	public String mid;
	public String idno;
	public String name;
	public String idpic1;
	public String idpic2;
	public String tel;
	public String mobile;
	public String address;
	/**
	 * auth is a plain string; no allowed values for it are defined here.
	 */
	public String auth;

	@Override
	public String toString() {
		return "UserApproveData [mid=" + mid + ", idno=" + idno + ", name=" + name + ", idpic1=" + idpic1 + ", idpic2=" + idpic2 + ", tel=" + tel + ", mobile=" + mobile + ", address=" + address + ", auth=" + auth + "]";
	}
}
