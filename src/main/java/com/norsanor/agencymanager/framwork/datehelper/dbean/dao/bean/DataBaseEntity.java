/*
 * One cart item that can travel between components as a Parcelable: writeToParcel writes its eight
 * fields in a fixed order and CREATOR reads them back in the same order.
 */
package com.norsanor.agencymanager.framwork.datehelper.dbean.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车实体类（getcar_data 表的一行）
 */
public class DataBaseEntity implements Parcelable {

	public String entityId;// 商品ID
	public String shopId;// 商店ID
	public String name;// 商品名称
	public double price;// 商品价格
	public String headpic;// 商品图片
	public int num;// 商品数量
	public int position;// 第几个商品
	public String spec;// 规格

	public static final Creator<DataBaseEntity> CREATOR = new Creator<DataBaseEntity>() {
		public DataBaseEntity createFromParcel(Parcel in) {
			DataBaseEntity entity = new DataBaseEntity();
			// 必须按写入的顺序读
			entity.entityId = in.readString();
			entity.shopId = in.readString();
			entity.name = in.readString();
			entity.price = in.readDouble();
			entity.headpic = in.readString();
			entity.num = in.readInt();
			entity.position = in.readInt();
			entity.spec = in.readString();
			return entity;
		}

		public DataBaseEntity[] newArray(int size) {
			return new DataBaseEntity[size];
		}
	};

	/**
	 * 0 because no field is a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * A new field needs a write here and a read at the same place in createFromParcel; a mismatch
	 * shifts every later value.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(entityId);
		dest.writeString(shopId);
		dest.writeString(name);
		dest.writeDouble(price);
		dest.writeString(headpic);
		dest.writeInt(num);
		dest.writeInt(position);
		dest.writeString(spec);
	}
}
