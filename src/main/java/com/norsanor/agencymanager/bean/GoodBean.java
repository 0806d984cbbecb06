/*
 * Pairs a goods id and a spec id with an int amount that defaults to 0.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class GoodBean implements Serializable{
    public String specid;//该分类下名称ID
    public int amount;//当前商品个数
    public String goodsid;//商品ID
}
