/*
 * Stand-in for Baidu location's LocationClientOption (com.baidu.location, not served here; see
 * LocationClient). The stand-in client reads openGps and isNeedAddress; the other settings
 * concern Baidu's own positioning and are kept only.
 */
package com.baidu.location;

/**
 * Setters here only store each value, with no check or defaulting; LocationMode offers just
 * Hight_Accuracy, while Baidu's enum also has Battery_Saving and Device_Sensors.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    String mCoorType;
    int mScanSpan;
    boolean mIsNeedAddress;
    boolean mOpenGps;
    boolean mLocationNotify;
    boolean mIsNeedLocationDescribe;
    boolean mIsNeedLocationPoiList;
    boolean mIgnoreKillProcess;
    boolean mIgnoreCacheException;
    boolean mEnableSimulateGps;

    public void setLocationMode(LocationMode locationMode) {
        mLocationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        mLocationNotify = locationNotify;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        mIsNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        mIsNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        mIgnoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        mIgnoreCacheException = ignoreCacheException;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        mEnableSimulateGps = enableSimulateGps;
    }
}
