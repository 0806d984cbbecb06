package com.norsanor.agencymanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A business area (商圈) or picked place: its address, city and coordinates. Passed between the
 * address screens as a Serializable extra, or in a Parcelable list ("LIST").
 */
public class SQBean implements Serializable, Parcelable {

    public String address;
    public String city;
    public double lat;
    public double lon;

    public SQBean() {
    }

    protected SQBean(Parcel in) {
        address = in.readString();
        city = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SQBean> CREATOR = new Creator<SQBean>() {
        @Override
        public SQBean createFromParcel(Parcel in) {
            return new SQBean(in);
        }

        @Override
        public SQBean[] newArray(int size) {
            return new SQBean[size];
        }
    };
}
