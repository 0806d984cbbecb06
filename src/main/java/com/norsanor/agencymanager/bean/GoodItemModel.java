/*
 * Holds one goods item record with ids, category names, price, stock, sale and comment counts, and
 * text. Every field is a String except the natures list and two HeadThumbsBean pairs. toString
 * joins most fields into one line and calls HeadThumbsBean.toString for headThumbs and thumbs, so
 * a nested pair prints as HeadThumbsBean{t0='a', t1='b'} and an unset one prints as null.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class GoodItemModel implements Serializable {
    public String saleCount;
    public String cat_name;
    public String remark;
    public String sort;
    public String shopcatid;
    public String spec;
    public String rootcatid;
    public String name;
    public String images;
    public String stockCount;
    public String headPic;
    public String updateTime;
    public String iid;
    public String rootcat_name;
    /**
     * Printed through HeadThumbsBean.toString, and appears as headThumbs=null when unset.
     */
    public HeadThumbsBean headThumbs;
    public String id;
    public String t_id;
    public String status;
    public String score;
    public String warning;
    public String description;
    public String shopid;
    public String price;
    public String barcode;
    public String commentCount;
    public String shophas;
    /**
     * toString leaves this field out, and also natures1, barcode, warning and type.
     */
    public List<String> natures;
    public String mid;
    public String type;
    public HeadThumbsBean thumbs;
    public String details;
    public String natures1;
    public String createTime;

    /**
     * The printed order differs from the declaration order. A field added to the class appears in
     * logs only after it is also added here.
     */
    @Override
    public String toString() {
        return "GoodItemModel{" +
                "id='" + id + '\'' +
                ", shopid='" + shopid + '\'' +
                ", shopcatid='" + shopcatid + '\'' +
                ", rootcatid='" + rootcatid + '\'' +
                ", mid='" + mid + '\'' +
                ", name='" + name + '\'' +
                ", headPic='" + headPic + '\'' +
                ", details='" + details + '\'' +
                ", headThumbs=" + headThumbs +
                ", price='" + price + '\'' +
                ", saleCount='" + saleCount + '\'' +
                ", status='" + status + '\'' +
                ", stockCount='" + stockCount + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", score='" + score + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", remark='" + remark + '\'' +
                ", description='" + description + '\'' +
                ", sort='" + sort + '\'' +
                ", iid='" + iid + '\'' +
                ", spec='" + spec + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", rootcat_name='" + rootcat_name + '\'' +
                ", t_id='" + t_id + '\'' +
                ", images='" + images + '\'' +
                ", thumbs=" + thumbs +
                ", shophas='" + shophas + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be created or serialized without an enclosing GoodItemModel; it
     * holds two strings, t0 and t1.
     */
    public static class HeadThumbsBean implements Serializable {
        public String t0;
        public String t1;

        @Override
        public String toString() {
            return "HeadThumbsBean{" +
                    "t0='" + t0 + '\'' +
                    ", t1='" + t1 + '\'' +
                    '}';
        }
    }
}
