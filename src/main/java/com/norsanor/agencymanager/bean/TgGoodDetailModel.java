/*
 * Serializable goods detail with a numeric price, stock and sale counts, a list of SpecModel
 * options, description lines and an inner sharBean.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class TgGoodDetailModel implements Serializable {

    public double price;
    /**
     * The int fields start at 0, so an unset stockTotal reads the same as a stock of zero.
     */
    public int stockTotal;
    public String shopid;
    public String goodsid;
    public String name;
    public int saleCount;
    public String remark;
    public String distributionPrice;
    public String marketPrice;
    public String images;
    public List<SpecModel> specList;
    public List<String> description;
    public sharBean share;

    /**
     * toString prints description, which is a list, between quotes, and it leaves out remark,
     * distributionPrice and share.
     */
    @Override
    public String toString() {
        return "TgGoodDetailModel{" +
                "shopid='" + shopid + '\'' +
                ", goodsid='" + goodsid + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", saleCount=" + saleCount +
                ", marketPrice='" + marketPrice + '\'' +
                ", stockTotal=" + stockTotal +
                ", description='" + description + '\'' +
                ", images='" + images + '\'' +
                ", specList=" + specList +
                '}';
    }

    /**
     * Inner class, so it needs an enclosing TgGoodDetailModel; it defines no toString.
     */
    public class sharBean implements Serializable {
        public String title;
        public String content;
        public String url;
        public String pic;
    }
}
