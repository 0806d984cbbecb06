/*
 * Serializable pairing of an id with a YLChargeModel charge, both printed by toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class PayByYlModel implements Serializable {
	public String id;
	public YLChargeModel charge;
	@Override
	public String toString() {
		return "PayModel [id=" + id + ", charge=" + charge + "]";
	}
}
