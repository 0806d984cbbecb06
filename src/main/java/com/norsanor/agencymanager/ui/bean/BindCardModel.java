/*
 * Serializable holder for the seven text fields of a card binding, including certifId and
 * certifTp, with a toString that prints all seven.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class BindCardModel implements Serializable{
	 public String id;
	 public String mobile;
	 public String name;
	 public String cardid;
	 public String certifId;
	 public String certifTp;
	 public String bank;
	@Override
	public String toString() {
		return "BindCardModel [id=" + id + ", mobile=" + mobile + ", name="
				+ name + ", cardid=" + cardid + ", certifId=" + certifId
				+ ", certifTp=" + certifTp + ", bank=" + bank + "]";
	}
	 
	 
}
