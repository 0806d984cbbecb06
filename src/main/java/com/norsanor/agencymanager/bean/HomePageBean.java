/*
 * Groups a home page payload: a twoBanner holder of three strings, a list of banner entries and a
 * list of shops, with each shop carrying its own goods list.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageBean implements Serializable{
    public twoBannerBean twoBanner;
    public List<bannerListBean> bannerList;
    public List<shopListBean> shopList;

    /**
     * Every nested class here is a non-static inner class, so each instance keeps a reference to
     * its enclosing object, and serializing it writes that object too.
     */
    public class twoBannerBean implements Serializable{
       public String one;
       public String three;
       public String two;
    }

    public class shopListBean implements Serializable{
       public String headPic;
       public String startPrice;
       public String name;
       public String distance;
       public String shopcateid;
       public List<goodsListBean> goodsList;
        public String distributionPrice;
        public String latitude;
        public String longtitude;
       public String shopid;
       public String distanceType;

        /**
         * Nested one level deeper, so an instance is bound to a shopListBean, which is in turn
         * bound to a HomePageBean.
         */
        public class goodsListBean implements Serializable{
           public String shopid;
           public String price;
           public String name;
           public String src;
           public String goodsid;
           public String goodscateid;
        }
    }

    public class bannerListBean implements Serializable{
        public String images;
        public String url;
        public String redirectTo;
        public String title;//标题
        public String share;
        public String bid;
        public String login;//是否登陆
    }
}
