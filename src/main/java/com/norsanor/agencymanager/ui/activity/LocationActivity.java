/*
 * Lets the user pick a location and hands it back to the caller as result code 20, with LAT, LNG
 * and ADDRESS extras, and saves it through SharedPrefHelper. A device fix from the AMap client
 * fills address and the two coordinates. The first fix or error after each restart is posted to
 * mHandler, which shows the address and fills the lower list with nearby places. Typed text sends
 * one search request per change, and the reply fills the upper search list. Both lists index into
 * the shared datas field, which holds whichever request last succeeded.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.bean.AddressItemModel;
import com.norsanor.agencymanager.ui.bean.UserSearchAddress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only the search list (list) uses this class as its item listener; the nearby list
 * (location_list1) gets its own listener in dealLogicAfterInitView.
 */
public class LocationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView tv_cancle;
	private LinearLayout linear;
	private LinearLayout linear_search_head;
	private RelativeLayout linear_head;
	private EditText location_search_et;
	private TextView tv_title;
	private RelativeLayout location_linear_title;
	private ImageView store_title_bt;
	RelativeLayout location_relative;
	private TextView tv_show_address;
	private TextView tv_btn_location;
	RelativeLayout location_relative1;
	private LinearLayout linear_fj_address;
	private ListView location_list1;
	ListView list;
	SharedPrefHelper mSh;
	ImageView mSearch_bt;
	private MyAdapter adapter;
	private MyAdapter1 adapter1;
	List<String> strings = new ArrayList<>();
	TextView maddress_et;
	private String lat;
	private String lon;
	/** 第一次进入. */
	private boolean isFirst = true;
	/**
	 * Latest fix, written by the location listeners and read by mHandler and the tv_show_address
	 * click; the doubles stay 0.0 and address stays null until a fix arrives.
	 */
	String address;
	double mLatitude;
	double mLontitude;
	/**
	 * Shared by both lists: it holds the result of the most recent successful search or nearby
	 * request, and both item-click handlers look up the tapped position in it.
	 */
	List<AddressItemModel> datas;

	/**
	 * The listener exists from construction, while the option object is rebuilt on each
	 * initLocation1 call; the client is created in initView and released in onDestroy.
	 */
	public AMapLocationClient mLocationClient1 = null;
	public AMapLocationListener mLocationListener1 = new MyLocationListener1();
	public AMapLocationClientOption mLocationOption1 = null;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.location_activity);
	}

	@Override
	public void initView() {

		// Creating the client and attaching the listener starts nothing; in this class updates
		// begin only when initLocation1 runs from one of the two relocate clicks.
		mLocationClient1 = new AMapLocationClient(getApplicationContext());
		mLocationClient1.setLocationListener(mLocationListener1);

		mSh = SharedPrefHelper.getInstance1();
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		linear = (LinearLayout) findViewById(R.id.linear);
		location_list1 = (ListView) findViewById(R.id.location_list1);
		linear_fj_address = (LinearLayout) findViewById(R.id.linear_fj_address);
		linear.setOnClickListener(this);
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		location_search_et = (EditText) findViewById(R.id.location_search_et);
		tv_title = (TextView) findViewById(R.id.tv_title);
		location_linear_title = (RelativeLayout) findViewById(R.id.location_linear_title);
		linear_head = (RelativeLayout) findViewById(R.id.linear_head);
		linear_search_head = (LinearLayout) findViewById(R.id.linear_search_head);
		tv_title.setText("定位");
		store_title_bt.setOnClickListener(this);
		location_relative = (RelativeLayout) findViewById(R.id.location_relative);
		location_relative.setOnClickListener(this);
		tv_show_address = (TextView) findViewById(R.id.tv_show_address);
		tv_btn_location = (TextView) findViewById(R.id.tv_btn_location);
		tv_btn_location.setOnClickListener(this);
		tv_show_address.setOnClickListener(this);

		location_relative1 = (RelativeLayout) findViewById(R.id.location_relative1);
		location_relative1.setOnClickListener(this);
		mSearch_bt = (ImageView) findViewById(R.id.location_title_search_bt);
		mSearch_bt.setOnClickListener(this);
		list = (ListView) findViewById(R.id.location_list);
		list.setOnItemClickListener(this);
		adapter = new MyAdapter(this, null);
		adapter1 = new MyAdapter1(this, null);
		list.setAdapter(adapter);
		location_list1.setAdapter(adapter1);
		tv_cancle.setOnClickListener(this);
		maddress_et = (TextView) findViewById(R.id.location_title_et);
		// onTextChanged fires for every edit, deletions down to empty text included, so each
		// keystroke stores the text in q and sends its own search request.
		location_search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				q = s.toString();
				getSearchaddress(q);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Focus switches between two layouts: with focus the search header replaces the title bar
		// and the location panel; without focus they swap back.
		location_search_et
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							location_relative.setVisibility(View.GONE);
							linear_head.setVisibility(View.GONE);
							linear_search_head.setVisibility(View.VISIBLE);
							location_linear_title.setVisibility(View.GONE);
						} else {
							location_relative.setVisibility(View.VISIBLE);
							linear_head.setVisibility(View.VISIBLE);
							linear_search_head.setVisibility(View.GONE);
							location_linear_title.setVisibility(View.VISIBLE);
						}
					}
				});

	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	protected void onDestroy() {
		// The client is torn down before super.onDestroy so it stops calling the listener once the
		// activity is gone.
		if (mLocationClient1 != null) {
			mLocationClient1.onDestroy();
		}
		super.onDestroy();
	}

	String strs;

	/**
	 * Created as a field on the UI thread, so messages run on the main looper and may touch views.
	 * Listeners send 0 for a fix and 1 for an error, but only while isFirst is true, so one
	 * message arrives per (re)start.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			mSh.setFirstFJInto(1);
			location_relative.setVisibility(View.GONE);
			linear_fj_address.setVisibility(View.VISIBLE);
			location_relative1.setVisibility(View.VISIBLE);

			adapter1.clear();

			// This runs before the switch, for success and failure alike, using whatever address
			// and coordinates hold at that moment.
			getSearchaddress1(address, "", mLatitude + "," + mLontitude);
			// Both branches clear isFirst, so fixes arriving every 2 s afterwards still overwrite
			// address and coordinates but no longer refresh the screen.
			switch (msg.what) {
			case 0:
				mSh.setLocationAddress(address);
				tv_show_address.setText(address);
				isFirst = false;
				break;
			case 1:
				// On failure the saved address is blanked rather than left at an earlier value.
				mSh.setLocationAddress("");
				tv_show_address.setText("定位失败");
				isFirst = false;
				break;
			}
		}
	};

	@Override
	public void dealLogicAfterInitView() {
		location_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is looked up in datas, which matches this list only when the nearby
				// request was the last to succeed.
				AddressItemModel data = datas.get(position);
				Intent intent = new Intent();

				// AddressItemModel.location is "lng,lat", so index 1 is latitude: "116.40,39.90"
				// saves lat "39.90" and lon "116.40".
				mSh.setLocationLat(datas.get(position).location.split(",")[1]);
				mSh.setLocationLon(datas.get(position).location.split(",")[0]);
				mSh.setLocationAddress(data.district + data.address + data.name);
				mSh.setFirstFJInto(1);
				setResult(20, intent);

				intent.putExtra("LAT", datas.get(position).location.split(",")[1]);
				intent.putExtra("LNG", datas.get(position).location.split(",")[0]);
				intent.putExtra("ADDRESS", data.district + data.address
						+ data.name);
				setResult(20, intent);
				finish();
			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.store_title_bt:
			finish();
			break;
		// Tapping the search area opens search mode and hides the nearby panel and its list.
		case R.id.linear:
			linear_head.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			linear_fj_address.setVisibility(View.GONE);
			location_relative1.setVisibility(View.GONE);
			location_linear_title.setVisibility(View.GONE);
			linear_search_head.setVisibility(View.VISIBLE);
			location_relative.setVisibility(View.GONE);
			break;
		case R.id.location_title_search_bt:
			// The query comes from location_title_et (maddress_et), not from location_search_et,
			// which the text watcher reads.
			q = maddress_et.getText().toString();

			getSearchaddress(q);
			break;
		case R.id.location_relative:
			// 高德地图重新定位
			isFirst = true;
			adapter1.clear();
			mLocationClient1.stopLocation();
			initLocation1();
			showProgressDialog("正在获取地址。。。");
			break;
		case R.id.tv_show_address:
			// Returns the latest fix as text, e.g. 39.9 becomes "39.9"; before any fix these are
			// "0.0" and ADDRESS is null.
			Intent intent = new Intent();
			intent.putExtra("LAT", mLatitude + "");
			intent.putExtra("LNG", mLontitude + "");
			intent.putExtra("ADDRESS", address);
			setResult(20, intent);
			finish();
			break;
		case R.id.tv_btn_location:
			// 高德地图重新定位
			isFirst = true;

			adapter1.clear();
			mLocationClient1.stopLocation();

			initLocation1();
			showProgressDialog("正在获取地址。。。");

			break;
		case R.id.tv_cancle:
			// Leaves search mode and empties the search list, but not datas, which keeps the last
			// search result.
			location_relative.setVisibility(View.VISIBLE);
			linear_head.setVisibility(View.VISIBLE);
			linear_search_head.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
			location_linear_title.setVisibility(View.VISIBLE);
			adapter.clear();
			break;
		}

	}

	/**
	 * Last query text, set by the text watcher and the search button before each search request.
	 */
	String q;

	/**
	 * This sends a request only when a network device is available, and otherwise shows a toast. A
	 * null result is ignored. A status below 0 shows the server message. A non-empty list replaces
	 * both the search list and datas; an empty one empties the search list.
	 */
	public void getSearchaddress(String q) {
		// With no network device the request is skipped and the lists keep their current contents.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			Request1 request = RequestMaker.getInstance().GetSearchAddress(q);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserSearchAddress>() {

						@Override
						public void onComplete(UserSearchAddress result,
								String resultString) {

							if (result != null) {
								if (result.status >= 0) {
									if (result.data != null
											&& result.data.size() > 0) {
										// clear comes before addList because addList appends;
										// without it, each new reply would pile onto the previous
										// one.
										adapter.clear();
										datas = result.data;
										adapter.addList(result.data);

									} else {
										adapter.clear();
										showToast("没有数据");
									}
								} else {
									// 服务器返回错误，status小于0
									Log.e("123123", "123123");
									showToast(result.message);
								}

							}
						}
					});
		}
	}

	/**
	 * Same result handling as getSearchaddress but through BankCardRequest.getAddress: a non-empty
	 * reply replaces the search list and datas, an empty one only shows a toast, and failures are
	 * handled by the ApiCallBack2 defaults alone.
	 */
	public void getSearchAddress(String q, String region,
			String location) {

		BankCardRequest.getAddress(q, region, location,
				new ApiCallBack2<List<AddressItemModel>>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);

					}

					@Override
					public void onMsgSuccess(List<AddressItemModel> param) {
						super.onMsgSuccess(param);
						if (param != null && param.size() > 0) {
							adapter.clear();
							datas = param;
							adapter.addList(param);
						} else {
							showToast("没有数据");
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<AddressItemModel>> t) {
						super.onResultNullOrEmptyList(t);
					}
				});

	}

	/**
	 * Fills the nearby list. mHandler calls it with the fix address as the query, an empty region
	 * and "lat,lng" built from the doubles, e.g. "39.9,116.4". Replies are appended to adapter1,
	 * which callers clear beforehand.
	 */
	public void getSearchaddress1(String q, String region,
			String location) {
		BankCardRequest.getAddress(q, region, location,
				new ApiCallBack2<List<AddressItemModel>>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
						Toast.makeText(LocationActivity.this, errMsg,
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onMsgSuccess(List<AddressItemModel> param) {
						super.onMsgSuccess(param);
						// A non-empty reply also replaces datas, so a later tap on the search list
						// looks its position up in these nearby results.
						if (param != null && param.size() > 0) {
							datas = param;
							adapter1.addList(param);
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<AddressItemModel>> t) {
						super.onResultNullOrEmptyList(t);
						Toast.makeText(LocationActivity.this, "没有附近地址了",
								Toast.LENGTH_SHORT).show();
					}
				});

		// The request above is sent first; this check only adds a toast when no network device is
		// present.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Like the nearby-list handler: index 1 of "lng,lat" is LAT and index 0 is LNG, and
		// ADDRESS is district + address + name; the position must fit datas.
		AddressItemModel data = datas.get(position);
		Intent intent = new Intent();

		mSh.setLocationLat(datas.get(position).location.split(",")[1]);
		mSh.setLocationLon(datas.get(position).location.split(",")[0]);

		mSh.setLocationAddress(data.district + data.address + data.name);
		intent.putExtra("LAT", datas.get(position).location.split(",")[1]);
		intent.putExtra("LNG", datas.get(position).location.split(",")[0]);
		intent.putExtra("ADDRESS", data.district + data.address + data.name);
		mSh.setFirstFJInto(1);
		setResult(20, intent);
		finish();
	}

	/**
	 * Backs the search list. Items are kept in a list of its own: clear, remove2Position and
	 * addList change it and then redraw.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<AddressItemModel> list;
		private Context context;

		public MyAdapter(Context context,
				List<AddressItemModel> newList) {
			// Any null or empty argument gives a fresh ArrayList, so list is never null and clear
			// or addList can run at once.
			if (newList != null && newList.size() > 0) {
				list = newList;
			} else {
				list = new ArrayList<AddressItemModel>();
			}
			this.context = context;
		}

		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		/**
		 * An empty list is skipped; a position outside 0..size-1 on a non-empty list throws from
		 * List.remove.
		 */
		public void remove2Position(int position) {
			if (list != null && list.size() > 0) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		/**
		 * Null or empty input changes nothing and causes no redraw; otherwise items are appended
		 * after the current ones.
		 */
		public void addList(
				List<AddressItemModel> newList) {
			if (newList != null && newList.size() > 0) {
				list.addAll(newList);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// Reports 0 for an empty list, otherwise its size.
			return list != null && list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Reuses a recycled row's ViewHolder from its tag so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.search_item, null);
				vh = new ViewHolder();
				vh.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				vh.tv_address_jd = (TextView) convertView
						.findViewById(R.id.tv_address_jd);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// For district "A", address "B" and name "C", the first line shows "AC" and the second
			// "ABC".
			vh.tv_address.setText(list.get(position).district
					+ list.get(position).name);
			vh.tv_address_jd.setText(list.get(position).district
					+ list.get(position).address + list.get(position).name);

			return convertView;
		}

		public class ViewHolder {
			TextView tv_address;
			TextView tv_address_jd;

		}

	}

	/**
	 * Backs the nearby list; it works like MyAdapter except that rows are inflated from
	 * search_item1.
	 */
	public class MyAdapter1 extends BaseAdapter {
		private List<AddressItemModel> list;
		private Context context;

		public MyAdapter1(Context context,
				List<AddressItemModel> newList) {
			if (newList != null && newList.size() > 0) {
				list = newList;
			} else {
				list = new ArrayList<AddressItemModel>();
			}
			this.context = context;
		}

		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		public void remove2Position(int position) {
			if (list != null && list.size() > 0) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		public void addList(
				List<AddressItemModel> newList) {
			if (newList != null && newList.size() > 0) {
				list.addAll(newList);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return list != null && list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.search_item1, null);
				vh = new ViewHolder();
				vh.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				vh.tv_address_jd = (TextView) convertView
						.findViewById(R.id.tv_address_jd);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_address.setText(list.get(position).district
					+ list.get(position).name);
			vh.tv_address_jd.setText(list.get(position).district
					+ list.get(position).address + list.get(position).name);

			return convertView;
		}

		public class ViewHolder {
			TextView tv_address;
			TextView tv_address_jd;

		}

	}

	/**
	 * 初始化定位模式
	 */
	public void initLocation1() {
		// Continuous high-accuracy updates with address text, Wi-Fi scanning and mock locations
		// off, at a 2000 ms interval; the listener receives every update until the client is
		// stopped.
		mLocationOption1 = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption1
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置返回地址信息
		mLocationOption1.setNeedAddress(true);
		// 设置持续定位
		mLocationOption1.setOnceLocation(false);
		if (mLocationOption1.isOnceLocationLatest()) {
			mLocationOption1.setOnceLocationLatest(true);
		}
		mLocationOption1.setWifiActiveScan(true);
		mLocationOption1.setMockEnable(false);
		// 定位间隔,单位毫秒
		mLocationOption1.setInterval(2000);

		// 给定位客户端对象设置定位参数
		mLocationClient1.setLocationOption(mLocationOption1);
		// 启动定位
		mLocationClient1.startLocation();
	}

	/** 百度地图联网请求. */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Maps each Baidu result type onto the same fields and handler messages as the AMap
		 * listener: GPS, network and offline results set address and coordinates and send 0, while
		 * the three error types set only coordinates and send 1. Other types change nothing and
		 * send nothing.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Receive Location
			StringBuffer sb = new StringBuffer(256);

			sb.append(location.getRadius());

			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				address = location.getAddrStr();
				mLatitude = location.getLatitude();
				mLontitude = location.getLongitude();
				if (isFirst) {
					mHandler.sendEmptyMessage(0);
				}

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				address = location.getAddrStr();
				mLatitude = location.getLatitude();
				mLontitude = location.getLongitude();
				if (isFirst) {
					mHandler.sendEmptyMessage(0);
				}

			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				// Offline results count as success and post message 0 like GPS and network ones.
				address = location.getAddrStr();
				mLatitude = location.getLatitude();
				mLontitude = location.getLongitude();
				if (isFirst) {
					mHandler.sendEmptyMessage(0);
				}
				sb.append("离线定位成功，离线定位结果也是有效的");

			} else if (location.getLocType() == BDLocation.TypeServerError) {
				// Error types leave address as it was, so mHandler shows "定位失败" but the nearby
				// request uses the old address text.
				mLatitude = location.getLatitude();
				mLontitude = location.getLongitude();
				if (isFirst) {
					mHandler.sendEmptyMessage(1);
				}
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				mLatitude = location.getLatitude();
				mLontitude = location.getLongitude();
				if (isFirst) {
					mHandler.sendEmptyMessage(1);
				}
				sb.append("网络不同导致定位失败，请检查网络是否通畅");

			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				mLatitude = location.getLatitude();
				mLontitude = location.getLongitude();
				if (isFirst) {
					mHandler.sendEmptyMessage(1);
				}
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

			}

			Log.e("纬度", mLatitude + "");
			Log.e("经度", mLontitude + "");

		}

	}

	// 高德地图联网请求
	public class MyLocationListener1 implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// A null callback argument is ignored: no field changes and nothing is posted to the
			// handler.
			if (amapLocation != null) {
				// LOCATION_SUCCESS means the fix is usable. Any other code is logged and, on the first
				// result after a (re)start, reported to the handler as a failure.
				if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
					// 可在其中解析amapLocation获取相应内容。
					amapLocation.getLocationType();// 获取当前定位结果来源
					amapLocation.getLatitude();// 获取纬度
					amapLocation.getLongitude();// 获取经度
					lat = amapLocation.getLatitude() + "";
					lon = amapLocation.getLongitude() + "";
					amapLocation.getAccuracy();// 获取精度信息
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");// 定位时间
					Date date = new Date(amapLocation.getTime());
					df.format(date);
					amapLocation.getAddress();// 地址
					// address and the two doubles are set before the message is sent, so mHandler
					// reads this fix when it runs.
					address = amapLocation.getAddress();
					mLatitude = amapLocation.getLatitude();
					mLontitude = amapLocation.getLongitude();
					if (isFirst) {
						mHandler.sendEmptyMessage(0);
					}

					amapLocation.getCountry();// 国家信息
					amapLocation.getProvince();// 省信息
					amapLocation.getCity();// 城市信息
					amapLocation.getDistrict();// 城区信息
					amapLocation.getStreet();// 街道信息
					amapLocation.getStreetNum();// 街道门牌号信息
					amapLocation.getCityCode();// 城市编码
					amapLocation.getAdCode();// 地区编码
					amapLocation.getAoiName();// 获取当前定位点的AOI信息
				} else {
					// 显示错误信息ErrCode是错误码，errInfo是错误信息
					Log.e("AmapError", "location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
					// On error the coordinates and address keep their previous values, which
					// mHandler still passes to the nearby request.
					if (isFirst) {
						mHandler.sendEmptyMessage(1);
					}
				}
			}
		}

	}
}
