/*
 * Serializable record of one shop with twenty-seven public String fields and a toString that
 * prints them all. FJShopResponse carries a list of these.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class JPShopModel implements Serializable {
    public String id;
    public String catid;
    public String name;
    public String remark;
    public String headPic;
    public String auth;
    public String address;
    public String locaddress;
    public String shopTime;
    /**
     * startPrice and distributionPrice are kept as text, so any sum or comparison needs parsing
     * first, and an empty or null value would fail that parse.
     */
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
    public String tel;
    /**
     * latitude and lontitude are strings here, named exactly as the matching pair in AddressModel.
     */
    public String latitude;
    public String lontitude;
    public String license;
    /**
     * Nothing in this class derives distance or distanceInfo from the coordinates; both are stored
     * as given.
     */
    public String distance;
    public String distanceInfo;
    public String catName;

    @Override
    public String toString() {
        return "JPShopModel [id=" + id + ", catid=" + catid + ", name=" + name
                + ", remark=" + remark + ", headPic=" + headPic + ", auth="
                + auth + ", address=" + address + ", locaddress=" + locaddress
                + ", shopTime=" + shopTime + ", startPrice=" + startPrice
                + ", distributionPrice=" + distributionPrice + ", createTime="
                + createTime + ", updateTime=" + updateTime + ", mid=" + mid
                + ", shopkeeperid=" + shopkeeperid + ", status=" + status
                + ", orderCount=" + orderCount + ", commentCount="
                + commentCount + ", distributionTime=" + distributionTime
                + ", rank=" + rank + ", tel=" + tel + ", latitude=" + latitude
                + ", lontitude=" + lontitude + ", license=" + license
                + ", distance=" + distance + ", distanceInfo=" + distanceInfo
                + ", catName=" + catName + "]";
    }

}
