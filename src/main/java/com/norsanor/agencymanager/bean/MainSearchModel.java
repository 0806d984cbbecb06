/*
 * Holds one search hit that pairs a goods item with its shop: ids, names, picture, price, delivery
 * time, shop coordinates and prices, plus a list of spec entries and the specsHas flag.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class MainSearchModel implements Serializable{
    public String goodsid;//商品ID
    public String shopid;//商铺ID
    public String goodsname;//商品名称
    public String shopname;//商铺名称
    public String goodspic;//商品图片
    public String price;//商品价格
    public String deliverTime;//配送时间(分钟)
    /**
     * The coordinates are kept as text, not as numbers.
     */
    public String latitude;//商铺纬度
    public String longtitude;//商铺经度
    public String startPrice;//起送价格
    public String distributionPrice;//配送费
    public String goodscateid;//一级分类ID
    public String shopcateid;//商铺分类ID
    /**
     * Printed through List.toString and MainSearchSpecModel.toString, e.g.
     * specs=[MainSearchSpecModel{specid='1', ...}], or specs=null when unset.
     */
    public List<MainSearchSpecModel> specs;//规格配置
    /**
     * Kept as a String flag separate from specs, so nothing here derives it from whether specs is
     * empty.
     */
    public String specsHas;//是否有规格配置(0:无，1:有)
    public String distance;//商家距离
    public String headPic;//商家大图
    public String monthly_sales;//月销量

    /**
     * Prints every field except headPic, in an order that differs from the declaration order.
     */
    @Override
    public String toString() {
        return "MainSearchModel{" +
                "goodsid='" + goodsid + '\'' +
                ", shopid='" + shopid + '\'' +
                ", goodsname='" + goodsname + '\'' +
                ", shopname='" + shopname + '\'' +
                ", goodspic='" + goodspic + '\'' +
                ", price='" + price + '\'' +
                ", deliverTime='" + deliverTime + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longtitude='" + longtitude + '\'' +
                ", startPrice='" + startPrice + '\'' +
                ", distributionPrice='" + distributionPrice + '\'' +
                ", goodscateid='" + goodscateid + '\'' +
                ", distance='" + distance + '\'' +
                ", monthly_sales='" + monthly_sales + '\'' +
                ", shopcateid='" + shopcateid + '\'' +
                ", specs=" + specs +
                ", specsHas='" + specsHas + '\'' +
                '}';
    }
}
