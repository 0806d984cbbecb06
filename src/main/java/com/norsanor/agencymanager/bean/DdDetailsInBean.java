/*
 * Describes one order as a tree: order fields kept as strings, plus nested lists and objects for
 * status steps, after-sale steps, shipping, goods, discounts, shop and delivery address. Most
 * fields are private with getters, while issueInfo, hasExpress and several nested fields are
 * public and read directly. The whole tree is Serializable, and DdStatusInfo is also Parcelable.
 */
package com.norsanor.agencymanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情数据
 */
public class DdDetailsInBean implements Serializable {
    private String orderid;//订单id
    private String ordersn;//订单编号
    private String shopid;//店铺id
    private String type;//订单类型 0普通 1团购
    private String status;//支付状态
    private String status_name;//支付显示状态
    /**
     * The same DdStatusInfo type as issueInfo below: one list for the order's progress and one for
     * its after-sale progress.
     */
    private List<DdStatusInfo> status_info;//订单状态信息
    public List<DdStatusInfo> issueInfo;//售后状态信息
    private String issue;//是否申诉 "1":是
    private String createTime;//下单时间
    private String endTime;//支付截止时间(秒)
    private String expectTime;//送达时间
    private String remark;//备注
    private String paySource;//支付类型
    private String cancelReason;//取消原因
    private String commentStatus;//评价状态
    private String goodsCount;//商品总数
    private String goodsCates;//商品种类
    /**
     * Amounts are strings as received, so any arithmetic on them needs parsing first.
     */
    private String actualPrice;//实付金额
    private String distributionPrice;//配送费
    private String startPrice;//起送价
    public String hasExpress;//是否有物流 "1":有
    private DdExpress express;//物流
    private List<DdGoods> goods;
    private List<DdDiscount> discount;
    private DdShop shop;
    private DdAddress address;

    /**
     * Getters return the stored references, so changing a returned list changes this bean.
     */
    public String getOrderid() {
        return orderid;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getShopid() {
        return shopid;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public List<DdStatusInfo> getStatus_info() {
        return status_info;
    }

    public String getIssue() {
        return issue;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getPaySource() {
        return paySource;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsCates() {
        return goodsCates;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getDistributionPrice() {
        return distributionPrice;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public DdExpress getExpress() {
        return express;
    }

    public List<DdGoods> getGoods() {
        return goods;
    }

    public List<DdDiscount> getDiscount() {
        return discount;
    }

    public DdShop getShop() {
        return shop;
    }

    public DdAddress getAddress() {
        return address;
    }

    /**
     * 状态信息：订单跟踪页经 Intent 传递，所以是 Parcelable
     */
    public static class DdStatusInfo implements Serializable, Parcelable {
        private String name;
        private String time;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other would swap name and time.
         */
        protected DdStatusInfo(Parcel in) {
            name = in.readString();
            time = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(time);
        }

        @Override
        public int describeContents() {
            // 0: none of the written fields is a file descriptor.
            return 0;
        }

        /**
         * Required by Parcelable: the platform uses it to rebuild single items and arrays when
         * unparcelling.
         */
        public static final Creator<DdStatusInfo> CREATOR = new Creator<DdStatusInfo>() {
            @Override
            public DdStatusInfo createFromParcel(Parcel in) {
                return new DdStatusInfo(in);
            }

            @Override
            public DdStatusInfo[] newArray(int size) {
                return new DdStatusInfo[size];
            }
        };
    }

    /**
     * Nested types must be Serializable too, because serializing the outer bean writes every
     * object it refers to. expressName and expressNo go through getters, while status is public.
     */
    public static class DdExpress implements Serializable {
        public String status;//物流状态
        private String expressName;//快递公司
        private String expressNo;//快递单号
        /**
         * Tracking entries, each a text with its time.
         */
        private List<DdExpressData> expressData;

        public String getExpressName() {
            return expressName;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public List<DdExpressData> getExpressData() {
            return expressData;
        }
    }

    public static class DdExpressData implements Serializable {
        public String context;//物流信息
        public String time;
    }

    /**
     * One line of goods; price and amount are strings, so a subtotal needs parsing, e.g. "12.50"
     * and "2" give 25.00.
     */
    public static class DdGoods implements Serializable {
        private String name;
        private String spec;//规格
        private String price;
        private String amount;//数量
        private String src;//图片

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        public String getSrc() {
            return src;
        }
    }

    /**
     * One discount line, read through its public fields.
     */
    public static class DdDiscount implements Serializable {
        public String type_name;//优惠名称
        public String price;
    }

    public static class DdShop implements Serializable {
        private String name;
        private String headPic;
        private String tel;

        public String getName() {
            return name;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getTel() {
            return tel;
        }
    }

    public static class DdAddress implements Serializable {
        private String name;
        private String mobile;
        private String address;
        private String locaddress;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getLocaddress() {
            return locaddress;
        }
    }
}
