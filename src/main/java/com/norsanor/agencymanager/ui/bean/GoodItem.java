/*
 * Describes one goods item and passes it between Android components through Parcelable, and
 * toString prints every field for logging. writeToParcel writes nineteen String fields, id through
 * spec, and CREATOR.createFromParcel reads them back into a new instance in that same sequence, so
 * both lists must change together. The three fields of other kinds, headThumbs, num and natures,
 * are left out of the parcel.
 */
package com.norsanor.agencymanager.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoodItem implements Parcelable {

	/**
	 * The reader consumes strings strictly in the writer's order. If a field is inserted on one
	 * side only, every later field receives its neighbour's value; for example, sort would land in
	 * cat_name.
	 */
	public static Parcelable.Creator<GoodItem> CREATOR = new Parcelable.Creator<GoodItem>() {
		public GoodItem createFromParcel(Parcel source) {
			GoodItem entity = new GoodItem();
			entity.id = source.readString();
			entity.shopid = source.readString();
			entity.shopcatid = source.readString();
			entity.mid = source.readString();
			entity.name = source.readString();
			entity.headPic = source.readString();
			entity.price = source.readString();
			entity.saleCount = source.readString();
			entity.status = source.readString();
			entity.stockCount = source.readString();
			entity.commentCount = source.readString();
			entity.score = source.readString();
			entity.createTime = source.readString();
			entity.updateTime = source.readString();
			entity.remark = source.readString();
			entity.description = source.readString();
			entity.sort = source.readString();
			entity.cat_name = source.readString();
			entity.spec = source.readString();
			return entity;
		}

		// Parcel uses this when it reads an array or typed list of items, and the slots stay null
		// until they are filled.
		public GoodItem[] newArray(int size) {
			return new GoodItem[size];
		}
	};

	/**
	 * id : 1
	 * shopid : 1
	 * shopcatid : 1
	 * mid : 27
	 * name : 百合
	 * headPic : /static/upload/goods/2016-04-19/1461033198345133.jpg
	 * price : 30.00
	 * saleCount : 1
	 * status : 1
	 * stockCount : 4651
	 * commentCount : 1
	 * score : 100.00
	 * createTime : 1461033199
	 * updateTime : 1461033199
	 * remark :
	 * description :
	 * sort : 100
	 * cat_name : 生鲜水果
	 */

	public String id;
	public String shopid;
	public String shopcatid;
	public String mid;
	public String name;
	public String headPic;
	/**
	 * headThumbs is not parcelled, so an item rebuilt by CREATOR has it as null, and code that
	 * reads a parcelled item must handle that.
	 */
	public ThumbsModel headThumbs;
	public String price;
	public String saleCount;
	public String status;
	public String stockCount;
	public String commentCount;
	public String score;
	public String createTime;
	public String updateTime;
	public String remark;
	public String description;
	public String sort;
	public String cat_name;
	/**
	 * num is the only int field. It starts at 0, and because it is left out of the parcel, an
	 * unparcelled item always has 0 here.
	 */
	public int num;
	public String spec;
	/**
	 * natures is held in memory and shown by toString, but it is not written to the parcel, so it
	 * comes back null.
	 */
	public ArrayList<String> natures;

	@Override
	public String toString() {
		return "GoodItem [id=" + id + ", shopid=" + shopid + ", shopcatid="
				+ shopcatid + ", mid=" + mid + ", name=" + name + ", headPic="
				+ headPic + ", price=" + price + ", saleCount=" + saleCount
				+ ", status=" + status + ", stockCount=" + stockCount
				+ ", commentCount=" + commentCount + ", score=" + score
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", remark=" + remark + ", description=" + description
				+ ", sort=" + sort + ", cat_name=" + cat_name
				+ ", num=" + num+", spec="+spec+", natures="+natures+"]";
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(shopid);
		dest.writeString(shopcatid);
		dest.writeString(mid);
		dest.writeString(name);
		dest.writeString(headPic);
		dest.writeString(price);
		dest.writeString(saleCount);
		dest.writeString(status);
		dest.writeString(stockCount);
		dest.writeString(commentCount);
		dest.writeString(score);
		dest.writeString(createTime);
		dest.writeString(updateTime);
		dest.writeString(remark);
		dest.writeString(description);
		dest.writeString(sort);
		dest.writeString(cat_name);
		dest.writeString(spec);
	}

}
