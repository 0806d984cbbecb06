package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

/**
 * Same fields as UserGoodsData, used for list entries.
 */
public class UserGoodsListData implements Serializable {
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

	@Override
	public String toString() {
		return "UserGoodsData [id=" + id + ", shopid=" + shopid + ", shopcatid=" + shopcatid + ", mid=" + mid + ", name=" + name + ", headPic=" + headPic + ", price=" + price + ", saleCount=" + saleCount + ", status=" + status + ", stockCount=" + stockCount + ", commentCount=" + commentCount + ", score=" + score + ", createTime=" + createTime + ", updateTime=" + updateTime + ", remark=" + remark + ", description=" + description + ", sort=" + sort + "]";
	}
}
