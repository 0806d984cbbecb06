/*
 * List entry of nine public strings that, unlike most of the beans here, does not implement
 * Serializable. Its toString prints six of the fields and leaves out shopid, distributionPrice and
 * remark.
 */
package com.norsanor.agencymanager.bean;

public class TgItemModel {

    public String shopid;
    public String goodsid;
    public String name;
    public String price;
    public String saleCount;
    public String marketPrice;
    /**
     * Images is a single string here, not a list.
     */
    public String images;
    public String distributionPrice;
    public String remark;

    @Override
    public String toString() {
        return "TgModel{" +
                "goodsid='" + goodsid + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", saleCount='" + saleCount + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", images='" + images + '\'' +
                '}';
    }


}
