/*
 * Serializable holder for one memberCode string, which toString prints.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class BMModel implements Serializable{
	public String memberCode;

	@Override
	public String toString() {
		return "BMModel [memberCode=" + memberCode + "]";
	}
	
}
