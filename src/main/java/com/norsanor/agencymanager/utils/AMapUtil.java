/*
 * Converts an AMap search LatLonPoint into the LatLng used by the 2D map; a null point throws.
 */
package com.norsanor.agencymanager.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

    /** 搜索接口的坐标转为地图的坐标 */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
