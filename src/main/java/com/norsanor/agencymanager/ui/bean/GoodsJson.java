/*
 * Plain holder for an id, a price and an amount, all as strings, which toString prints.
 */
package com.norsanor.agencymanager.ui.bean;

public class GoodsJson {

	/**
	 * id : 1
	 * price : 80.00
	 * amount : 1
	 */
	public String id;
	public String price;
	public String amount;

	@Override
	public String toString() {
		return "GoodsJson [id=" + id + ", price=" + price + ", amount="
				+ amount + "]";
	}
}
