/*
 * One shop record covering identity, display text, address and coordinates, opening and delivery
 * details, order and rating figures, and menu ids. Every value is kept as a String, so numbers and
 * flags must be parsed or compared as text by callers.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserStoreData implements Serializable {
	/**
	 * "id":"店铺id",
"name":"名称",
"remark":"备注",
"headPic":"头像",
"auth":"推送，0拒绝，1通过",
"address":"地址",
"locaddress":"定位地址",
"shop_time":"营业时间",
"start_price":"销售价",
"distribution_price":"基础配送费",
"create_time":"创建时间",
"update_time":"修改时间",
"mid":"用户编号",
"status":"状态（0关闭，1开启）",
"order_count":"订单成功数量",
"comment_count":"评论数量",
"distribution_time":"配送时间",
"rank":"总评分",
"goodsRank":"货评分",
"serviceRank":"送餐服务评分",
"tel":"电话",
"latitude":"纬度",
"longtitude":"经度",
"shopcatid":"后台菜单id",
"catName":"后台菜单名称"
	 */
	public String id;
	public String name;
	public String remark;
	public String headPic;
	public String auth;
	public String address;
	public String locaddress;
	/**
	 * These field names use camelCase where the key list above writes snake_case, such as shopTime
	 * against shop_time; keep the names in step with whatever maps the payload onto them.
	 */
	public String shopTime;
	public String startPrice;
	/**
	 * catid and shopcatid are separate fields, and the key list above names only shopcatid.
	 */
	public String catid;
	public String createTime;
	public String updateTime;
	public String mid;
	public String status;
	public String orderCount;
	public String commentCount;
	public String distributionPrice;
	public String distributionTime; // 配送时间
	public String rank; // 总评分
	public String goodsRank; // 货评分
	public String serviceRank; // 送餐服务评分
	public String tel;
	/**
	 * Both coordinates are strings, so parse them before map or distance use; the longitude field
	 * is named lontitude, and code reading it must use that exact name.
	 */
	public String latitude;
	public String lontitude;
	public String shopcatid;
	public String catName;
	
	/**
	 * Prints all twenty-six fields, but lists catid right after id and distributionPrice right
	 * after startPrice, out of declaration order.
	 */
	@Override
	public String toString() {
		return "UserStoreData [id=" + id + ", catid=" + catid + ", name="
				+ name + ", remark=" + remark + ", headPic=" + headPic
				+ ", auth=" + auth + ", address=" + address + ", locaddress="
				+ locaddress + ", shopTime=" + shopTime + ", startPrice="
				+ startPrice + ", distributionPrice=" + distributionPrice
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", mid=" + mid + ", status=" + status + ", orderCount="
				+ orderCount + ", commentCount=" + commentCount
				+ ", distributionTime=" + distributionTime + ", rank=" + rank
				+ ", goodsRank=" + goodsRank + ", serviceRank=" + serviceRank
				+ ", tel=" + tel + ", latitude=" + latitude + ", lontitude="
				+ lontitude + ", shopcatid=" + shopcatid + ", catName="
				+ catName + "]";
	}
	
}
