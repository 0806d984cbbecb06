/*
 * A shop search result held as Serializable data: catalogue and contact fields, opening and
 * delivery details, counts, coordinates, its goods, and distance values, all printed by toString.
 * Prices, counts and coordinates are kept as strings, so any arithmetic on them needs parsing
 * first.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class SearchModel implements Serializable {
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
	public String status;
	public String orderCount;
	public String commentCount;
	public String distributionTime;
	public String rank;
	public String tel;
	public String latitude;
	public String lontitude;
	public String license;
	/**
	 * Every Good in this list must itself be Serializable for an instance to serialize. toString
	 * prints the list through each element's toString.
	 */
	public List<Good> goods;
	public String distance;
	public String distanceInfo;

	@Override
	public String toString() {
		return "SearchModel [id=" + id + ", catid=" + catid + ", name=" + name
				+ ", remark=" + remark + ", headPic=" + headPic + ", auth="
				+ auth + ", address=" + address + ", locaddress=" + locaddress
				+ ", shopTime=" + shopTime + ", startPrice=" + startPrice
				+ ", distributionPrice=" + distributionPrice + ", createTime="
				+ createTime + ", updateTime=" + updateTime + ", mid=" + mid
				+ ", status=" + status + ", orderCount=" + orderCount
				+ ", commentCount=" + commentCount + ", distributionTime="
				+ distributionTime + ", rank=" + rank + ", tel=" + tel
				+ ", latitude=" + latitude + ", lontitude=" + lontitude
				+ ", license=" + license + ", goods=" + goods + ", distance="
				+ distance + ", distanceInfo=" + distanceInfo + "]";
	}
}
