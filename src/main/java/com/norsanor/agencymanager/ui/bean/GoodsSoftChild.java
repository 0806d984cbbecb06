/*
 * Plain holder for a soft string and a name string.
 */
package com.norsanor.agencymanager.ui.bean;

public class GoodsSoftChild {
	public String soft;
	public String name;

	@Override
	public String toString() {
		return "GoodsSoftChild [name=" + name + ", soft=" + soft + "]";
	}

}
