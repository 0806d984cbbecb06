/*
 * Serializable category node with id, name, sort and upid strings plus a list of ChildModel
 * children. The list serializes along with the node because ChildModel is Serializable too.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class CatListModel implements Serializable {
	public String id;
	public String name;
	public String sort;
	public String upid;
	public List<ChildModel> childs;

	@Override
	public String toString() {
		return "CatListModel [id=" + id + ", name=" + name + ", sort=" + sort
				+ ", upid=" + upid + ", childs=" + childs + "]";
	}

	
	
}
