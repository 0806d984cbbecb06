/*
 * Hosts the app's four main pages behind a bottom radio bar, keeping one fragment per tab in a
 * fixed array and showing one at a time through FragmentUtil. On creation it restores any saved
 * fragments and tab index. initView then starts repeating location updates and a background
 * service, runs the first-launch update and promotion calls, stores the push registration ID and
 * may show an identity-check dialog before it wires the bar. The inner listener writes each
 * location fix to SharedPrefHelper. Back presses go through a two-press exit whose static flag a
 * delayed handler message resets, and from Android M on, onResume opens a permissions screen when
 * any listed permission is missing.
 */
package com.norsanor.agencymanager.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.appmanager.AppManager;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.update.UpdateUtil;
import com.norsanor.agencymanager.base.util.FragmentUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.UserDataInfo;
import com.norsanor.agencymanager.ui.fragment.CommunityFragment;
import com.norsanor.agencymanager.ui.fragment.FriendFragment;
import com.norsanor.agencymanager.ui.fragment.MmFragment;
import com.norsanor.agencymanager.ui.fragment.UserFragment;
import com.norsanor.agencymanager.ui.permission.PermissionsChecker;
import com.norsanor.agencymanager.ui.service.MyService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("Override")
public class MainActivity extends FragmentActivity {

	FrameLayout mFrameLayout;
	RadioGroup radioGroup;
	RadioButton mCommunity_rb;
	RadioButton mMm_rb;
	RadioButton mFriend_rb;
	RadioButton mMy_rb;
	ImageView mLoading;
	private MmFragment mMmFragment = new MmFragment();
	private CommunityFragment mCommunityFragment = new CommunityFragment();
	private FriendFragment mFriendFragment = new FriendFragment();
	private UserFragment mMyFragment = new UserFragment();
	/**
	 * Tab order is fixed here: 0 MmFragment, 1 FriendFragment, 2 CommunityFragment, 3
	 * UserFragment; the restore code in onCreate, the radio listener and selectedindex all use
	 * these indices.
	 */
	Fragment[] fragments = new Fragment[] { mMmFragment, mFriendFragment,
			mCommunityFragment, mMyFragment };
	/**
	 * Tab shown when the bar is first built: 0 on a fresh start, or the value restored from the
	 * saved state.
	 */
	int selectedindex = 0;
	private FragmentUtil fragmentUtil;
	FragmentManager manager;
	private int width;
	private int height;
	private SharedPrefHelper mSh;
	private UserDataInfo data;
	private Map<Integer, TextView> mapTv;
	private Map<Integer, ImageView> mapJian;
	private int flag = 1;
	Dialog dialog;
	Button bt;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	/**
	 * Created in initView and stopped and released in onDestroy.
	 */
	public AMapLocationClient mLocationClient1 = null;
	public AMapLocationListener mLocationListener1 = new MyLocationListener1();
	private PermissionsChecker mPermissionsChecker; // 权限检测器
	static final String[] PERMISSIONS = new String[] {
			"android.permission.ACCESS_NETWORK_STATE",
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.READ_PHONE_STATE",
			"android.permission.CALL_PHONE",
			"android.permission.SEND_SMS",
			"android.permission.RECEIVE_SMS",
			"android.permission.READ_SMS",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"};
	/**
	 * Passed to PermissionsActivity and matched again in onActivityResult to recognise its result.
	 */
	private static final int REQUEST_CODE = 0; // 请求码

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Each branch stores the attached fragment only when the matching field is null, so a
		// field that already holds an instance keeps it.
		if (mMmFragment == null && fragment instanceof MmFragment) {
			mMmFragment = (com.norsanor.agencymanager.ui.fragment.MmFragment) fragment;
		} else if (mCommunityFragment == null
				&& fragment instanceof CommunityFragment) {
			mCommunityFragment = (CommunityFragment) fragment;
		} else if (mFriendFragment == null
				&& fragment instanceof FriendFragment) {
			mFriendFragment = (FriendFragment) fragment;
		} else if (mMyFragment == null && fragment instanceof UserFragment) {
			mMyFragment = (UserFragment) fragment;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mPermissionsChecker = new PermissionsChecker(this);
		AppManager.getAppManager().addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		mapTv = new HashMap<Integer, TextView>();
		mapJian = new HashMap<Integer, ImageView>();
		// The keys read here must match those written in onSaveInstanceState; a fragment found
		// under a key replaces the fresh instance in its fixed slot, e.g. the one saved as
		// "PersonalFragment" goes to slot 1.
		if (savedInstanceState != null) {// 非首次启动
			FragmentManager manager = getSupportFragmentManager();
			MmFragment mt = (MmFragment) manager.getFragment(savedInstanceState,
					"MainFragment");
			CommunityFragment mt1 = (CommunityFragment) manager.getFragment(
					savedInstanceState, "CommunityMainFragment2");
			FriendFragment mt2 = (FriendFragment) manager.getFragment(
					savedInstanceState, "PersonalFragment");
			UserFragment mt4 = (UserFragment) manager.getFragment(
					savedInstanceState, "shop");
			if (mt != null) {
				fragments[0] = mt;
			}
			if (mt1 != null) {
				fragments[2] = mt1;
			}
			if (mt2 != null) {
				fragments[1] = mt2;
			}
			if (mt4 != null) {
				fragments[3] = mt4;
			}
			// Bundle.getInt returns 0 when the key is absent, so a state saved without an index
			// reopens the first tab.
			selectedindex = savedInstanceState.getInt("selectedindex");
		}
		// Runs after the restore so that initBottomBar sees the restored array and index.
		initView();
	}

	/**
	 * Sends a one-off market promotion report with a fixed market name; each callback only defers
	 * to ApiCallBack2's default handling, so the result is not used here.
	 */
	public void tjMarket() {
		ShopRequest.marketTj("豌豆荚", new ApiCallBack2<Msg>(){

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}



	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		// 缺少权限时, 进入权限配置页面
		if (isMNC() && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			startPermissionsActivity();
		}
	}


	/**
	 * Stops and releases the location client before the superclass teardown, guarded by a null
	 * check.
	 */
	@Override
	protected void onDestroy() {
		if (mLocationClient1 != null) {
			mLocationClient1.stopLocation();
			mLocationClient1.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * True from API 23 (Android 6.0) on, where dangerous permissions are granted at runtime.
	 */
	public static boolean isMNC() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE,
				PERMISSIONS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refusal from the permissions screen ends this activity.
		if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			finish();
		}
	}

	/**
	 * Order matters: mSh must be fetched before the update and promotion checks and before
	 * showMydialog, and the views must be looked up before initBottomBar attaches its listener to
	 * radioGroup.
	 */
	public void initView() {
		mLocationClient1 = new AMapLocationClient(getApplicationContext());
		mLocationClient1.setLocationListener(mLocationListener1);
		initLocation1();
		// 启动定位
		mLocationClient1.startLocation();
		Intent service = new Intent(MainActivity.this, MyService.class);
		startService(service);
		
		mSh = SharedPrefHelper.getInstance1();
		// The update runs only when the stored flag is 1, and the next step always sets it to 0,
		// so a later launch skips it: 1 → update, then 0 → no update.
		if (mSh.getFirstGoLoading() == 1) {
			mSh.setDownLoadApp(1);
			UpdateUtil.getUpdateUtil(MainActivity.this, width, height)
					.doUpdate(true);
		}
		mSh.setFirstGoLoading(0);
		
		//推广接口
		if (mSh.getFirstInto() == 0) {
		    // The flag is set before the request is sent, so the promotion call is made once even
		    // if it fails.
		    mSh.setFirstInto(1);
		    tjMarket();
		}
		
		
		String registid = JPushInterface.getRegistrationID(MainActivity.this);
		// Only a non-empty ID is written; an empty one leaves any previously saved ID in place.
		if (!StringUtil.isNullOrEmpty(registid)) {
			SharedPrefHelper.setRegistrationID(registid);
		}

		mCommunity_rb = (RadioButton) findViewById(R.id.main_bottom_rg_mm);
		mFriend_rb = (RadioButton) findViewById(R.id.main_bottom_rg_friend);
		mMm_rb = (RadioButton) findViewById(R.id.main_bottom_rg_mm);
		mMy_rb = (RadioButton) findViewById(R.id.main_bottom_rg_my);
		radioGroup = (RadioGroup) findViewById(R.id.main_bottom_rg);
		mFrameLayout = (FrameLayout) findViewById(R.id.main_framlayout);
		// activity_main 与另一代的 MainActivity 共用: 显示本代的四个页签, 隐藏另一代的页签和文字
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			View tab = radioGroup.getChildAt(i);
			// A GONE child becomes VISIBLE, and a VISIBLE or INVISIBLE one becomes GONE, so the
			// layout's initial visibilities decide which tabs remain.
			tab.setVisibility(tab.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		}
		findViewById(R.id.main_text_bar).setVisibility(View.GONE);
		
		// Taken when either the stored user id or the token is non-empty; showMydialog then
		// decides from the auth state whether anything appears.
		if (!mSh.getUserId().equals("")||!mSh.getUserToken1().equals("")) {
			// 提示个人认证
			showMydialog();
		}
		
		initBottomBar();

	}

	/**
	 * Hides every fragment in the array except the given one, compared by reference, then shows
	 * that one in a single committed transaction.
	 */
	public void change(Fragment frament) {
		FragmentTransaction ft = manager.beginTransaction();
		for (Fragment f : fragments) {
			if (f != frament) {
				ft.hide(f);
			}
		}
		ft.show(frament);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// Back is consumed and routed to exit(), returning false; other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			result=false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Static, so the first-press state is shared by every instance of this activity; exit() sets
	 * it and mHandler clears it.
	 */
	private static boolean isExit = false;

	/**
	 * Any message clears the flag; exit() posts one after 2000 ms, which gives a two-second window
	 * for the second Back press.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// Second press inside the window: stop location updates, reset PXNum to 0 and close
			// the app through AppManager.
			mLocationClient1.stopLocation();
			mSh.setPXNum(0);
			AppManager.getAppManager().exitApplication(MainActivity.this);
		}
	}

	private void initBottomBar() {
		// Receives the array after any restore in onCreate, so the restored instances are the ones
		// it switches between.
		fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(),
				R.id.main_framlayout);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				findViewById(R.id.main_bottom_rg_mm).setSelected(false);
				switch (checkedId) {
				case R.id.main_bottom_rg_mm:
					fragmentUtil.switchTo(0);
					break;
				case R.id.main_bottom_rg_friend:
					fragmentUtil.switchTo(1);
					break;
				case R.id.main_bottom_rg_community:
					fragmentUtil.switchTo(2);
					break;
				case R.id.main_bottom_rg_my:
					fragmentUtil.switchTo(3);
					break;
				default:
					break;
				}
			}
		});

		// Shows the current tab first, then checks its button; if that button was not already
		// checked, checking it fires the listener above, which switches to the same index again.
		fragmentUtil.switchTo(selectedindex);
		switch (selectedindex) {
		//选中第一个
		case 0:
			((RadioButton) radioGroup.findViewById(R.id.main_bottom_rg_mm))
					.setChecked(true);
			break;
		case 1:
			((RadioButton) radioGroup.findViewById(R.id.main_bottom_rg_friend))
					.setChecked(true);
			break;
		case 2:
			((RadioButton) radioGroup
					.findViewById(R.id.main_bottom_rg_community))
					.setChecked(true);
			break;
		case 3:
			((RadioButton) radioGroup.findViewById(R.id.main_bottom_rg_my))
					.setChecked(true);
			break;
		// An index outside 0–3 checks no button.
		default:
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FragmentManager manager = getSupportFragmentManager();
		List<Fragment> fragments = manager.getFragments();

		// Nothing is written when getFragments returns null, so a later onCreate restores no
		// fragments and falls back to index 0.
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof MmFragment) {
					manager.putFragment(outState, "MainFragment", fragment);
				}

				if (fragment instanceof CommunityFragment) {
					manager.putFragment(outState, "CommunityMainFragment2",
							fragment);
				}
				if (fragment instanceof FriendFragment) {
					manager.putFragment(outState, "PersonalFragment", fragment);
				}
				if (fragment instanceof UserFragment) {
					manager.putFragment(outState, "shop", fragment);
				}
			}
			outState.putInt("selectedindex", fragmentUtil.getIndex());
		}
	}

	/**
	 * Seconds left on the confirm-button countdown; starts at 60 and startCount's runnable
	 * decrements it.
	 */
	int timecount = 60;

	/**
	 * A new dialog is built on each call. When auth is "1" and FirstNameYes is "1", it shows a
	 * confirm button with a countdown and clears the flag so it appears once. When auth is "2", it
	 * shows a rejection text whose button opens NameYesActivity. In any other state the dialog is
	 * built but not shown.
	 */
	public void showMydialog() {
		dialog = new Dialog(MainActivity.this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.myalertdialog);
		bt = (Button) dialog.findViewById(R.id.mydialog_bt);
		tv1 = (TextView) dialog.findViewById(R.id.mydialog_tv1);
		if (mSh.getAuth().toString().equals("1") && mSh.getFirstNameYes().toString().equals("1")) {
		    mSh.setFirstNameYes("0");
		    bt.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    dialog.dismiss();
	                }
		    });
		    startCount();
		    dialog.show();
		} else if (mSh.getAuth().equals("2")) {
			tv1.setText("很遗憾！可能您在操作过程中疏忽导"
					+ "\n致您的信息没有通过审核，请您仔细检"
					+ "\n查后重新上传");
			bt.setText("立即上传");
			bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,
							NameYesActivity.class);
					MainActivity.this.startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	}

	/**
	 * Each run decrements timecount and sends hd a 4 to refresh the button, reposting itself one
	 * second later until the count reaches 0 and hd gets a 5; from 60 that gives 59 refreshes,
	 * then the close. The first run happens on a new thread, and later runs happen on hd's thread.
	 */
	public void startCount() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				timecount--;
				if (timecount <= 0) {
					hd.sendEmptyMessage(5);
				} else {

					hd.sendEmptyMessage(4);
					hd.postDelayed(this, 1000);
				}

			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Created during construction with that thread's looper, so bt and dialog are updated there.
	 */
	Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4: // 刷新按钮上的倒计时
				bt.setText("确定" + "(" + timecount + ")");
				break;
			case 5: // 倒计时结束，关闭弹框
				// The flag is cleared again on timeout before the dialog is closed.
				mSh.setFirstNameYes("0");
				dialog.dismiss();
				break;
			}
		};
	};

	/**
	 * 位置
	 */
	private String mLatitude;
	private String mLontitude;
	private String address;
	public AMapLocationClientOption mLocationOption1 = null;

	/**
	 * 定位监听
	 */
	public class MyLocationListener1 implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (null != location) {
				// errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
				if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
					location.getLocationType();
					location.getLatitude();
					location.getLongitude();
					// Latitude, longitude and address are stored as strings in SharedPrefHelper,
					// and each successful fix overwrites the previous values.
					mLatitude = String.valueOf(location.getLatitude());
					mLontitude = String.valueOf(location.getLongitude());
					mSh.setLocationLat(mLatitude);
					mSh.setLocationLon(mLontitude);
					location.getAccuracy();
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");// 定位时间
					Date date = new Date(location.getTime());
					df.format(date);
					location.getAddress();
					address = location.getAddress();
					mSh.setLocationAddress(address);
					location.getCountry();
					location.getProvince();
					location.getCity();
					location.getDistrict();
					location.getStreet();
					location.getStreetNum();
					location.getCityCode();
					location.getAdCode();
					location.getAoiName();
				} else {
					// 定位失败
					Log.e("AmapError", "location Error, ErrCode:"
							+ location.getErrorCode() + ", errInfo:"
							+ location.getErrorInfo());
				}
			}
		}
	}

	// 默认的定位参数
	public void initLocation1() {
		// Asks for high-accuracy, repeating fixes with reverse-geocoded addresses every 2000 ms
		// and mock locations off; this must run after initView creates mLocationClient1, which
		// receives the option.
		mLocationOption1 = new AMapLocationClientOption();
		// 使用高精度模式
		mLocationOption1.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		// 给予请求的地址，的到逆地址
		mLocationOption1.setNeedAddress(true);
		mLocationOption1.setOnceLocation(false);// 设置为非一次定位，循环
		if (mLocationOption1.isOnceLocationLatest()) {
			mLocationOption1.setOnceLocationLatest(true);
		}
		mLocationOption1.setWifiActiveScan(true);// 设置强制刷新wifi
		mLocationOption1.setMockEnable(false);
		// 设置定位的间隔
		mLocationOption1.setInterval(2000);
		mLocationClient1.setLocationOption(mLocationOption1);
		mLocationClient1.startLocation();
	}

}
