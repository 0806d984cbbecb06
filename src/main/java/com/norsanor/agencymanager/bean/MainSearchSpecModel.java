/*
 * Holds one spec option of a goods item: spec id, goods id, spec text, natures, price, and stock
 * and sale counts, all as Strings, with a toString that prints all seven fields.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class MainSearchSpecModel implements Serializable{
    public String specid;
    public String goodsid;
    public String spec;
    public String natures;
    public String price;
    public String stockCount;
    public String saleCount;

    @Override
    public String toString() {
        return "MainSearchSpecModel{" +
                "specid='" + specid + '\'' +
                ", goodsid='" + goodsid + '\'' +
                ", spec='" + spec + '\'' +
                ", natures='" + natures + '\'' +
                ", price='" + price + '\'' +
                ", stockCount='" + stockCount + '\'' +
                ", saleCount='" + saleCount + '\'' +
                '}';
    }
}
