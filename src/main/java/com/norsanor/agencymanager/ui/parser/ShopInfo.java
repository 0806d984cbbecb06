/*
 * Serializable record of one goods entry that holds every value, including price, counts and
 * score, as a String. toString prints all eighteen fields in declaration order.
 */
package com.norsanor.agencymanager.ui.parser;

import java.io.Serializable;

public class ShopInfo implements Serializable{
	 public String id;
     public String shopid;
     public String shopcatid;
     public String mid;
     public String name;
     public String headPic;
     public String price;
     public String saleCount;
     public String status;
     public String stockCount;
     public String commentCount;
     public String score;
     public String createTime;
     public String updateTime;
     public String remark;
     public String description;
     public String sort;
     public String cat_name;
	/**
	 * Fields that were never set print as "null" through string concatenation.
	 */
	@Override
	public String toString() {
		return "ShopInfo [id=" + id + ", shopid=" + shopid + ", shopcatid="
				+ shopcatid + ", mid=" + mid + ", name=" + name
				+ ", headPic=" + headPic + ", price=" + price + ", saleCount="
				+ saleCount + ", status=" + status + ", stockCount="
				+ stockCount + ", commentCount=" + commentCount + ", score="
				+ score + ", createTime=" + createTime + ", updateTime="
				+ updateTime + ", remark=" + remark + ", description="
				+ description + ", sort=" + sort + ", cat_name=" + cat_name
				+ "]";
	}
     
     
}
