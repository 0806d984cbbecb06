/*
 * A product record that can travel both as a Parcelable and through Java serialization.
 * writeToParcel writes 17 strings, id through sort, and CREATOR rebuilds an instance by reading
 * the same 17 in the same order. toString prints those 17.
 */
package com.norsanor.agencymanager.ui.bean;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * Serializable is needed because TypeModel, itself Serializable, holds a List of ShopEntity.
 * Parcelable lets the same object go into an Intent or Bundle directly.
 */
public class ShopEntity implements Parcelable, Serializable {
	public String id;
	public String shopid;
	public String shopcatid;
	public String mid;
	public String name;
	public String headPic;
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
	public int num;
	/**
	 * The framework looks this field up by name when reading a ShopEntity back. Each readString
	 * below pairs with the writeString at the same position in writeToParcel.
	 */
	public static Parcelable.Creator<ShopEntity> CREATOR = new Parcelable.Creator<ShopEntity>() {
		@Override
		public ShopEntity createFromParcel(android.os.Parcel source) {
			ShopEntity entity = new ShopEntity();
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
			return entity;
		}

		@Override
		public ShopEntity[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Changing a field means editing this list and createFromParcel together, at the same
	 * position. Otherwise every later field is read into its neighbour.
	 */
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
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
	}

	@Override
	public String toString() {
		return "ShopEntity [id=" + id + ", shopid=" + shopid + ", shopcatid="
				+ shopcatid + ", mid=" + mid + ", name=" + name + ", headPic="
				+ headPic + ", price=" + price + ", saleCount=" + saleCount
				+ ", status=" + status + ", stockCount=" + stockCount
				+ ", commentCount=" + commentCount + ", score=" + score
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", remark=" + remark + ", description=" + description
				+ ", sort=" + sort + "]";
	}
}
