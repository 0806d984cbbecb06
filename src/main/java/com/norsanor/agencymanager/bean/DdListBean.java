/*
 * Holds an order list reply. data is a list of orders, and each order carries its shop, order
 * time, status code and text, comment state, paid amount, item count, delivery fee, minimum price
 * and a list of product images.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */
public class DdListBean implements Serializable {
    /**
     * getData returns this field unchanged, so a null here reaches the caller.
     */
    public List<DdListInBean> data;

    public List<DdListInBean> getData() {
        return data;
    }

    /**
     * Amounts and counts are kept as text, while issueStatus alone is an int, so compare it as a
     * number.
     */
    public static class DdListInBean implements Serializable {
        public String orderid;//订单id
        public String shopid;//店铺id
        public String shopname;//店铺名称
        public String shoppic;//店铺图片
        public String smartTime;//下单时间
        public String status;//订单状态
        public String status_now;//订单状态文字
        public String commentStatus;//评价状态
        public String actualPrice;//实付金额
        public String goodscount;//商品件数
        public String type;//订单类型 0普通 1团购
        public int issueStatus;//退款状态 0未申请退款 1商家待审核 2平台待审核 3商家拒绝退款 4平台拒绝退款 5退款完成
        public String distributionPrice;//配送费
        public String startPrice;//起送价
        /**
         * One order can hold several image entries, and each entry has only a src address.
         */
        public List<Imglist> imglist;//商品图片

        public String getOrderid() {
            return orderid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShoppic() {
            return shoppic;
        }

        public String getSmartTime() {
            return smartTime;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_now() {
            return status_now;
        }

        public String getCommentStatus() {
            return commentStatus;
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public String getGoodscount() {
            return goodscount;
        }

        public List<Imglist> getImglist() {
            return imglist;
        }
    }

    public static class Imglist implements Serializable {
        public String src;//商品图片地址
    }
}
