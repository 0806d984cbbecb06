/*
 * A named category holding a list of ShopEntity products. Because it is Serializable, each
 * ShopEntity must be Serializable too.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class TypeModel implements Serializable {
	public String id;
	public String name;
	public List<ShopEntity> goods;

	@Override
	public String toString() {
		return "TypeModel [id=" + id + ", name=" + name + ", goods=" + goods
				+ "]";
	}
}
