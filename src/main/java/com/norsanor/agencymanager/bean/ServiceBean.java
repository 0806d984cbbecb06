/*
 * Serializable container that pairs a list of cateBean entries with a list of goodsListBean
 * entries. The two lists are linked only by matching goodscateid strings, and nothing here
 * enforces that link. Both nested types are inner classes rather than static ones.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceBean implements Serializable {

    @Override
    public String toString() {
        return "ServiceBean{" +
                "cate=" + cate +
                ", goodsList=" + goodsList +
                '}';
    }

    /**
     * Inner class, so an instance needs an enclosing ServiceBean. It defines no toString, so each
     * element prints as the default Object text inside ServiceBean.toString.
     */
    public class cateBean implements Serializable {
        public String goodscateid;
        public String name;
    }

    public class goodsListBean implements Serializable {

        @Override
        public String toString() {

            return "goodsListBean{" +
                    "goodsid='" + goodsid + '\'' +
                    ", shopid='" + shopid + '\'' +
                    ", price='" + price + '\'' +
                    ", goodspic='" + goodspic + '\'' +
                    ", goodsname='" + goodsname + '\'' +
                    ", goodscateid='" + goodscateid + '\'' +
                    ", startPrice='" + startPrice + '\'' +
                    ", distributionPrice='" + distributionPrice + '\'' +
                    '}';
        }

        public String goodsid;
        public String shopid;
        public String price;
        public String goodspic;
        public String goodsname;
        public String goodscateid;
        public String startPrice;
        public String distributionPrice;
    }

    public List<cateBean> cate;
    public List<goodsListBean> goodsList;
}
