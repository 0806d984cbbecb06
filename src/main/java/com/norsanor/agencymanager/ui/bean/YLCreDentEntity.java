/*
 * Serializable holder of an object string and a nested YLAliPayEntity under upacp; toString prints
 * both, the nested one through its own toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class YLCreDentEntity implements Serializable {

	public String object;
	public YLAliPayEntity upacp;
	@Override
	public String toString() {
		return "YLCreDentEntity [object=" + object + ", upacp=" + upacp + "]";
	}
}
