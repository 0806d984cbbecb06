/*
 * Holds a shop's comment summary, with count and rank strings and a list of PJItemModel entries.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class PJModel implements Serializable {
    public String shopid;
    public String all;//全部评论
    public String good;
    public String bad;
    public String sgood;
    public String rank;//总评分
    public String serviceRank;//服务评分
    public String goodsRank;//商品评分
    public String deliverRank;//配送评分
    public List<PJItemModel> data;

    /**
     * Prints every field. data goes through List.toString and PJItemModel.toString, e.g.
     * data=[PJItemModel{score='5', ...}], or data=null when unset.
     */
    @Override
    public String toString() {
        return "PJModel{" +
                "shopid='" + shopid + '\'' +
                ", all='" + all + '\'' +
                ", good='" + good + '\'' +
                ", bad='" + bad + '\'' +
                ", sgood='" + sgood + '\'' +
                ", rank='" + rank + '\'' +
                ", serviceRank='" + serviceRank + '\'' +
                ", goodsRank='" + goodsRank + '\'' +
                ", deliverRank='" + deliverRank + '\'' +
                ", data=" + data +
                '}';
    }
}
