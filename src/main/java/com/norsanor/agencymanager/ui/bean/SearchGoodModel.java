/*
 * A searched product moved between Android components as a Parcelable. writeToParcel puts 17
 * strings and then the int num into the parcel, and the CREATOR reads them back in that sequence
 * into a new instance. toString prints all 18 fields on one line.
 */
package com.norsanor.agencymanager.ui.bean;

import android.os.Parcelable;

/**
 * 搜索的商品
 */
public class SearchGoodModel implements Parcelable {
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
	/**
	 * num is the only non-string field. It is written last with writeInt, so the reader must also
	 * end with readInt rather than readString.
	 */
	public int num;
	/**
	 * Rebuilds an instance field by field. The eighteen reads must mirror writeToParcel exactly,
	 * since the parcel holds no names.
	 */
	public static final Parcelable.Creator<SearchGoodModel> CREATOR = new Parcelable.Creator<SearchGoodModel>() {
		@Override
		public SearchGoodModel createFromParcel(android.os.Parcel source) {
			// Fields start unset and are filled strictly in write order. A parcel written by any
			// other class would fill them with shifted data.
			SearchGoodModel entity = new SearchGoodModel();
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
			entity.num = source.readInt();
			return entity;
		}

		@Override
		public SearchGoodModel[] newArray(int size) {
			return null;
		}
	};

	@Override
	public String toString() {
		return "SearchGoodModel [id=" + id + ", shopid=" + shopid
				+ ", shopcatid=" + shopcatid + ", mid=" + mid + ", name="
				+ name + ", headPic=" + headPic + ", price=" + price
				+ ", saleCount=" + saleCount + ", status=" + status
				+ ", stockCount=" + stockCount + ", commentCount="
				+ commentCount + ", score=" + score + ", createTime="
				+ createTime + ", updateTime=" + updateTime + ", remark="
				+ remark + ", description=" + description + ", sort=" + sort
				+ ", num=" + num + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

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
		dest.writeInt(num);
	}
}
