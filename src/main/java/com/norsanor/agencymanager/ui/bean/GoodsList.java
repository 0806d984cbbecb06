/*
 * Serializable container that pairs one ShopSJModel in shop with a list of TypeModel entries in
 * goods_list.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsList implements Serializable {

    /**
     * shop : {"id":"1","shopTime":"3650嘎嘎嘎","startPrice":"1.00","distributionPrice":"2.00","automsg":"1111","name":"便利店"}
     * goods_list : [{"name":"花菜","price":"1.00","imageUrl":"/static/home/img/upload_02.png"},{"name":"花菜2","price":"2.00","imageUrl":"/static/home/img/upload_04.png"}]
     */

    public ShopSJModel shop;
    /**
     * Serialization succeeds only if shop and every TypeModel in this list are Serializable at run
     * time, because they are written along with this object.
     */
    public List<TypeModel> goods_list;

    @Override
    public String toString() {
        return "ShopSJGoodsResponse [shop=" + shop + ", goods_list=" + goods_list + "]";
    }

}
