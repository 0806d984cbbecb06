/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry here serves: start()
 * reports once, to every registered listener on the main thread, the device's newest last known
 * location from Android's LocationManager (GPS left out unless the option opens it), with the
 * geocoder's address when asked; TypeCriteriaException when there is none or no permission.
 * Coordinates are the device's (WGS84), not Baidu's. stop() drops a report not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context mContext;
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        final LocationClientOption option = mOption;
        mStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation result = locate(option);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStarted) {
                            return;
                        }
                        for (BDLocationListener listener : mListeners) {
                            listener.onReceiveLocation(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void stop() {
        mStarted = false;
    }

    private BDLocation locate(LocationClientOption option) {
        BDLocation result = new BDLocation();
        Location newest = null;
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                if (!option.mOpenGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        if (newest == null) {
            result.mLocType = BDLocation.TypeCriteriaException;
            return result;
        }
        result.mLocType = LocationManager.GPS_PROVIDER.equals(newest.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.mLatitude = newest.getLatitude();
        result.mLongitude = newest.getLongitude();
        result.mRadius = newest.getAccuracy();
        if (option.mIsNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(result.mLatitude, result.mLongitude, 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                    result.mAddrStr = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // no address: the result keeps its coordinates
            }
        }
        return result;
    }
}
