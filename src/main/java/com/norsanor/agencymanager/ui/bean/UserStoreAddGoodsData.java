/*
 * One goods item record covering ownership ids, display fields, price, sales and stock counts,
 * rating and timestamps. All values are Strings, with no conversion.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserStoreAddGoodsData implements Serializable {

	/**
	 * "data":{"id":"id",
			"shopid":"所属店铺id",
			"shopcatid":"所属店铺菜单",
			"mid":"用户编号",
			"name":"名称",
			"headPic":"头像",
			"price":"价格",
			"saleCount":"销量",
			"status":"状态，0：关闭",
			"stockCount":"库存",
			"commentCount":"评论数量",
			"score":"评分",
			"createTime":"创建时间",
			"updateTime":"修改时间",
			"remark":"备注，是否热销",
			"description":"描述",
			"sort":"排序"}}
	 */
	
	public String id;
	public String shopid;
	public String shopcatid;
	public String mid;
	public String name;
	public String headPic;
	/**
	 * price and the counts below are text, so parse them before comparing; as strings, "9" sorts
	 * after "10".
	 */
	public String price;
	public String saleCount;
	public String status;
	public String stockCount;
	public String commentCount;
	public String score;
	public String createTime;
	public String updateTime;
	public String remark; 					//是否热销
	public String description;
	public String sort;
	
	
	/**
	 * Prints all seventeen fields in declaration order.
	 */
	@Override
	public String toString() {
		return "UserStoreAddGoodsData [id=" + id + ", shopid=" + shopid
				+ ", shopcatid=" + shopcatid + ", mid=" + mid + ", name="
				+ name + ", headPic=" + headPic + ", price=" + price
				+ ", saleCount=" + saleCount + ", status=" + status
				+ ", stockCount=" + stockCount + ", commentCount="
				+ commentCount + ", score=" + score + ", createTime="
				+ createTime + ", updateTime=" + updateTime + ", remark="
				+ remark + ", description=" + description + ", sort=" + sort
				+ "]";
	}
	
}
