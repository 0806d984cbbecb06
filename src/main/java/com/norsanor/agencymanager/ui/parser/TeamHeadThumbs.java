/*
 * Serializable holder of two strings, t0 and t1, which toString prints, showing unset ones as
 * "null".
 */
package com.norsanor.agencymanager.ui.parser;

import java.io.Serializable;

public class TeamHeadThumbs implements Serializable{
   public String t0;
   public String t1;
	@Override
	public String toString() {
		return "TeamHeadThumbs [t0=" + t0 + ", t1=" + t1 + "]";
	}
   
}
