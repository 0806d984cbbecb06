/*
 * Serializable pairing of an id with a ChargeModel charge, printed by toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class PayModel implements Serializable {
	public String id;
	public ChargeModel charge;

	@Override
	public String toString() {
		return "PayModel [id=" + id + ", charge=" + charge + "]";
	}
}
