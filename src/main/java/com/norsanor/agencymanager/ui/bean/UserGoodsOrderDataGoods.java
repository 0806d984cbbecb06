/*
 * Holds one order line as eight strings; its text starts with the label Goods rather than the
 * class name.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserGoodsOrderDataGoods implements Serializable {
	public String id;
	public String oid;
	public String shopid;
	public String gid;
	public String mid;
	public String price;
	/**
	 * amount and price are separate strings, and no line total is derived from them here.
	 */
	public String amount;
	public String createTime;

	@Override
	public String toString() {
		return "Goods [id=" + id + ", oid=" + oid + ", shopid=" + shopid + ", gid=" + gid + ", mid=" + mid + ", price=" + price + ", amount=" + amount + ", createTime=" + createTime + "]";
	}
}
