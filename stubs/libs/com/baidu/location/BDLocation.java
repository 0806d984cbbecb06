/*
 * Stand-in for Baidu location's BDLocation (com.baidu.location, not served here; see
 * LocationClient): one location result, its type one of the constants below (Baidu's values).
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int mLocType;
    double mLatitude;
    double mLongitude;
    float mRadius;
    String mAddrStr;

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return mRadius;
    }

    /** The address, when the option asked for it and the device's geocoder found one; else null. */
    public String getAddrStr() {
        return mAddrStr;
    }
}
