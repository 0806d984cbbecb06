/*
 * Lets the user pick a place on an AMap 2D map and returns its coordinates and name to the caller.
 * The last stored location is marked at start, a keyword search fills the list below the map, and
 * tapping a result moves the map and marker there. choose is the only method that sets lat, lon
 * and address, so "确定" returns whatever was chosen last. The forwarding methods at the end keep
 * the MapView in step with the activity lifecycle.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.SSAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.SearcheAddressModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 地图选点（新增/修改收货地址）：地图先标出当前定位，按关键字搜索地点，点选一条结果后地图移到该点，
 * "确定"把选中的位置交回 AddAddressActivity：RESULT_OK，"LAT"、"LON"（double）和 "ADDRESS"（地点名）。
 */
public class LocationActivity extends BaseActivity {
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;//确定
    private EditText location_key_et;
    private TextView location_search_tv;
    private MapView mMapView;
    private AMap aMap;
    /**
     * The single marker on the map. choose removes it before adding the next one.
     */
    private Marker marker;
    private TextView location_now_tv;
    private ListView location_result_list;
    private SSAdapter adapter;
    private SharePrefHelper mSh;
    /**
     * The picked place; address stays empty until there is one.
     */
    private double lat, lon;
    private String address = "";

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_location);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView is in the layout set by setContentLayout, and needs every lifecycle call.
        mMapView.onCreate(savedInstanceState);
        // Reads mMapView, so initView must have assigned it before this point. The map is obtained
        // only after the view's own onCreate has run.
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(true);
        // 先标出当前定位
        mSh = SharePrefHelper.getInstance();
        // Marks the stored position only when both the latitude and longitude strings are present.
        // Otherwise the map opens with no marker, and 确定 refuses until a search result is picked.
        if (!StringUtil.isNullOrEmpty(mSh.getLatitude()) && !StringUtil.isNullOrEmpty(mSh.getLontitude())) {
            choose(Double.parseDouble(mSh.getLatitude()), Double.parseDouble(mSh.getLontitude()), mSh.getLocation());
        }
    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("选择位置");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("确定");
        tv_right.setOnClickListener(this);
        location_key_et = (EditText) findViewById(R.id.location_key_et);
        location_search_tv = (TextView) findViewById(R.id.location_search_tv);
        location_search_tv.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.location_mapview);
        location_now_tv = (TextView) findViewById(R.id.location_now_tv);
        location_result_list = (ListView) findViewById(R.id.location_result_list);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Starts empty, because SSAdapter adds nothing for a null list.
        adapter = new SSAdapter(this, null);
        location_result_list.setAdapter(adapter);
        location_result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearcheAddressModel model = (SearcheAddressModel) adapter.getItem(position);
                // location is "经度,纬度", e.g. "116.48,39.99".
                String[] sz = model.location.split(",");
                // Tracing the example, sz[0] is 116.48 (longitude) and sz[1] is 39.99 (latitude),
                // which is why this call swaps their order. The label joins district and name with
                // no separator.
                choose(Double.parseDouble(sz[1]), Double.parseDouble(sz[0]), model.district + model.name);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.location_search_tv://搜索
                String key = location_key_et.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(key)) {
                    showToast("请输入地址关键字");
                    return;
                }
                search(key);
                break;
            case R.id.tv_right://确定
                // address is set only by choose, so this refuses until the stored location or a
                // search result has been chosen.
                if (StringUtil.isNullOrEmpty(address)) {
                    showToast("请选择位置");
                    return;
                }
                Intent intent = new Intent();
                // Sent as doubles, so the receiver must read them with getDoubleExtra.
                intent.putExtra("LAT", lat);
                intent.putExtra("LON", lon);
                intent.putExtra("ADDRESS", address);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 选中一个位置：地图移到该点并标出，下方显示地点名。
     */
    private void choose(double lat, double lon, String address) {
        // Replaces the previous choice completely. These three fields are exactly what 确定 sends
        // back.
        this.lat = lat;
        this.lon = lon;
        this.address = address;
        location_now_tv.setText(address);
        LatLng latLng = new LatLng(lat, lon);
        // Null only before the first choice. Removing the old marker keeps a single pin on the
        // map.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions().position(latLng).title(address)
                .icon(BitmapDescriptorFactory.defaultMarker()));
        // Jumps to zoom level 16 around the point without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    /**
     * 按关键字搜索地点（不限城市），结果替换列表。
     */
    public void search(String key) {
        SdjNetWorkManager.searcheAddress(key, "", new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                // The callback uses raw types, so the body's data is cast to the result list type
                // here.
                List<SearcheAddressModel> list = (List<SearcheAddressModel>) msg.getData();
                // Clearing before adding replaces the old results instead of appending to them. A
                // null or empty list leaves the list empty and shows the toast.
                adapter.clear();
                adapter.addList(list);
                if (list == null || list.size() == 0) {
                    showToast("没有找到相关地点");
                }
            }

            // A failed request leaves the previous results in place and shows nothing.
            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
