/*
 * Serializable goods entry with nine public String fields, with price and images kept as raw text.
 * It is the element type of GoodTypeModel.goods.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class GoodInfoItem implements Serializable {
	
	public String id;
	public String name;
	public String details;
	public String price;
	public String t_id;
	public String images;
	public String cat_name;
	public String shophas;
	public String spec;

	@Override
	public String toString() {
		return "GoodInfoItem [id=" + id + ", name=" + name + ", details="
				+ details + ", price=" + price + ", t_id=" + t_id + ", images="
				+ images + ", cat_name=" + cat_name + ", shophas=" + shophas
				+ "]";
	}


}
