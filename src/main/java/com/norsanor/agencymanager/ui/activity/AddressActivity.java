/*
 * Lists the user's saved addresses, reloading them from the server each time the screen resumes,
 * and lets the user pick, add, edit or delete one. The user id and token are read from
 * SharedPrefHelper once, in setContentLayout, and reused by the load request. AddressListAdapter
 * drives the list and calls back into onWork for edits and onDele for deletes; its static
 * ismanager flag switches edit mode. Picking an address returns it to the caller with result code
 * 205, unless the FLAG extra is 1.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.adapter.AddressListAdapter;
import com.norsanor.agencymanager.ui.bean.UserAddress;
import com.norsanor.agencymanager.ui.bean.UserAddressData;

import java.util.List;

public class AddressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,AddressListAdapter.OnChoiceClickListener, AddressListAdapter.OnCeleClickLisener {
	ListView mAddressList;
	TextView mAddTv;
	ImageView mTitle_img;
	Button address_title_bt;
	private SharedPrefHelper mSh;
	String id, token, def;
	List<UserAddressData> useraddress;
	AddressListAdapter adapter;
	LinearLayout linear;
	/**
	 * Read from the FLAG extra on resume. While it stays at its default of 0, tapping a row
	 * selects the address; a value of 1 disables selection.
	 */
	private int flag;
	private static final int ADDRESS_CALLBACK=205;
	/**
	 * Shop id sent with the address query. It is empty when the intent has no FLAG extra, because
	 * SHOP is only read together with FLAG.
	 */
	private String shopid="";

	public void setContentLayout() {
		setContentView(R.layout.address_activity);
		mSh = SharedPrefHelper.getInstance1();
		id = mSh.getUserId();
		token = mSh.getUserToken1();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getIntent().hasExtra("FLAG")) {
			flag = getIntent().getExtras().getInt("FLAG");
			shopid = getIntent().getExtras().getString("SHOP");
		} else {
			shopid = "";
		}
		// Reloading in onResume also refreshes the list after the user returns from
		// ModifyAddressActivity.
		getaddress(id, token,shopid);
	}

	@Override
	public void initView() {
		mAddTv = (TextView) findViewById(R.id.address_add);
		mAddressList = (ListView) findViewById(R.id.address_list);
		mAddressList.setOnItemClickListener(this);
		mTitle_img = (ImageView) findViewById(R.id.address_title_img);
		mTitle_img.setOnClickListener(this);
		linear = (LinearLayout) findViewById(R.id.address_linear);
		linear.setOnClickListener(this);
		address_title_bt = (Button) findViewById(R.id.address_title_bt);
		address_title_bt.setOnClickListener(this);
	}

	public void getaddress(String id, String token,String shopid) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			this.showToast(R.string.network_is_not_available);
		} else {
			this.showProgressDialog("正在获取地址。。。");
			Request1 request = RequestMaker.getInstance().getAddress(id, token,shopid);
			this.getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserAddress>() {

						@Override
						public void onComplete(UserAddress result,
								String resultString) {
							AddressActivity.this.dismissProgressDialog();
							// A null result dismisses the dialog with no message. A non-positive
							// retValue shows the server message and keeps the previous list and
							// adapter.
							if (result != null) {
								if (result.retValue > 0) {
									useraddress = result.data;
									// useraddress and adapter are assigned together here, so a
									// non-empty useraddress means an adapter exists.
									adapter = new AddressListAdapter(
											AddressActivity.this,
											AddressActivity.this, useraddress,AddressActivity.this);
									mAddressList.setAdapter(adapter);
								} else {
									showToast(result.retMessage);
								}
							}
						}
					});
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
	
	case R.id.address_title_img:
		
		finish();
		break;
		case R.id.address_title_bt:
			// Edit mode only toggles when addresses are loaded. The flag is static, so it carries
			// over to the adapters built by later reloads.
			if (useraddress!=null && useraddress.size()>0) {
				if (address_title_bt.getText().toString().equals("编辑")) {
					address_title_bt.setText("完成");
					AddressListAdapter.ismanager = true;
				} else {
					address_title_bt.setText("编辑");
					AddressListAdapter.ismanager = false;
				}
				adapter.notifyDataSetChanged();

			}
			
			
			break;
		case R.id.address_linear:
			Intent intent = new Intent(this, ModifyAddressActivity.class);
			// FLAG is passed as a String here: "0" opens the editor for a new address, while
			// onWork passes "1" along with the existing fields.
			intent.putExtra("FLAG", "0");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (flag!=1) {
			UserAddressData data=useraddress.get(position);
			// distance must parse as an integer string. For example, 850 returns the address with
			// code 205, while 1200 shows the too-far toast and keeps the screen open.
			if (Integer.valueOf(data.distance.toString())<1000) {
				Intent i=new Intent();
				i.putExtra("ADDRESS", data);
				setResult(ADDRESS_CALLBACK, i);
				finish();
			}else {
				this.showToast("距离太远不支持配送，请重新选择地址");
			}
			
		}
	}

	@Override
	public void onWork(int position) {
		String mid = mSh.getUserId();
		String token = mSh.getUserToken1();
		String aid = useraddress.get(position).id;
		Intent intent = new Intent(this, ModifyAddressActivity.class);
		intent.putExtra("FLAG", "1");
		intent.putExtra("NAME", useraddress.get(position).name);
		intent.putExtra("ADDRESS", useraddress.get(position).address);
		intent.putExtra("PHOTO", useraddress.get(position).mobile);
		intent.putExtra("MID", mid);
		intent.putExtra("TOKEN", token);
		intent.putExtra("AID", aid);
		intent.putExtra("LOCADDRESS", useraddress.get(position).locaddress);
		intent.putExtra("LATITUDE", useraddress.get(position).latitude);
		intent.putExtra("LONTITUDE", useraddress.get(position).lontitude);
		intent.putExtra("DEF", useraddress.get(position).def);
		intent.putExtra("GEN", useraddress.get(position).gender);
		sendBroadcast(intent);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	}

	public void Delete(String mid, String token, String aid) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			this.showToast(R.string.network_is_not_available);
		} else {
			this.showProgressDialog("正在删除。。。");
			Request1 request = RequestMaker.getInstance().DeleteAddress(mid,
					token, aid);
			this.getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserAddress>() {

						@Override
						public void onComplete(UserAddress result,
								String resultString) {
							AddressActivity.this.dismissProgressDialog();
							if (result != null) {
								// On success the list reloads with credentials freshly read from
								// preferences and the current shopid; a null result shows a
								// generic failure toast.
								if (result.retValue > 0) {
									showToast(result.retMessage);
									getaddress(mSh.getUserId(),
											mSh.getUserToken1(),shopid);
								} else {
									showToast(result.retMessage);
								}
							} else {
								showToast("删除失败！！！！");
							}
						}
					});
		}

	}

	@Override
	public void onDele(int position) {
		// position indexes useraddress, the same list handed to the adapter, so each adapter row
		// maps directly to its entry.
		String aid = useraddress.get(position).id;
		Delete(mSh.getUserId(), mSh.getUserToken1(), aid);
	}
}
