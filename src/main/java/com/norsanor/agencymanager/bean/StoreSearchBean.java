/*
 * Serializable flat search result that puts shop fields such as shopname and distance and goods
 * fields such as goodsid and goodsname into one record, all held as strings.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class StoreSearchBean implements Serializable {

    public String shopid;
    public String shopname;
    public String deliverTime;
    public String startPrice;
    public String distributionPrice;
    public String monthly_sales;
    public String headPic;
    public String distance;
    public String latitude;
    public String longtitude;
    public String goodsid;
    public String price;
    public String specsHas;
    public String goodspic;
    public String goodsname;
    public String stockTotal;
    public String goodscateid;

}
