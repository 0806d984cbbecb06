/*
 * Edits an existing address or creates a new one, chosen by the FLAG extra: "1" means edit, with
 * the fields prefilled from intent extras, and any other value means create. The two radio buttons
 * keep the gender field at "1" or "2". The location row opens LocationActivity, and
 * onActivityResult copies the picked coordinates and place text into latitude, lontitude and
 * locaddress. Confirm sends modifyAddress with the extras' ids when editing, or updateAddress with
 * the stored user id and token when creating, while delete sends DeleteAddress. On a positive
 * retValue the callbacks close the screen through a Handler message; otherwise they show the
 * server's retMessage.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.bean.UserAddAddress;
import com.norsanor.agencymanager.ui.bean.UserAddress;

public class ModifyAddressActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	Button mDelete_bt;
	Button mYes;
	SharedPrefHelper mSh;
	/**
	 * mid, token and aid are filled from extras only in edit mode and stay null when creating an
	 * address.
	 */
	String mid;
	String token;
	String aid;
	EditText mName;
	EditText mPhone;
	EditText mAddress;
	String address;
	/**
	 * Holds the FLAG extra, which initView and onClickEvent dereference, so the launching intent
	 * must carry it.
	 */
	String flag;
	/**
	 * Set from the DEF extra in edit mode and to "1" after a successful Default call; both save
	 * requests send it.
	 */
	String def;
	TextView dingwei;
	LinearLayout linear2;
	/**
	 * "1" for the man button and "2" for the women button; it starts at "1" until a button or the
	 * GEN extra changes it.
	 */
	String gender = "1";

	ImageView mTitle_img;
	// request code for picking a location
	public static final int REQUEST_CODE_LOCATION = 1;
	// result code returned by the location picker
	public static final int RESULT_CODE_LOCATION = 20;

	/**
	 * Come from extras when editing and are overwritten whenever the location picker returns.
	 */
	String locaddress;
	String latitude, lontitude;

	RadioButton man;
	RadioButton women;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.modifyaddress_activity);
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		mSh = SharedPrefHelper.getInstance1();
		mDelete_bt = (Button) findViewById(R.id.modifyaddress_title_del);
		mDelete_bt.setOnClickListener(this);
		mYes = (Button) findViewById(R.id.modifyaddress_bt);
		mYes.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.modifyaddress_name);
		mPhone = (EditText) findViewById(R.id.modifyaddress_phone);
		mAddress = (EditText) findViewById(R.id.modifyaddress_address);
		man = (RadioButton) findViewById(R.id.address_man);
		man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Reacting only to becoming checked means the other button's uncheck event in the
				// same group cannot overwrite the value.
				if(arg1) {
					gender = "1";
				}
			}
		});
		women = (RadioButton) findViewById(R.id.address_women);
		women.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1) {
					gender = "2";
				}
			}
		});
		linear2 = (LinearLayout) findViewById(R.id.address_linear2);
		linear2.setOnClickListener(this);
		dingwei = (TextView) findViewById(R.id.address_dingwei);
		// The next line dereferences flag, so a missing FLAG extra stops initView there.
		flag = intent.getExtras().getString("FLAG");
		if (flag.toString().equals("1")) {
			mName.setText(intent.getExtras().getString("NAME"));
			mPhone.setText(intent.getExtras().getString("PHOTO"));
			mAddress.setText(intent.getExtras().getString("ADDRESS"));
			address = mAddress.getText().toString();
			mid = intent.getExtras().getString("MID");
			token = intent.getExtras().getString("TOKEN");
			aid = intent.getExtras().getString("AID");
			
			locaddress = intent.getExtras().getString("LOCADDRESS");
			latitude = intent.getExtras().getString("LATITUDE");
			lontitude = intent.getExtras().getString("LONTITUDE");
			def = intent.getExtras().getString("DEF");
			dingwei.setText(locaddress);
			// GEN is read twice and must be present in edit mode. Checking a button fires its
			// listener, so a GEN of "0" checks man and gender becomes "1".
			gender = intent.getExtras().getString("GEN");
			if(intent.getExtras().getString("GEN").equals("2")) {
				women.setChecked(true);
			}else {
				man.setChecked(true);
			}
		}
		mTitle_img = (ImageView) findViewById(R.id.modify_title_img);
		mTitle_img.setOnClickListener(this);
		// This re-syncs gender with whichever button is checked after the listeners are attached,
		// for example a button checked by the layout itself in create mode.
		if(man.isChecked()) {
			gender = "1";
		}
		if(women.isChecked()) {
			gender = "2";
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * Any message finishes the activity, so sendEmptyMessage(0) from a network callback closes the
	 * screen on the handler's thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			finish();
		};
	};

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.modify_title_img:
			finish();
			break;
		case R.id.modifyaddress_title_del:
			// Delete only queues the request. The screen closes once the server reports success;
			// a new address has nothing to delete, so the screen just closes.
			if (flag.toString().equals("1")) {
				Delete(mid, token, aid);
			} else {
				finish();
			}
			break;

		case R.id.address_linear2:
			Intent intent = new Intent(this, LocationActivity.class);
			// The picker's answer is matched in onActivityResult by the result code
			// RESULT_CODE_LOCATION, not by this request code.
			startActivityForResult(intent, REQUEST_CODE_LOCATION);
			break;

		case R.id.modifyaddress_bt:
			// act is sent only on the edit path. The create path sends def instead.
			String act = "update";
			String mobile = mPhone.getText().toString();
			address = mAddress.getText().toString();
			String name = mName.getText().toString();
			Log.e("Xxxxxx", gender);
			if (flag.toString().equals("1")) {
				ModifyAddress(mid, token, mobile, address, name, locaddress,
						latitude, lontitude, act, aid, gender);
			} else {
				updatAddress(mSh.getUserId(), mSh.getUserToken1(), mobile, 
						address, name, locaddress, latitude, lontitude, def, gender);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns early with a toast when there is no network. Otherwise a positive retValue shows the
	 * message and closes the screen, a non-positive one shows the message and stays, and a null
	 * result shows a generic failure toast.
	 */
	public void Delete(String mid, String token, String aid) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		showProgressDialog("正在删除。。。");
		Request1 request = RequestMaker.getInstance().DeleteAddress(mid, token,
				aid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserAddress>() {

			@Override
			public void onComplete(UserAddress result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.retValue > 0) {
						showToast(result.retMessage);
						mHandler.sendEmptyMessage(0);
					} else {
						showToast(result.retMessage);

					}
				} else {
					showToast("删除失败！！！！");
				}
			}
		});
	}

	/**
	 * The request takes def from the field, not from a parameter. A null result only dismisses the
	 * progress dialog, with no toast.
	 */
	public void ModifyAddress(final String mid, final String token,
			final String mobile, final String address, final String name,
			final String locaddress, final String latitude,
			final String lontitude, final String act, final String aid, final String gender) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		showProgressDialog("正在更新地址。。。");
		Request1 request = RequestMaker.getInstance().modifyAddress(mid, token,
				mobile, address, name, locaddress, latitude, lontitude, def, act,
				aid,gender);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserAddAddress>() {
			@Override
			public void onComplete(UserAddAddress result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.retValue > 0) {
						showToast(result.retMessage);
						mHandler.sendEmptyMessage(0);
					} else {
						showToast(result.retMessage);
					}
				}
			}
		});

	}

	/**
	 * Sends DefaultAddress without showing a progress dialog, although the callback dismisses one.
	 * On success def becomes "1", so a later save sends the address as default.
	 */
	public void Default(String mid, String token, String aid) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		Request1 request = RequestMaker.getInstance().DefaultAddress(mid,
				token, aid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserAddress>() {
			@Override
			public void onComplete(UserAddress result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.retValue > 0) {
						showToast(result.retMessage);
						def = "1";
					} else {
						showToast(result.retMessage);
					}
				} else {
					showToast("设置失败失败！！！！");
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. RESULT_CODE_LOCATION carries the extras "LAT", "LNG"
		// and "ADDRESS".
		switch (resultCode) {
		case RESULT_CODE_LOCATION:
			latitude = data.getStringExtra("LAT");
			lontitude = data.getStringExtra("LNG");
			locaddress = data.getStringExtra("ADDRESS");
			dingwei.setText(data.getStringExtra("ADDRESS"));
			// Reading the text back from the view makes locaddress match exactly what the screen
			// shows.
			locaddress = dingwei.getText().toString();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Behaves like mHandler. Only the create path in updatAddress uses it.
	 */
	Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			finish();
		};
	};
	
	/**
	 * Used for a new address. Success closes the screen without a toast, a non-positive retValue
	 * shows the server message, and a null result only dismisses the dialog.
	 */
	public void updatAddress(final String id, final String token,
			final String mobile, final String address, final String name,
			final String locaddress, final String mLatitude,
			final String mLontitude, final String def, final String gender) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		showProgressDialog("正在保存地址。。。");
		Request1 request = RequestMaker.getInstance().updateAddress(id, token,
				mobile, address, name, locaddress, mLatitude, mLontitude, def, gender);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserAddAddress>() {

			@Override
			public void onComplete(UserAddAddress result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.retValue > 0) {
						
						mHandler1.sendEmptyMessage(0);
					} else {
						showToast(result.retMessage);

					}
				}
			}
		});

	}

}
