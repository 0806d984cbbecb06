/*
 * Carries one order between Android components as a Parcelable: its ids, times, statuses, price,
 * goods, delivery address, shop and comment record. writeToParcel flattens the fields in a fixed
 * sequence, and CREATOR.createFromParcel reads them back in that same sequence. The parcel stores
 * no field names, so the two methods must change together. toString prints all 24 fields on one
 * line.
 */
package com.norsanor.agencymanager.ui.bean;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderCreateModel implements Parcelable {
	public String addressid;
	public String cancelTime;
	public String commentStatus;
	public String completeTime;
	public String createTime;
	public String deviceid;
	public String id;
	public String mid;
	public String ordersn;
	public String payStatus;
	public String payStatus__name;
	public String payTime;
	public String payType;
	public String price;
	public String remark;
	public String shopid;
	public String status;
	public String status__name;
	public List<GoodInfo> goods;
	public AddressModel address;
	public ShopInfo shop;
	public String distributionPrice;
	public String cancelReason;
	public OrderPLModel comments;
	/**
	 * Android finds this public static field by reflection when unparcelling. The reads below
	 * follow writeToParcel one for one: 18 strings, then goods, address and shop, then two
	 * strings, then comments.
	 */
	public static Parcelable.Creator<OrderCreateModel> CREATOR = new Parcelable.Creator<OrderCreateModel>() {
		@Override
		public OrderCreateModel createFromParcel(android.os.Parcel source) {
			OrderCreateModel model = new OrderCreateModel();
			model.addressid = source.readString();
			model.cancelTime = source.readString();
			model.commentStatus = source.readString();
			model.completeTime = source.readString();
			model.createTime = source.readString();
			model.deviceid = source.readString();
			model.id = source.readString();
			model.mid = source.readString();
			model.ordersn = source.readString();
			model.payStatus = source.readString();
			model.payStatus__name = source.readString();
			model.payTime = source.readString();
			model.payType = source.readString();
			model.price = source.readString();
			model.remark = source.readString();
			model.shopid = source.readString();
			model.status = source.readString();
			model.status__name = source.readString();
			// readTypedList fills a fresh list, building each element through GoodInfo.CREATOR.
			// This matches the writeTypedList call on the writing side.
			List<GoodInfo> temp = new ArrayList<GoodInfo>();
			source.readTypedList(temp, GoodInfo.CREATOR);
			model.goods = temp;
			// Nested Parcelables are read with their own class loader so the framework can resolve
			// the class name that writeParcelable stored.
			model.address = source.readParcelable(AddressModel.class
					.getClassLoader());
			model.shop = source.readParcelable(ShopInfo.class.getClassLoader());
			model.distributionPrice = source.readString();
			model.cancelReason = source.readString();
			// comments went in through writeValue, which tags the value with its kind.
			// OrderPLModel is Serializable, so it comes back through Java deserialization as an
			// Object and needs the cast.
			model.comments = (OrderPLModel) source.readValue(OrderPLModel.class
					.getClassLoader());
			return model;
		}

		@Override
		public OrderCreateModel[] newArray(int size) {
			return null;
		}
	};

	@Override
	public String toString() {
		return "OrderCreateModel [id=" + id + ", mid=" + mid + ", shopid="
				+ shopid + ", status=" + status + ", status__name="
				+ status__name + ", payStatus=" + payStatus
				+ ", payStatus__name=" + payStatus__name + ", addressid="
				+ addressid + ", createTime=" + createTime + ", payTime="
				+ payTime + ", completeTime=" + completeTime
				+ ", cancelReason=" + cancelReason + ", price=" + price
				+ ", payType=" + payType + ", remark=" + remark
				+ ", cancelTime=" + cancelTime + ", ordersn=" + ordersn
				+ ", deviceid=" + deviceid + ", commentStatus=" + commentStatus
				+ ", goods=" + goods + ", address=" + address + ", shop="
				+ shop + ", comments=" + comments + ", distributionPrice="
				+ distributionPrice + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(addressid);
		dest.writeString(cancelTime);
		dest.writeString(commentStatus);
		dest.writeString(completeTime);
		dest.writeString(createTime);
		dest.writeString(deviceid);
		dest.writeString(id);
		dest.writeString(mid);
		dest.writeString(ordersn);
		dest.writeString(payStatus);
		dest.writeString(payStatus__name);
		dest.writeString(payTime);
		dest.writeString(payType);
		dest.writeString(price);
		dest.writeString(remark);
		dest.writeString(shopid);
		dest.writeString(status);
		dest.writeString(status__name);
		dest.writeTypedList(goods);
		dest.writeParcelable(address, flags);
		dest.writeParcelable(shop, flags);
		dest.writeString(distributionPrice);
		dest.writeString(cancelReason);
		dest.writeValue(comments);
	}
}
