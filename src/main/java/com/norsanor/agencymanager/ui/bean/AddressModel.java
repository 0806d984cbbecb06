/*
 * Carries one address between Android components through Parcelable, as fifteen public String
 * fields. writeToParcel writes the fields one after another, and CREATOR.createFromParcel reads
 * them back into a new instance in the same sequence, so the two methods are a matched pair that
 * must change together. A null field survives the round trip as null, because Parcel writes and
 * reads null strings.
 */
package com.norsanor.agencymanager.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址Model
 *
 */
public class AddressModel implements Parcelable {

	/**
	 * createFromParcel must read in exactly the order writeToParcel writes: address, adminTime,
	 * createTime, def, id, latitude, locaddress, lontitude, mid, mobile, name, tel, uid,
	 * updateTime, gender. If one side is reordered, values silently shift into the wrong fields.
	 */
	public static Parcelable.Creator<AddressModel> CREATOR = new Parcelable.Creator<AddressModel>() {
		// Starts from the no-argument constructor, so any field not read here stays null. Each
		// readString call consumes exactly one string that writeToParcel wrote.
		public AddressModel createFromParcel(Parcel source) {
			AddressModel addr = new AddressModel();
			addr.address = source.readString();
			addr.adminTime = source.readString();
			addr.createTime = source.readString();
			addr.def = source.readString();
			addr.id = source.readString();
			addr.latitude = source.readString();
			addr.locaddress = source.readString();
			addr.lontitude = source.readString();
			addr.mid = source.readString();
			addr.mobile = source.readString();
			addr.name = source.readString();
			addr.tel = source.readString();
			addr.uid = source.readString();
			addr.updateTime = source.readString();
			addr.gender = source.readString();
			return addr;
		}

		// Parcel calls this to allocate a typed array when it unparcels several addresses, and
		// each slot starts null.
		public AddressModel[] newArray(int size) {
			return new AddressModel[size];
		}
	};


	public String id;
	public String mid;
	public String uid;
	public String address;
	public String locaddress;
	public String latitude;
	public String lontitude;
	public String def;
	public String mobile;
	public String tel;
	public String name;
	public String gender;
	public String createTime;
	public String updateTime;
	public String adminTime;


	@Override
	public String toString() {
		return "AddressModel [id=" + id + ", mid=" + mid + ", uid=" + uid
				+ ", address=" + address + ", locaddress=" + locaddress
				+ ", latitude=" + latitude + ", lontitude=" + lontitude
				+ ", def=" + def + ", mobile=" + mobile + ", tel=" + tel
				+ ", name=" + name + ", createTime=" + createTime
				+ ", updateTime=" + updateTime + ", adminTime=" + adminTime
				+ "]";
	}

	/**
	 * Returns zero because only strings are written, and none of them is a file descriptor that
	 * needs special handling.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not consulted. latitude and lontitude travel as text, so no number parsing or
	 * rounding happens on either side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(address);
		dest.writeString(adminTime);
		dest.writeString(createTime);
		dest.writeString(def);
		dest.writeString(id);
		dest.writeString(latitude);
		dest.writeString(locaddress);
		dest.writeString(lontitude);
		dest.writeString(mid);
		dest.writeString(mobile);
		dest.writeString(name);
		dest.writeString(tel);
		dest.writeString(uid);
		dest.writeString(updateTime);
		dest.writeString(gender);
	}

}
