/*
 * Shows one shop position on an AMap 2D map, taken from the "LAT" and "LON" string extras, with
 * custom zoom-in and zoom-out buttons. onCreate reads the coordinates and starts the MapView.
 * setUpMap then places the marker, centres the camera and styles the map, and initView wires the
 * title bar and zoom images. The zoom field holds the last level requested: setUpMap reads it and
 * onClick rewrites it. The MapView gets each activity lifecycle callback through the overrides
 * below, each of which calls super first.
 */
package com.norsanor.agencymanager.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.utils.AMapUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.utils.StatusBarUtil;

public class ShopLocationActivity extends Activity implements View.OnClickListener, AMap.OnMarkerClickListener {
    private MapView mMapView;
    AMap aMap;

    private CameraUpdate mUpdata;
    private LatLonPoint latLonPoint;
    private MarkerOptions markerOption;
    private Marker mGPSMarker;

    private TextView title_tv, tv_right;
    private ImageView title_return, sx_img, fd_img;

    /**
     * This is the starting camera level. The zoom buttons replace it with the level they move to.
     */
    private int zoom = 25;
    private double lat, lon;

    private Marker marker;
    MyLocationStyle myLocationStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化状态栏
        StatusBarCompat.initSystemBar(ShopLocationActivity.this, R.color.white);
        setContentView(R.layout.activity_shoplocation);
        //初始化状态栏字体为深色模式
        StatusBarUtil.StatusBarLightMode(ShopLocationActivity.this, StatusBarUtil.StatusBarLightMode(ShopLocationActivity.this));

        // If an extra is missing, lat or lon stays at 0. If an extra is present but not numeric,
        // parseDouble throws NumberFormatException and onCreate does not finish.
        if (getIntent().hasExtra("LAT")) {
            lat = Double.parseDouble(getIntent().getStringExtra("LAT"));
        }
        if (getIntent().hasExtra("LON")) {
            lon = Double.parseDouble(getIntent().getStringExtra("LON"));
        }
        Log.i("qaz", "onClick: 坐标" + lat + "-----" + lon);

        mMapView = (MapView) findViewById(R.id.mapview);
        // The MapView must receive onCreate with the saved state before getMap is called on it.
        mMapView.onCreate(savedInstanceState);
        // aMap is null on every new activity instance, so this setup runs once per creation.
        if (aMap == null) {
            aMap = mMapView.getMap();
            //显示实时交通状况
            aMap.setTrafficEnabled(true);
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            // Longitude is passed first to match setUpMap's parameter order. setUpMap then builds
            // a latitude-first LatLonPoint.
            setUpMap(lon, lat);
        }
        initView();

    }

    //设置地图
    private void setUpMap(double longitude, double latitude) {
        aMap.setOnMarkerClickListener(this);//地图添加点的监听器
        // 地图上展示的标记
        latLonPoint = new LatLonPoint(latitude, longitude);
        addMarkersToMap(AMapUtil.convertToLatLng(latLonPoint), "位置");
        // The camera centres on the same converted point as the marker, so the shop appears in the
        // middle of the view.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 25));  //显示中心点和手机比例尺
        // This overrides the 25 passed just above; the map clamps it to its own maximum level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));

        //地图上 自己当前位置转圈圈

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon));//设置定位蓝点的Icon图标
        myLocationStyle.strokeColor(Color.argb(33, 255, 76, 121));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0);//线宽
        myLocationStyle.radiusFillColor(Color.argb(33, 255, 76, 121));// 设置圆形的填充颜色

        aMap.setMyLocationType(0);

        aMap.setMyLocationStyle(myLocationStyle);
        // The built-in zoom controls are hidden because sx_img and fd_img take their place.
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置是否显示缩放按钮
        aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }

    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("商家位置");

        tv_right = (TextView) findViewById(R.id.tv_right);
        // The right-hand title action is hidden on this screen.
        tv_right.setVisibility(View.GONE);

        sx_img = (ImageView) findViewById(R.id.sx_img);
        // sx_img and fd_img both go to onClick, which tells them apart by view id.
        sx_img.setOnClickListener(this);

        fd_img = (ImageView) findViewById(R.id.fd_img);
        fd_img.setOnClickListener(this);
    }

    private void addMarkersToMap(
            LatLng latlng, String address) {
        Log.i("qaz", "22222222onResponseMessage: " + latlng);
        // The anchor puts the icon's horizontal centre and 70% of its height on the coordinate.
        // The new marker is stored in the marker field.
        marker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.current_location_icon)))
                .anchor(0.5f, (float) 0.7)
                .position(latlng)
                .draggable(true)
        );
        marker.showInfoWindow();
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in initView reach this switch. Any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;

            case R.id.sx_img://缩小
                // The buttons step one level from the map's current zoom, within the map's own
                // minimum and maximum levels.
                if (aMap.getCameraPosition().zoom <= aMap.getMinZoomLevel()) {
                    Toast.makeText(ShopLocationActivity.this, "已经缩小到最小", Toast.LENGTH_SHORT).show();
                } else {
                    // The level is rounded before stepping so that it lands on a whole level. For
                    // example, a camera at 17.4 rounds to 17 and moves to 16, and one at 17.6
                    // rounds to 18 and moves to 17.
                    zoom = Math.round(aMap.getCameraPosition().zoom) - 1;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                }
                break;

            case R.id.fd_img://放大
                if (aMap.getCameraPosition().zoom >= aMap.getMaxZoomLevel()) {
                    Toast.makeText(ShopLocationActivity.this, "已经放大到最大", Toast.LENGTH_SHORT).show();
                } else {
                    // This mirrors zoom-out. A camera at 17.4 goes to 18. The check above shows a
                    // toast instead when the camera is already at or beyond the maximum level.
                    zoom = Math.round(aMap.getCameraPosition().zoom) + 1;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                }
                break;

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The map resumes drawing only after the activity itself has resumed.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its own state into the same bundle that onCreate later passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed last, after the activity's own teardown, and releases its
        // resources.
        mMapView.onDestroy();
    }

}
