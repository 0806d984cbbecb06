/*
 * Favourite-shop reply: a numeric result code and the list of shop records.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的店铺列表；code 为 -10100702 时没有收藏
 */
public class ShopDataBean implements Serializable {
    public int code;
    public List<ShopInfoBean> data;

    public List<ShopInfoBean> getData() {
        return data;
    }
}
