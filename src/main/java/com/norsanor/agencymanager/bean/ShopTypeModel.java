/*
 * Parcelable record of the id, name and icon strings. writeToParcel writes them in that order, and
 * the protected constructor reads them back in the same order, so any new field must go into both
 * at the same position. CREATOR rebuilds single instances and arrays from a Parcel.
 */
package com.norsanor.agencymanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类  名： ShopTypeModel
 */
public class ShopTypeModel implements Parcelable {
    public String id;
    public String name;
    public String icon;

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special contents, such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(icon);
    }

    protected ShopTypeModel(Parcel in) {

        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
    }

    public static final Creator<ShopTypeModel> CREATOR = new Creator<ShopTypeModel>() {
        @Override
        public ShopTypeModel createFromParcel(Parcel in) {
            return new ShopTypeModel(in);
        }

        @Override
        public ShopTypeModel[] newArray(int i) {
            return new ShopTypeModel[i];
        }
    };

}
