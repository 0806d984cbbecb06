/*
 * Screen for adding a delivery address: the user fills in name, phone and street address, and taps
 * the location field to get a one-off fix from the Baidu LocationClient. MyLocationListener stores
 * the coordinates and the address string in fields, then posts to `handler`, which writes the
 * address into the location field on the UI. Saving validates the inputs and sends those fields
 * through RequestMaker and getNetWorkDate. A positive retValue posts to `mHandler`, which closes
 * the screen. initView must run before any click, because it creates the client and reads the
 * token and user id.
 */
package com.norsanor.agencymanager.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.VerifyCheck;
import com.norsanor.agencymanager.ui.bean.UserAddAddress;

public class NewAddressActivity extends BaseActivity {
	EditText mName, mPhone, mAddress, mLocation;
	Button mYesBt;
	String address, token, locaddress, mid;
	ImageView mTitle_img;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Passed as the `def` argument on every save and never changed here.
	 */
	String def = "0";
	/**
	 * These stay 0.0 until a callback arrives. If the user types the location by hand, "0.0" is
	 * sent for both.
	 */
	double mLatitude, mLontitude;
	private SharedPrefHelper mSh;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.newaddress_activity);
	}

	@Override
	public void initView() {
		// The listener is registered once here. onDestroy unregisters it and stops the client, so
		// a late callback cannot reach a finished screen.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mSh = SharedPrefHelper.getInstance1();
		token = mSh.getUserToken1();
		mid = mSh.getUserId();
		mYesBt = (Button) findViewById(R.id.newaddress_bt);
		mYesBt.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.newaddress_name);
		mPhone = (EditText) findViewById(R.id.newaddress_phone);
		mAddress = (EditText) findViewById(R.id.newaddress_address);
		mLocation = (EditText) findViewById(R.id.newaddress_location_tv);
		mLocation.setOnClickListener(this);
		mTitle_img = (ImageView) findViewById(R.id.newaddress_title_img);
		mTitle_img.setOnClickListener(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	protected void onDestroy() {
		// Unregister and stop run before super.onDestroy, while the client is still usable.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.newaddress_title_img:
			finish();
			break;
		case R.id.newaddress_location_tv:
			// Options are applied before start() so the request uses them. Each tap reconfigures
			// and starts again. The dialog is dismissed by `handler` on both the success and the
			// failure path.
			initLocation();
			mLocationClient.start();
			showProgressDialog("正在定位");
			break;
		case R.id.newaddress_bt:
			String name = mName.getText().toString().trim();
			String phone = mPhone.getText().toString().trim();
			String address = mAddress.getText().toString().trim();
			 // The checks run in order and stop at the first failure, so only one toast shows.
			 if(name.equals("")){
				showToast("用户名不能为空");
				return;
			}
			if(!VerifyCheck.isMobilePhoneVerify(phone)){
				showToast("手机号格式不正确");
				return;
			}
			if(address.equals("")){
				showToast("地址不能为空");
				return;
			}
			// Only this exact text blocks the save. Anything else passes, including an empty
			// field.
			if(mLocation.getText().toString().equals("定位收获地址")){
				showToast("请定位收获地址");
				return;
			}
			// The coordinates become strings by concatenation (for example 39.9 becomes "39.9").
			// The location text is sent as typed, and gender is sent as null.
			updatAddress(mid, token, phone, address, name, mLocation.getText().toString(), mLatitude + "", mLontitude + "", def, null);
			break;
		default:
			break;
		}
	}

	public void updatAddress(String id, String token, String mobile, String address, String name, String locaddress,
			String mLatitude, String mLontitude, String def, String gender) {
		// With no network, only a toast is shown. No dialog opens and nothing is sent.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			showProgressDialog("正在保存地址。。。");
			Request1 request1 = RequestMaker.getInstance().updateAddress(id, token, mobile, address, name, locaddress,
					mLatitude, mLontitude, def, gender);

			getNetWorkDate(request1, new HttpRequestAsyncTask.OnCompleteListener<UserAddAddress>() {

				@Override
				public void onComplete(UserAddAddress result, String msg) {
					dismissProgressDialog();
					// A null result only closes the dialog, with no message to the user. A
					// non-positive retValue keeps the screen open and shows the server's
					// retMessage.
					if (result != null) {
						if (result.retValue > 0) {
							Log.e("1111", "添加地址成功");
							mHandler.sendEmptyMessage(0);
						} else {
							Log.e("123", "联网超时");
							showToast(result.retMessage);
						}

					}
				}
			});
		}
	}

	/**
	 * Receives the listener's posts. what 0 copies locaddress into the field, and what 1 tells the
	 * user to type the address by hand. The dialog is closed for both values.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				mLocation.setText(locaddress);
				break;
			case 1:
				Toast.makeText(NewAddressActivity.this, "定位失败，请手动输入后保存", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Any message finishes the activity. It is only posted after a successful save.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};

	/** 设置相关参数 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
		// With "bd09ll", mLatitude and mLontitude are in that coordinate system, and they are sent
		// to the server in it.
		option.setCoorType("bd09ll");
		int span = 0;
		option.setScanSpan(span);// 定位请求的间隔
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 需要POI结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	/** 实现定位回调监听 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			// Coordinates are overwritten on every callback, including failed ones. A failure
			// after a good fix therefore replaces the earlier values.
			mLatitude = location.getLatitude();
			mLontitude = location.getLongitude();
			sb.append(location.getRadius());
			// GPS, network and offline fixes keep the address and post 0. Server errors and network
			// or criteria exceptions post 1. Any other code also posts 1, so the dialog is closed.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				locaddress = location.getAddrStr();
				handler.sendEmptyMessage(0);
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				locaddress = location.getAddrStr();
				handler.sendEmptyMessage(0);

			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				locaddress = location.getAddrStr();
				handler.sendEmptyMessage(0);
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				handler.sendEmptyMessage(1);
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				handler.sendEmptyMessage(1);
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				handler.sendEmptyMessage(1);
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			} else {
				handler.sendEmptyMessage(1);
			}

		}

	}

}
