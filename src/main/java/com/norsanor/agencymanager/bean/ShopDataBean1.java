/*
 * Serializable aggregate of four lists. toString delegates to each list, so shop entries print
 * through ShopInfoBean.toString and notices through MessBean.toString, and a null list prints as
 * null.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class ShopDataBean1 implements Serializable{

    public List<ShopInfoBean> shopList;
    public List<BarnItem> bannerList;
    public List<ShopTypeModel> shopcates;
    public List<MessBean> noticeList;

    @Override
    public String toString() {
        return "ShopDataBean1{" +
                "shopList=" + shopList +
                ", bannerList=" + bannerList +
                ", shopcates=" + shopcates +
                ", noticeList=" + noticeList +
                '}';
    }

    /**
     * Inner, non-static class, so creating a MessBean requires an enclosing ShopDataBean1
     * instance.
     */
    public class MessBean implements Serializable {

        @Override
        public String toString() {
            return "MessBean{" +
                    "noticeid='" + noticeid + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        public String noticeid;
        public String title;
        public String url;
    }
}
