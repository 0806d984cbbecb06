package com.norsanor.agencymanager.ui.bean;

/**
 * Same fields as UserGoodsData, used for list entries; a GoodItem, as the goods editor reads it.
 */
public class UserGoodsListData extends GoodItem {

	@Override
	public String toString() {
		return "UserGoodsData [id=" + id + ", shopid=" + shopid + ", shopcatid=" + shopcatid + ", mid=" + mid + ", name=" + name + ", headPic=" + headPic + ", price=" + price + ", saleCount=" + saleCount + ", status=" + status + ", stockCount=" + stockCount + ", commentCount=" + commentCount + ", score=" + score + ", createTime=" + createTime + ", updateTime=" + updateTime + ", remark=" + remark + ", description=" + description + ", sort=" + sort + "]";
	}
}
