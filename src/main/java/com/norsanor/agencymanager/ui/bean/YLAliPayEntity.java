/*
 * Serializable holder of two strings, tn and mode; YLCreDentEntity nests it under upacp.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class YLAliPayEntity implements Serializable {

	public String tn;
	public String mode;

	@Override
	public String toString() {
		return "YLAliPayEntity [tn=" + tn + ", mode=" + mode + "]";
	}

}
