/*
 * Screen for creating or editing a merchant's store. Create or edit mode comes from the CREATE
 * extra; edit mode prefills the form from SharedPrefHelper. On submit the form is validated,
 * copied into the shared String fields by getParameter, and sent through CreateStore or
 * ModifyStore. The Baidu LocationClient is configured by initLocation and started after the views
 * exist. MyLocationListener writes the address and coordinates into the same shared fields and
 * asks mHandler to show them on the main thread. The logo is chosen through an ActionSheet, then
 * handled in onActivityResult, which shows the bitmap and writes it under a Pic directory.
 */
package com.norsanor.agencymanager.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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
import com.norsanor.agencymanager.framwork.utils.GsonUtil;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.VerifyCheck;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.UserStore;
import com.norsanor.agencymanager.base.fragment.ActionSheet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class StoreActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
	/**
	 * Request codes for the camera and gallery. onOtherButtonClick and getDialog compare the
	 * chosen position against them, so position 0 starts the camera and position 1 the gallery.
	 */
	private static final int ZHAOXIANG = 0x0;
	private static final int PHOTO = 0x1;
	private static final int PHOTO_CLIP = 0x2;
	private Msg backMsg;
	private Dialog dialog;
	private static boolean flag1 = true;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private String result;
	EditText mStartPrice, mStoreState, mName, mAddress, mTel, mSendMoney,
			mLocalAddress;
	TextView mStartTime, mBussinessTime, mStatus;
	ImageView mTitle_img, mLogo;
	Button mSubmit;
	RelativeLayout mRelativeLayout;
	CheckBox mCb;
	/**
	 * Form values shared by getStore, getParameter, the location listener and the submit calls.
	 * latitude and lontitude are only set by MyLocationListener, so they stay null until a
	 * location callback arrives.
	 */
	String mid, token, name, address, tel, distributionPrice, startPrice,
			locaddress, latitude, lontitude, shopTime, id, storeState, status,
			flag;
	File photoFile;
	SharedPrefHelper mSh;
	Bitmap photo1;
	File file;
	private long photoTimestamp;
	private long imageId;
	String startTime, bussinessTime;
	/**
	 * Result of splitting shopTime on "-": the start time first, then the closing time.
	 */
	String[] times;

	@Override
	public void setContentLayout() {
		// The keyboard is kept hidden on entry, so the first EditText does not open it by itself.
		setContentView(R.layout.store_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// The bundled icon is shown while loading, for an empty URI and on failure. RGB_565
		// decodes at 2 bytes per pixel instead of 4.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon)
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();

		// The launching intent must carry a CREATE string extra. A missing extras bundle or a
		// missing key throws here or at the equals check below.
		flag = this.getIntent().getExtras().getString("CREATE");
		// User id and token go into every request; the store id is only sent by ModifyStore.
		mSh = SharedPrefHelper.getInstance1();
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		id = mSh.getStoreId();
		// 定位
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mName = (EditText) this.findViewById(R.id.store_name);
		mAddress = (EditText) this.findViewById(R.id.store_address);
		mTel = (EditText) this.findViewById(R.id.store_tel);
		mSendMoney = (EditText) this.findViewById(R.id.store_send_money);
		mStartPrice = (EditText) this.findViewById(R.id.store_startprice);
		mStoreState = (EditText) this.findViewById(R.id.store_state);
		mStartTime = (TextView) this.findViewById(R.id.store_start_time);
		mStartTime.setOnClickListener(this);
		mBussinessTime = (TextView) this
				.findViewById(R.id.store_bussiness_time);
		mBussinessTime.setOnClickListener(this);
		mLocalAddress = (EditText) this.findViewById(R.id.store_localAddress);
		mSubmit = (Button) this.findViewById(R.id.store_submite);
		mSubmit.setOnClickListener(this);
		mTitle_img = (ImageView) this.findViewById(R.id.store_title_bt);
		mTitle_img.setOnClickListener(this);
		mLogo = (ImageView) this.findViewById(R.id.store_logo_img);
		mLogo.setOnClickListener(this);
		mRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.store_relative);
		mStatus = (TextView) this.findViewById(R.id.store_status_tv);
		// Default used in create mode, where the status row is hidden and the checkbox cannot
		// change it.
		status = "1";
		mCb = (CheckBox) this.findViewById(R.id.store_status);
		// Checked maps to "1" and unchecked to "-1", the same codes getStore reads back from
		// preferences.
		mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					status = "1";
				} else {
					status = "-1";
				}
			}
		});
		// In create mode the button text is set to the create label. The submit branch tests that
		// text to choose between create and modify, so both places must change together.
		if (flag.equals("创建商铺")) {
			mSubmit.setText("创建商铺");
			mRelativeLayout.setVisibility(View.GONE);
		} else {
			getStore();
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		// The location lookup starts as soon as the screen is shown. The progress dialog is closed
		// by handler message 0 or by the listener's failure branches.
		initLocation();
		mLocationClient.start();
		showProgressDialog("正在获取地址。。。");
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.store_title_bt:
			finish();
			break;
		case R.id.store_logo_img:
			// This activity is the sheet's listener, so the user's choice arrives in
			// onOtherButtonClick.
			ActionSheet.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("拍照", "从相册中选择")
					.setCancelableOnTouchOutside(true).setListener(this)
					.show();
			break;
		case R.id.store_start_time:
			// The picker opens at the current time in 12-hour display, but hourOfDay is still 0 to
			// 23. Minutes are not zero-padded, so 9:05 is stored as "9:5".
			calendar = Calendar.getInstance();
			Dialog dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							mStartTime.setText(hourOfDay + ":" + minute);

						}

					}, calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), false);
			dialog.show();
			break;
		case R.id.store_bussiness_time:
			calendar = Calendar.getInstance();
			Dialog dialog1 = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							mBussinessTime.setText(hourOfDay + ":" + minute);
						}

					}, calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), false);
			dialog1.show();
			break;
		// 点击获取位置
		case R.id.store_localAddress:
			initLocation();
			mLocationClient.start();
			showProgressDialog("正在获取地址。。。");
			mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 2000);
			break;
		case R.id.store_submite:
			// Checks run in order. Only the first failing one shows a toast, and nothing is sent.
			if (mName.getText().toString().equals("")) {
				showToast("店名不能为空");
			} else if (mAddress.getText().toString().equals("")) {
				showToast("店铺地址不能为空");
			} else if (!VerifyCheck.isMobilePhoneVerify(mTel.getText()
					.toString())) {
				showToast("电话号码不正确");
			} else if (mSendMoney.getText().toString().equals("")) {
				showToast("请输入配送费用");
			} else if (mStartPrice.getText().toString().equals("")) {
				showToast("请输入起送价");
			} else if (mStoreState.getText().toString().equals("")) {
				showToast("请填写店铺说明");
			} else if (mStartTime.getText().toString().equals("开业时间")
					|| mBussinessTime.getText().toString().endsWith("停业时间")) {
				showToast("请输入开业或停业时间");
			} else if (mLocalAddress.getText().toString().equals("")) {
				showToast("请定位当前地址");
			} else {
				// getParameter below reassigns locaddress from the field text, so the value sent
				// is the field content either way.
				if (mSh.getLocationAddress().equals("")) {
					locaddress = mLocalAddress.getText().toString();
				} else {
					locaddress = mSh.getLocationAddress();
				}
				showProgressDialog("正在创建，请稍后。。。");
				// Mode is chosen by the button's text, which initView set to the create label in
				// create mode.
				if (mSubmit.getText().toString().equals("创建商铺")) {
					mRelativeLayout.setVisibility(View.GONE);
					getParameter();
					CreateStore(mid, token, name, address, tel, distributionPrice, startPrice, locaddress,
							latitude, lontitude, shopTime, storeState, status);
					new Thread(new Runnable() {

						@Override
						public void run() {
							backMsg = GsonUtil.fromJson(result, Msg.class);
							if (result != null) {
								mHandler.sendEmptyMessage(1);
							}
						}
					}).start();
				} else {
					mRelativeLayout.setVisibility(View.VISIBLE);
					Log.e("定位地址", locaddress + "12312312111111111");
					Log.e("维度", latitude + "12312312111111111");
					Log.e("精度", lontitude + "12312312111111111");
					getParameter();
					ModifyStore(mid, token, name, address, tel, distributionPrice, startPrice, locaddress,
							latitude, lontitude, shopTime, id, storeState, status);
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								mHandler.sendEmptyMessage(1);
							}
						}
					}).start();
				}

			}

			break;
		default:
			break;
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so both cases can touch views.
	 * Message 0 shows the located address. Message 1 returns result code 110 to the caller and
	 * closes the screen.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissProgressDialog();
				mLocalAddress.setText(locaddress);
				break;
			case 1:
				dismissProgressDialog();
				setResult(110);
				finish();
				break;
			}
		}
	};

	/**
	 * Prefills edit mode from preferences. The saved store time must contain "-", or times[1]
	 * throws. For example, "8:30-21:0" splits into "8:30" and "21:0", the format getParameter
	 * builds.
	 */
	public void getStore() {
		name = mSh.getStoreName();
		address = mSh.getStoreAddress();
		tel = mSh.getStoreTel();
		distributionPrice = mSh.getStoreSendMoney();
		startPrice = mSh.getStoreStartPrice();
		storeState = mSh.getStoreState();
		shopTime = mSh.getStoreTime();
		times = shopTime.split("-");
		startTime = times[0];
		bussinessTime = times[1];
		mName.setText(name);
		mAddress.setText(address);
		mTel.setText(tel);
		imageLoader.displayImage(mSh.getStoreLogo(), mLogo, options);
		mSendMoney.setText(distributionPrice);
		mStartPrice.setText(startPrice);
		mStoreState.setText(storeState);
		mStartTime.setText(startTime);
		mBussinessTime.setText(bussinessTime);

		// "1" means open and "-1" means closed; both let the user toggle. Any other value is shown
		// as unreviewed, and the checkbox is locked unchecked.
		status = mSh.getStoreStatus();
		if (status.equals("1")) {
			mCb.setClickable(true);
			mCb.setChecked(true);
			mStatus.setText("营业");
		} else if (status.equals("-1")) {
			mCb.setClickable(true);
			mCb.setChecked(false);
			mStatus.setText("未营业");
		} else {
			mCb.setClickable(false);
			mCb.setChecked(false);
			mStatus.setText("未审核");
		}
	}

	/**
	 * Copies the current form text into the shared fields just before a request is built. The
	 * start and end times are joined with "-" so getStore can split them again.
	 */
	public void getParameter() {
		name = mName.getText().toString();
		address = mAddress.getText().toString();
		tel = mTel.getText().toString();
		distributionPrice = mSendMoney.getText().toString();
		startPrice = mStartPrice.getText().toString();
		locaddress = mLocalAddress.getText().toString();
		shopTime = mStartTime.getText().toString() + "-"
				+ mBussinessTime.getText().toString();
		storeState = mStoreState.getText().toString();
	}

	/**
	 * Does nothing but show a toast when no network device is available. On a non-null response,
	 * retValue above 0 counts as success: it opens MerchantActivity and finishes this screen.
	 * Otherwise the server's retMessage is shown. A null response shows a generic failure toast.
	 */
	public void ModifyStore(String mid, String token, String name,
			String address, String tel, String distributionPrice,
			String startPrice, String locaddress, String latitude,
			String lontitude, String shopTime, String id, String storeState,
			String status) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		} else {
			showProgressDialog("正在提交。。。");
			Request1 request = RequestMaker.getInstance().ModifyStore(mid,
					token, name, address, tel, distributionPrice, startPrice,
					locaddress, latitude, lontitude, shopTime, id, storeState,
					status);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserStore>() {
						@Override
						public void onComplete(UserStore result,
								String resultString) {
							dismissProgressDialog();
							if (result != null) {
								if (result.retValue > 0) {
									Intent intent = new Intent();
									intent.setClass(StoreActivity.this,
											MerchantActivity.class);
									startActivity(intent);
									overridePendingTransition(R.anim.back_enter,
											R.anim.back_exit);
									finish();
								} else {
									showToast(result.retMessage);
								}
							} else {
								showToast("提交失败！！！！");
							}
						}
					});
		}
	}

	/**
	 * Same flow as ModifyStore, but the request has no store id because the store does not exist
	 * yet.
	 */
	public void CreateStore(String mid, String token, String name,
			String address, String tel, String distributionPrice,
			String startPrice, String locaddress, String latitude,
			String lontitude, String shopTime, String storeState, String status) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		} else {
			showProgressDialog("正在创建。。。");
			Request1 request = RequestMaker.getInstance().CreateStore(mid,
					token, name, address, tel, distributionPrice, startPrice,
					locaddress, latitude, lontitude, shopTime, storeState,
					status);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserStore>() {
						@Override
						public void onComplete(UserStore result,
								String resultString) {
							dismissProgressDialog();
							if (result != null) {
								if (result.retValue > 0) {
									Intent intent = new Intent();
									intent.setClass(StoreActivity.this,
											MerchantActivity.class);
									startActivity(intent);
									overridePendingTransition(R.anim.back_enter,
											R.anim.back_exit);
									finish();
								} else {
									showToast(result.retMessage);
								}
							} else {
								showToast("提交失败！！！！");
							}
						}
					});
		}

	}

	// 定位
	public LocationClient mLocationClient = null;
	/**
	 * This one instance is registered in initView and unregistered in onDestroy. Replacing it
	 * would leave the registered listener attached.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	// init myLocationOption
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		int span = 0;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开GPS
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);// 返回的定位结果包含地址描述信息
		option.setIsNeedLocationPoiList(true);// 返回的定位结果包含兴趣点列表
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	// 定位
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Only GPS and network fixes set locaddress and post message 0 to display it. The offline,
		 * server-error, network-exception and criteria-exception branches store coordinates only
		 * and close the dialog directly. Any other type only closes the dialog.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// gps定位成功
				locaddress = location.getAddrStr();
				latitude = String.valueOf(location.getLatitude());
				lontitude = String.valueOf(location.getLongitude());
				mHandler.sendEmptyMessage(0);

				Log.e("gsp定位", "==========");

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位成功
			// 获取经纬度
				locaddress = location.getAddrStr();
				latitude = String.valueOf(location.getLatitude());
				lontitude = String.valueOf(location.getLongitude());
				mHandler.sendEmptyMessage(0);

				Log.e("定位地址", lontitude.toString());

			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				Log.e("离线定位结果", "1");
				dismissProgressDialog();
				latitude = String.valueOf(location.getLatitude());
				lontitude = String.valueOf(location.getLongitude());
				sb.append("离线定位成功，离线定位结果也是有效的");

			} else if (location.getLocType() == BDLocation.TypeServerError) {
				Log.e("服务端网络定位失败", "2");
				dismissProgressDialog();
				latitude = String.valueOf(location.getLatitude());
				lontitude = String.valueOf(location.getLongitude());
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				Log.e("网络不同导致定位失败", "3");
				// After a network failure the field is set to plain text input, so the user can
				// type an address instead.
				mLocalAddress.setInputType(InputType.TYPE_CLASS_TEXT);
				dismissProgressDialog();
				latitude = String.valueOf(location.getLatitude());
				lontitude = String.valueOf(location.getLongitude());
				sb.append("网络不同导致定位失败，请检查网络是否通畅");

			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				Log.e("无法获取有效定位依据导致定位失败", "4");
				dismissProgressDialog();
				latitude = String.valueOf(location.getLatitude());
				lontitude = String.valueOf(location.getLongitude());
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

			} else {
				dismissProgressDialog();
			}
		}

	}

	// 选择相机还是相册
	public void getDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = new String[] { "相机", "相册" };
		builder.setItems(items, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// 相机的制作
						case ZHAOXIANG:
							Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							i.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(), "temp.jpg")));
							startActivityForResult(i, ZHAOXIANG);
							break;
						// 相册的制作
						case PHOTO:

							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(
									MediaStore.Images.Media.INTERNAL_CONTENT_URI,
									"image/*");
							intent.putExtra("crop", "true");
							intent.putExtra("aspectX", 1);// 宽高的比例
							intent.putExtra("aspectY", 1);
							intent.putExtra("outputX", 100);
							intent.putExtra("outputY", 100);
							intent.putExtra("return-data", true);
							startActivityForResult(intent, 100);

							break;
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * A camera result first starts a crop of temp.jpg under request code 5. Every OK result then
	 * tries to read a "data" bitmap from the extras, show it as the logo and save it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == ZHAOXIANG) {
				File pictur = new File(Environment
						.getExternalStorageDirectory() + "/temp.jpg");
				startPhotoZoom(Uri.fromFile(pictur));
			}
			// Any exception in this block, such as a result without a "data" bitmap, is caught and
			// ignored, so the logo and saved files stay as they were.
			try {
				photo1 = (Bitmap) data.getExtras().get("data");

				mLogo.setImageBitmap(photo1);
				String path = Environment.getExternalStorageDirectory()
						.getPath() + "/Pic";
				file = new File(path);
				// 如果目录不存在则创建
				file.mkdirs();
				// The millisecond timestamp is used as both the stored image id and the file name,
				// so the preference value identifies the file written below.
				photoTimestamp = System.currentTimeMillis();
				imageId = photoTimestamp;
				mSh.setImageA(imageId);
				Log.e("aaaa", file.getAbsolutePath());

				// The file gets a .png name, but the bitmap is compressed as JPEG at quality 100.
				photoFile = new File(file.toString() + "/"
						+ photoTimestamp + ".png");
				OutputStream out = new FileOutputStream(photoFile.getPath());
				try {
					photo1.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}
				Log.e("logo地址", photoFile.getAbsolutePath()
						+ photoFile.length());
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks a crop activity for a square 60 by 60 image returned inline ("return-data"), under
	 * request code 5. onActivityResult handles that in its shared branch by reading the "data"
	 * extra.
	 */
	public void startPhotoZoom(Uri uri) {
		// 截取图片
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 开启裁剪
		intent.putExtra("crop", "true");
		// 宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片的大小
		intent.putExtra("outputX", 60);
		intent.putExtra("outputY", 60);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}

	/**
	 * One calendar instance shared by both time pickers and refreshed on each click.
	 */
	private Calendar calendar = null;

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * The camera writes its full image to temp.jpg on external storage; onActivityResult reads
	 * that path back for cropping. The gallery asks for a square 100 by 100 crop returned inline,
	 * under request code 100.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		// 相机的制作
		case ZHAOXIANG:
			flag1 = false;
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(i, ZHAOXIANG);
			break;
		// 相册的制作
		case PHOTO:
			flag1 = false;
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 宽高的比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 100);

			break;
		}
	}
}
