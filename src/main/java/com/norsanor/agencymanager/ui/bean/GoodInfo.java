/*
 * Carries one line of goods as twelve String fields and moves it between Android components
 * through Parcelable. writeToParcel and CREATOR.createFromParcel walk the same field sequence,
 * from amount through spec. A new field must therefore go in at the same position in both, or
 * every later value shifts. Null strings survive the round trip as null.
 */
package com.norsanor.agencymanager.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodInfo implements Parcelable {

	/**
	 * Android finds this creator by its name CREATOR when it unparcels a GoodInfo. The reader
	 * fills a new instance in exactly the writer's order.
	 */
	public static Parcelable.Creator<GoodInfo> CREATOR = new Parcelable.Creator<GoodInfo>() {
		public GoodInfo createFromParcel(Parcel source) {
			GoodInfo entity = new GoodInfo();
			entity.amount = source.readString();
			entity.commentStatus = source.readString();
			entity.createTime = source.readString();
			entity.gid = source.readString();
			entity.id = source.readString();
			entity.mid = source.readString();
			entity.oid = source.readString();
			entity.price = source.readString();
			entity.shopid = source.readString();
			entity.name = source.readString();
			entity.headPic = source.readString();
			entity.spec = source.readString();
			return entity;
		}

		public GoodInfo[] newArray(int size) {
			return new GoodInfo[size];
		}
	};

	/**
	 * amount : 1
	 * commentStatus : 0
	 * createTime : 1461988244
	 * gid : 18
	 * id : 6
	 * mid : 27
	 * oid : 28
	 * price : 365.00
	 * shopid : 6
	 * name : Hello KittyHello KittyHello Kitty1
	 * headPic : /static/upload/goods/thumb/2016-04-19/1461033311333563.jpg
	 */

	
	public String amount;
	public String commentStatus;
	public String createTime;
	public String gid;
	public String id;
	public String mid;
	public String oid;
	public String price;
	public String shopid;
	public String name;
	public String headPic;
	public String spec;
	@Override
	public String toString() {
		return "GoodInfo [id=" + id + ", oid=" + oid + ", shopid=" + shopid
				+ ", gid=" + gid + ", mid=" + mid + ", price=" + price
				+ ", amount=" + amount + ", createTime=" + createTime
				+ ", commentStatus=" + commentStatus
				+ ", name=" + name + ", headPic=" + headPic + "]";
	}
	



	/**
	 * Returns zero because nothing in the parcel needs special handling.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not consulted. price and amount are written as text, such as 365.00 and 1, with no
	 * numeric conversion.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(amount);
		dest.writeString(commentStatus);
		dest.writeString(createTime);
		dest.writeString(gid);
		dest.writeString(id);
		dest.writeString(mid);
		dest.writeString(oid);
		dest.writeString(price);
		dest.writeString(shopid);
		dest.writeString(name);
		dest.writeString(headPic);
		dest.writeString(spec);
	}

}
