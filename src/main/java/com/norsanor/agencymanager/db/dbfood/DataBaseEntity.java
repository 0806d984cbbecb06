/*
 * One shopping-cart row held as a plain object: its public fields mirror the getcar_data columns
 * and are filled by CarInfoDao's queries. It implements Parcelable so it can be passed in a
 * Parcel; writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that
 * same order.
 */
package com.norsanor.agencymanager.db.dbfood;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车实体类
 */
public class DataBaseEntity implements Parcelable {

    public String goodsid;// 商品ID
    public String shopid;// 商店ID
    public String name;// 商品名称
    /**
     * Price and stock values are kept as strings, matching their text columns, so they must be
     * parsed before any arithmetic.
     */
    public String price;// 商品价格
    public String srcThumbs;// 商品图片
    public String stockTotal;// 商品库存
    public int num;// 商品数量
    public int position;// 第几个商品

    public String specid;// 规格ID
    public String specprice;// 规格价格
    public String specname;// 规格名称
    public String specstockCount;// 当前规格库存

    public int specnum;// 规格数量

    public String goodscateid;//分类ID


    @Override
    public String toString() {
        return "DataBaseEntity{" +
                "goodsid='" + goodsid + '\'' +
                ", shopid='" + shopid + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", srcThumbs='" + srcThumbs + '\'' +
                ", stockTotal='" + stockTotal + '\'' +
                ", num=" + num +
                ", position=" + position +
                ", specid='" + specid + '\'' +
                ", specprice='" + specprice + '\'' +
                ", specname='" + specname + '\'' +
                ", specstockCount='" + specstockCount + '\'' +
                ", specnum=" + specnum +
                '}';
    }

    // 用于进行flat操作
    public static Creator CREATOR = new Creator() {
        // goodscateid is the last field of the parcel.
        public DataBaseEntity createFromParcel(Parcel in) {
            // A Parcel carries no field names, so any new field has to be added at the same
            // position in both this reader and writeToParcel, or every value after it will land in
            // the wrong field.
            DataBaseEntity newViewPc = new DataBaseEntity();
            // 必须按写入的顺序读
            newViewPc.num = in.readInt();
            newViewPc.name = in.readString();
            newViewPc.goodsid = in.readString();
            newViewPc.shopid = in.readString();
            newViewPc.position = in.readInt();
            newViewPc.srcThumbs = in.readString();
            newViewPc.price = in.readString();


            newViewPc.stockTotal=in.readString();

            newViewPc.specnum = in.readInt();
            newViewPc.specid = in.readString();
            newViewPc.specprice = in.readString();
            newViewPc.specname = in.readString();
            newViewPc.specstockCount = in.readString();
            newViewPc.goodscateid = in.readString();

            return newViewPc;
        }

        public DataBaseEntity[] newArray(
                int size) {
            return null;
        }
    };

    /**
     * Returning 0 reports that the object holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    // 写成员变量数据
    public void writeToParcel(Parcel dest, int flags) {

        // The sequence here is the wire format: num, name, goodsid, shopid, position, srcThumbs,
        // price, stockTotal, specnum, then specid, specprice, specname, specstockCount and
        // goodscateid.
        dest.writeInt(num);
        dest.writeString(name);
        dest.writeString(goodsid);
        dest.writeString(shopid);
        dest.writeInt(position);
        dest.writeString(srcThumbs);
        dest.writeString(price);
        dest.writeString(stockTotal);
        dest.writeInt(specnum);



        dest.writeString(specid);
        dest.writeString(specprice);

        dest.writeString(specname);

        dest.writeString(specstockCount);
        dest.writeString(goodscateid);
    }
}
