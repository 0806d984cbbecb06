/*
 * Shop name, picture and phone number carried as a Parcelable. writeToParcel writes headPic, name
 * and tel, and the CREATOR reads them back in that order.
 */
package com.norsanor.agencymanager.ui.bean;

import android.os.Parcelable;

public class ShopInfo implements Parcelable {
	public String headPic;
	public String name;
	public String tel;
	/**
	 * OrderCreateModel reads its shop with readParcelable, which needs this public static CREATOR
	 * to rebuild the object.
	 */
	public static Parcelable.Creator<ShopInfo> CREATOR = new Parcelable.Creator<ShopInfo>() {
		@Override
		public ShopInfo createFromParcel(android.os.Parcel source) {
			ShopInfo info = new ShopInfo();
			info.headPic = source.readString();
			info.name = source.readString();
			info.tel = source.readString();
			return info;
		}

		@Override
		public ShopInfo[] newArray(int size) {
			return null;
		}
	};

	@Override
	public String toString() {
		return "ShopInfo [name=" + name + ", headPic=" + headPic + ", tel="
				+ tel + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(headPic);
		dest.writeString(name);
		dest.writeString(tel);
	}
}
