/*
 * Serializable shop record whose private fields are reached only through getter and setter pairs,
 * plus a static nested DataBean for each activity attached to the shop. Setters store the
 * reference they are given, and getters return that same reference, so lists such as headThumbs
 * and activities stay shared with whoever passed them in. toString covers most fields but leaves
 * out like, headPic and isCheck. It prints each entry in activities as DataBean's default Object
 * text.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfoBean implements Serializable {

    /**
     * Held as a string like every other field here, including prices and coordinates; no
     * arithmetic happens in this class.
     */
    private String calculated;
    private String shopid;
    private String shopcateid;
    private String name;
    private String like;
    private String headPic;
    /**
     * This is the only boolean field. Its accessors are isCheck() and setCheck(boolean), it starts
     * as false, and toString leaves it out.
     */
    private boolean isCheck;
    /**
     * The setter keeps whatever list it receives, so later changes to that list show through
     * getHeadThumbs.
     */
    private List<String> headThumbs;
    private String shopTime;
    private String startPrice;
    private String distributionPrice;
    private String rank;
    private String latitude;
    /**
     * The spelling longtitude carries into getLongtitude and setLongtitude, so renaming the field
     * means renaming both accessors as well.
     */
    private String longtitude;
    private String licenseUrl;
    private String deliverTime;
    private String locaddress;
    private String address;
    /**
     * Start and end are plain strings, and nothing here checks that end comes after start.
     */
    private String start;
    private String end;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The parameter name drops the is prefix, so the assignment reaches the field isCheck without
     * needing this.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCalculated(String calculated) {
        this.calculated = calculated;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setShopcateid(String shopcateid) {
        this.shopcateid = shopcateid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadThumbs(List<String> headThumbs) {
        this.headThumbs = headThumbs;
    }

    public void setShopTime(String shopTime) {
        this.shopTime = shopTime;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setDistributionPrice(String distributionPrice) {
        this.distributionPrice = distributionPrice;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public void setLocaddress(String locaddress) {
        this.locaddress = locaddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * Declared before the orderMonthCount field it writes; the order of members in a Java class
     * body does not affect this.
     */
    public void setOrderMonthCount(String orderMonthCount) {
        this.orderMonthCount = orderMonthCount;
    }

    /**
     * Stores the caller's list reference; a null list stays null, and toString then prints
     * activities=null.
     */
    public void setActivities(List<DataBean> activities) {
        this.activities = activities;
    }

    /**
     * Declared after the setters that use them; this position has no effect on initialization, and
     * both fields start as null.
     */
    private String orderMonthCount;
    private List<DataBean> activities;

    public String getCalculated() {
        return calculated;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopcateid() {
        return shopcateid;
    }

    public String getName() {
        return name;
    }

    public List<String> getHeadThumbs() {
        return headThumbs;
    }

    public String getShopTime() {
        return shopTime;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getDistributionPrice() {
        return distributionPrice;
    }

    public String getRank() {
        return rank;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public String getLocaddress() {
        return locaddress;
    }

    public String getAddress() {
        return address;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getOrderMonthCount() {
        return orderMonthCount;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this bean's
     * activities.
     */
    public List<DataBean> getActivities() {
        return activities;
    }

    @Override
    public String toString() {
        return "ShopInfoBean{" +
                "calculated='" + calculated + '\'' +
                ", shopid='" + shopid + '\'' +
                ", shopcateid='" + shopcateid + '\'' +
                ", name='" + name + '\'' +
                ", headThumbs=" + headThumbs +
                ", shopTime='" + shopTime + '\'' +
                ", startPrice='" + startPrice + '\'' +
                ", distributionPrice='" + distributionPrice + '\'' +
                ", rank='" + rank + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longtitude='" + longtitude + '\'' +
                ", licenseUrl='" + licenseUrl + '\'' +
                ", deliverTime='" + deliverTime + '\'' +
                ", locaddress='" + locaddress + '\'' +
                ", address='" + address + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", orderMonthCount='" + orderMonthCount + '\'' +
                ", activities=" + activities +
                '}';
    }

    /**
     * Static nested class, so it can be created without an enclosing ShopInfoBean, unlike the
     * inner classes in most of the other beans. It has no toString, so each entry prints as its
     * class name and hash code.
     */
    public static class DataBean implements Serializable {

        private String activityid;
        private String shopid;
        /**
         * Achieve, reduce and discount stay as strings, and nothing in this class parses them into
         * numbers.
         */
        private String achieve;
        private String reduce;
        private String discount;
        /**
         * Type is a free string, and this class checks it against no set of allowed values.
         */
        private String type;
        private String content;

        public String getActivityid() {
            return activityid;
        }

        public void setActivityid(String activityid) {
            this.activityid = activityid;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getAchieve() {
            return achieve;
        }

        public void setAchieve(String achieve) {
            this.achieve = achieve;
        }

        public String getReduce() {
            return reduce;
        }

        public void setReduce(String reduce) {
            this.reduce = reduce;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
