/*
 * Serializable pair of id and charge strings, both printed by toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class YEModel implements Serializable {

	public String id;
	public String charge;
	
	@Override
	public String toString() {
		return "YEModel [id=" + id + ", charge=" + charge + "]";
	}
	
}
