/*
 * A shop's full record as Serializable data. It has the same fields as SearchModel except goods
 * and the two distance values, plus shopkeeperid, goodsRank and serviceRank. toString lists all 26
 * fields.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class ShopSJModel implements Serializable {
	public String id;
	public String catid;
	public String name;
	public String remark;
	public String headPic;
	public String auth;
	public String address;
	public String locaddress;
	public String shopTime;
	public String startPrice;
	public String distributionPrice;
	public String createTime;
	public String updateTime;
	public String mid;
	public String shopkeeperid;
	public String status;
	public String orderCount;
	public String commentCount;
	public String distributionTime;
	public String rank;
	/**
	 * rank, goodsRank and serviceRank are three separate strings, and nothing here derives one
	 * from the others.
	 */
	public String goodsRank;
	public String serviceRank;
	public String tel;
	/**
	 * Coordinates stay as strings, so map or distance code must parse them and cope with null or
	 * empty values.
	 */
	public String latitude;
	public String lontitude;
	public String license;

	@Override
	public String toString() {
		return "ShopSJModel [id=" + id + ", catid=" + catid + ", name=" + name
				+ ", remark=" + remark + ", headPic=" + headPic + ", auth="
				+ auth + ", address=" + address + ", locaddress=" + locaddress
				+ ", shopTime=" + shopTime + ", startPrice=" + startPrice
				+ ", distributionPrice=" + distributionPrice + ", createTime="
				+ createTime + ", updateTime=" + updateTime + ", mid=" + mid
				+ ", shopkeeperid=" + shopkeeperid + ", status=" + status
				+ ", orderCount=" + orderCount + ", commentCount="
				+ commentCount + ", distributionTime=" + distributionTime
				+ ", rank=" + rank + ", goodsRank=" + goodsRank
				+ ", serviceRank=" + serviceRank + ", tel=" + tel
				+ ", latitude=" + latitude + ", lontitude=" + lontitude
				+ ", license=" + license + "]";
	}
}
