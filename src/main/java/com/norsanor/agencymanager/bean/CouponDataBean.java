/*
 * Holds the coupon list as DataItem entries, each keeping its name, spending threshold, amount off
 * and validity window as strings.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券
 */
public class CouponDataBean implements Serializable {
    public List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }

    public static class DataItem implements Serializable {
        public String name;//名字
        public String achieve;//满多少可用
        public String reduce;//减多少
        public String validTime;//开始时间
        public String expireTime;//结束时间
    }
}
