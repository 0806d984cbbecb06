/*
 * Holds one order: ids, prices, times, status fields and text, plus nested shop, address, goods,
 * issue history and discount entries.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable{
    public String createTime;
    public String orderid;
    public String shopid;
    public String goodsCount;
    public String actualPrice;
    public String ordersn;
    public String remark;
    public String endTime;
    public String goodsCates;
    public String type;
    public String expectTime;//预计达到时间(分钟)
    public String issueStatus;//异常状态 0:正常  1:有异常
    public String paySource;//付款来源
    public ShopBean shop;
    public String payType;//付款方式 pay 在线支付，delivery 货到付款
    public String cancelReason;//取消原因
    /**
     * Refers to OrderBean.AddressBean declared below, not to the top-level AddressBean, because
     * the nested name shadows it inside this class.
     */
    public AddressBean address;
    public String issue;
    public String commentStatus;
    /**
     * Each SSBean pairs a name with a time.
     */
    public List<SSBean> issueInfo;
    public String status;
    public String status_name;
    /**
     * Also uses the nested GoodBean, whose amount is a String, not the top-level GoodBean with an
     * int amount.
     */
    public List<GoodBean> goods;
    public String distributionPrice;//配送费
    public List<DiscountBean> discount;
    public String originalPrice;

    /**
     * Every nested class here is a non-static inner class, so its instances are bound to an
     * enclosing OrderBean, and serializing one writes that OrderBean too.
     */
    public class SSBean implements Serializable{
        public String name;
        public String time;
    }
    public class GoodBean implements Serializable{
       public String name;
       public String amount;
       public String goodsid;
       public String price;
       public String src;
        public String spec;//规格属性组合描述
        public String specid;
        public String new_price;
    }

    public class DiscountBean implements Serializable{
        public String shopactivityid;
        public String price;
        public String type;//活动类型 1:折扣，2:返积分，3:返现，4:减免配送费，5:满减
        public String type_name;
    }
    public class ShopBean implements Serializable{
       public String headPic;
       public String name;
       public String tel;
    }
    public class AddressBean implements Serializable{
       public String name;
       public String address;
       public String id;
       public String gender;
       public String mobile;
        public String locaddress;
        public String longtitude;
        public String latitude;
    }
}
