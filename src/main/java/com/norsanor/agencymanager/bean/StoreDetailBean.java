/*
 * Serializable store detail built around an inner DataBean, plus a list of PicModel entries and a
 * list of AuthPicsModel entries. DataBean in turn holds a list of inner ActivityBean entries and
 * one inner ShareBean. Every nested class is inner rather than static, so creating an ActivityBean
 * needs a DataBean, which in turn needs a StoreDetailBean. The toString output nests:
 * StoreDetailBean prints DataBean, which prints its activities and its share.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreDetailBean implements Serializable {

    public DataBean data;
    public List<PicModel> shopPics;
    /**
     * Declared as the concrete ArrayList type rather than List, so any value assigned here must be
     * an ArrayList.
     */
    public ArrayList<AuthPicsModel> authPics;

    @Override
    public String toString() {
        return "StoreDetailBean{" +
                "data=" + data +
                ", shopPics=" + shopPics +
                ", authPics=" + authPics +
                '}';
    }

    public class DataBean implements Serializable {

        public String name;
        public String headPic;
        public String shopTime;
        /**
         * DataBean.toString leaves out goodsnum and type, so log output shows neither field.
         */
        public String goodsnum;
        public String startPrice;
        public String distributionPrice;
        public String rank;
        /**
         * Tel, latitude and longtitude are plain strings, and nothing here parses or checks them.
         */
        public String tel;
        public String latitude;
        public String longtitude;
        public String licenseUrl;
        public String deliverTime;
        public String locaddress;
        public String address;
        public String start;
        public String end;
        public String orderMonthCount;
        public List<ActivityBean> activities;
        /**
         * Like is a string rather than a boolean, and toString prints it in quotes after
         * activities.
         */
        public  String like;
        public String type;
        /**
         * A null share prints as share=null; otherwise ShareBean.toString supplies its four
         * fields.
         */
        public ShareBean share;



        @Override
        public String toString() {
            return "DataBean{" +
                    "name='" + name + '\'' +
                    ", headPic='" + headPic + '\'' +
                    ", shopTime='" + shopTime + '\'' +
                    ", startPrice='" + startPrice + '\'' +
                    ", distributionPrice='" + distributionPrice + '\'' +
                    ", rank='" + rank + '\'' +
                    ", tel='" + tel + '\'' +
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
                    ", like='" + like + '\'' +
                    ", share=" + share +
                    '}';
        }

        /**
         * Inner class of DataBean. Its toString prints typename before content, the reverse of
         * their declaration order.
         */
        public class ActivityBean implements Serializable {

            public String activityid;
            public String shopid;
            public String achieve;
            public String reduce;
            public String discount;
            public String type;
            public String content;
            public String typename;

            @Override
            public String toString() {
                return "ActivityBean{" +
                        "activityid='" + activityid + '\'' +
                        ", shopid='" + shopid + '\'' +
                        ", achieve='" + achieve + '\'' +
                        ", reduce='" + reduce + '\'' +
                        ", discount='" + discount + '\'' +
                        ", type='" + type + '\'' +
                        ", typename='" + typename + '\'' +
                        ", content='" + content + '\'' +
                        '}';
            }
        }
        /**
         * Inner class holding the four strings of a share, which its own toString prints as title,
         * content, url and pic.
         */
        public class ShareBean implements Serializable{

            public String title;
            public String content;
            public String url;
            public String pic;

            @Override
            public String toString() {
                return "ShareBean{" +
                        "title='" + title + '\'' +
                        ", content='" + content + '\'' +
                        ", url='" + url + '\'' +
                        ", pic='" + pic + '\'' +
                        '}';
            }
        }

    }

}
