/*
 * Serializable child entry of CatListModel with the same four strings as its parent, but it has no
 * children list of its own.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class ChildModel implements Serializable {
	public String id;
	public String name;
	public String sort;
	public String upid;
	@Override
	public String toString() {
		return "ChildModel [id=" + id + ", name=" + name + ", sort=" + sort
				+ ", upid=" + upid + "]";
	}
	
}
