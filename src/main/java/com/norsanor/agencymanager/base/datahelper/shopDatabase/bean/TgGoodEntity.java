/*
 * Holds one goods record as public mutable fields: shop and goods ids, name, base price, sale
 * count, images, and a chosen spec with its own id, price and quantity; Serializable lets
 * instances go through Java serialization.
 */
package com.norsanor.agencymanager.base.datahelper.shopDatabase.bean;

import java.io.Serializable;

public class TgGoodEntity implements Serializable {
    public String shopid;
    public String goodsid;
    public String name;
    public double price;
    public int saleCount;
    public String images;
    public String spec;
    public double specPrice;
    public int num;
    public String specid;


    @Override
    public String toString() {
        // Builds a debug string field by field; specid is not included, so entities differing only
        // in spec id print alike.
        return "TgGoodEntity{" +
                "shopid='" + shopid + '\'' +
                ", goodsid='" + goodsid + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", saleCount=" + saleCount +
                ", images='" + images + '\'' +
                ", spec='" + spec + '\'' +
                ", specPrice=" + specPrice +
                ", num=" + num +
                '}';
    }
}
