/*
 * Holds one goods item's id, name, price and head picture address, all as strings.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

/**
 * 店铺搜索结果中店铺的一件商品.
 */
public class Good implements Serializable {
	public String id;
	public String name;
	public String price;
	public String headPic;
}
