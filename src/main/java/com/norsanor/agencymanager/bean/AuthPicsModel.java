/*
 * Carries one picture source string across Android Parcel boundaries. The constructor is
 * protected, so other classes get instances through CREATOR, which rebuilds them from a Parcel.
 */
package com.norsanor.agencymanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthPicsModel implements Parcelable{
    public String src;

    /**
     * Reads src back from the same position where writeToParcel wrote it.
     */
    protected AuthPicsModel(Parcel in) {
        src = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<AuthPicsModel> CREATOR = new Creator<AuthPicsModel>() {
        @Override
        public AuthPicsModel createFromParcel(Parcel in) {
            return new AuthPicsModel(in);
        }

        @Override
        public AuthPicsModel[] newArray(int size) {
            return new AuthPicsModel[size];
        }
    };

}
