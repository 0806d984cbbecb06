/*
 * Wraps a list of goods entries, each carrying shop, category and goods ids and price values as
 * Strings.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class BuyBean implements Serializable {
    public List<dataBean> data;
        /**
         * Non-static inner class, so each item is bound to an enclosing BuyBean, and serializing
         * an item also writes that BuyBean.
         */
        public class dataBean implements Serializable {
           public String src;
           public String name;
           public String startPrice;//起送价
           public String distributionPrice;//配送价
           public String shopid;//商家id
           public String goodscateid;//商品分类id
           public String goodsid;//商品id
           public String price;
    }
}
