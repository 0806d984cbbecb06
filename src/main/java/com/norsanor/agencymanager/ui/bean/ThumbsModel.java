/*
 * Serializable pair of strings, t0 and t1, both shown by toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class ThumbsModel implements Serializable {

	public String t0;
	public String t1;

	@Override
	public String toString() {
		return "ThumbsModel [t0=" + t0 + ", t1=" + t1 + "]";
	}

	

}
