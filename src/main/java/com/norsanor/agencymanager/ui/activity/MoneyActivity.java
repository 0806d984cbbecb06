/*
 * Shows the account balance and the guarantee-deposit balance, which getMoneyMessage fetches when
 * the screen opens and again after each action succeeds. Buttons and a four-cell grid open
 * confirmation dialogs, the withdraw screen or the recharge screen. The flag set from the server's
 * bounsType decides which dialog the submit button opens. The dialogs call submitMoney or BZJ, and
 * both refetch the balances on success. Returning from TXActivity with result code TX_FANHUI
 * triggers another refresh.
 */
package com.norsanor.agencymanager.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack;
import com.norsanor.agencymanager.framwork.network.utils.ReturnStatus;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.UserMargin;
import com.norsanor.agencymanager.ui.bean.UserMoneyMessage;
import com.norsanor.agencymanager.view.MyGridView;

public class MoneyActivity extends BaseActivity {
	/**
	 * Result code from TXActivity that makes onActivityResult reload the balances.
	 */
	private static final int TX_FANHUI = 2;
	/**
	 * Request code passed when starting TXActivity; onActivityResult never checks it.
	 */
	private static int TX = 1;
	Button mMoneyLook;
	Button mRecharge;
	TextView mTotleMoney;
	TextView mSafe;
	SharedPrefHelper mSh;
	String mid;
	String token;
	private Button money_withdraw_bt;
	ImageView mTitle_img;
	Button mSubmit;
	MyGridView gv;
	GVAdapter adapter;
	/**
	 * False when bounsType is "0" and true otherwise. Before the first reply it is false, so the
	 * submit button opens the submit-deposit dialog.
	 */
	boolean flag = false;
	/**
	 * Raw balance string from the server, null until the first successful fetch, so withdrawing
	 * before then passes a null MONEY extra.
	 */
	String blance;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.money_activity);
	}

	@Override
	public void initView() {
		mSh = SharedPrefHelper.getInstance1();
		mMoneyLook = (Button) findViewById(R.id.money_look);
		mMoneyLook.setOnClickListener(this);
		mRecharge = (Button) findViewById(R.id.money_recharge_bt);
		mRecharge.setOnClickListener(this);
		mTotleMoney = (TextView) findViewById(R.id.money_totle);
		mSafe = (TextView) findViewById(R.id.money_safe);
		money_withdraw_bt = (Button) findViewById(R.id.money_withdraw_bt);
		money_withdraw_bt.setOnClickListener(this);
		mSubmit = (Button)findViewById(R.id.money_submit_margin);
		mTitle_img = (ImageView) findViewById(R.id.money_title_bt);
		mTitle_img.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		adapter = new GVAdapter();
		gv = (MyGridView) findViewById(R.id.money_gridview);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions follow the order of the name and imgID arrays: 0 submit deposit, 1
				// deposit to balance, 2 withdraw, 3 recharge.
				switch (arg2) {
				case 0:
					showDialog2();
					break;
				case 1:
					showDialog();
					break;
				case 2:
					Intent i = new Intent(MoneyActivity.this,
							TXActivity.class);
					i.putExtra("MONEY", blance);
					startActivityForResult(i, TX);
					break;
				case 3:
					Intent intent1 = new Intent(MoneyActivity.this,
							RechargeActivity.class);
					startActivity(intent1);
					overridePendingTransition(R.anim.anim_enter,
							R.anim.anim_exit);
					break;
				}
			}
		});

		getMoneyMessage(mid, token);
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
		case R.id.money_title_bt:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;

		case R.id.money_look:
			Intent intent = new Intent(this, BillActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
			break;
		case R.id.money_submit_margin:
			// When flag is true the button switches to the transfer dialog (showDialog) instead of
			// the submit dialog.
			if(flag) {
				mSubmit.setBackgroundResource(R.drawable.bzj);
				showDialog();
			}else {
				showDialog2();
			}
			break;
		case R.id.money_withdraw_bt:
			Intent i = new Intent(this, TXActivity.class);
			i.putExtra("MONEY", blance);
			startActivityForResult(i, TX);
			break;
		case R.id.money_recharge_bt:
			Intent intent1 = new Intent(this, RechargeActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
			break;

		default:
			break;
		}
	}

	// 获取余额信息
	public void getMoneyMessage(String mid, String token) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		showProgressDialog("正在获取余额信息。。。");
		Request1 request = RequestMaker.getInstance().GetMoneyMessage(mid,
				token);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserMoneyMessage>() {
			@Override
			public void onComplete(UserMoneyMessage result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.retValue > 0) {
						// Double.valueOf throws on a null or non-numeric string, so both balance
						// fields must be numeric text.
						double i = Double
								.valueOf(result.data.blance);
						double j = Double
								.valueOf(result.data.bond_blance);
						Log.e("shuju", i + "余额");
						Log.e("shuju", j + "保障金");
						double k = i + j;
						Log.e("shuju", k + "zong");
						String.format("%.2f", k);
						// The deposit is shown as the raw server string, while the total field
						// shows the parsed balance. For example, a blance of "100" displays as
						// "100.0".
						mSafe
								.setText(result.data.bond_blance);
						blance = result.data.blance;
						mTotleMoney
								.setText(i + "");
						// Caches the balance and bonus balance in shared preferences for other
						// screens.
						mSh.setMoney(result.data.blance);
						mSh.setBonus(result.data.bonus_blance);
						// bounsType also sets the submit button's background: bzj_bt for "0" and
						// bzj otherwise.
						if (result.data.bounsType.toString().equals("0")) {
							flag = false;
							mSubmit.setBackgroundResource(R.drawable.bzj_bt);
						} else {
							flag = true;
							mSubmit.setBackgroundResource(R.drawable.bzj);
						}
					} else {
						showToast(result.retMessage);
					}
				} else {
					showToast("获取奖金列表失败");
				}
			}
		});
	}

	// 提交保证金
	public void submitMoney(String mid1, String token1) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		showProgressDialog("正在提交。。。");
		Request1 request = RequestMaker.getInstance()
				.GetUserMessage(mid1, token1);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserMargin>() {
			@Override
			public void onComplete(UserMargin result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.retValue > 0) {
						showToast(result.retMessage);
						getMoneyMessage(mid, token);
					} else {
						showToast(result.retMessage);
					}
				} else {
					showToast("提交失败");
				}
			}
		});
	}

	/**
	 * Parallel arrays indexed by grid position, and getCount uses name's length, so imgID needs
	 * the same four entries.
	 */
	String[] name = { "提交保证金", "保证金转余额", "提现", "充值" };
	int[] imgID = { R.drawable.bzj_tj, R.drawable.bzj_zc,
			R.drawable.tx, R.drawable.cz };

	// gridview适配器
	class GVAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return name.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new view is inflated for every cell and the recycled view in arg1 is ignored.
			View view = View.inflate(MoneyActivity.this,
					R.layout.money_gv_adapter, null);
			ImageView img = (ImageView) view.findViewById(R.id.money_adapter_img);
			TextView tv = (TextView) view.findViewById(R.id.money_adapter_tv);
			img.setBackgroundResource(imgID[arg0]);
			tv.setText(name[arg0]);
			return view;
		}

	}

	/**
	 * The dialogs are kept in fields so their button listeners can dismiss them.
	 */
	AlertDialog dialog;

	AlertDialog dialog2;

	// 确认保证金转余额的dialog
	public void showDialog() {
		View view = View.inflate(this, R.layout.money_dialog, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(view);
		TextView cancel = (TextView) view.findViewById(R.id.money_cancel);
		TextView yes = (TextView) view.findViewById(R.id.money_yes);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// BZJ only starts the asynchronous call, so the dialog closes before the result
				// arrives.
				BZJ();
				dialog.dismiss();
			}
		});
	}

	/**
	 * 保证金提取到余额
	 */
	public void BZJ() {
		// onError shows a failure toast and onFinish is empty. Only onSuccess
		// refreshes the balances.
		BankCardRequest.getBZJ(new ApiCallBack<Msg>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(ReturnStatus status) {
				showToast("转出失败");
			}

			@Override
			public void onSuccess(ApiResult<Msg> result) {
				Log.e("返回的数据", result.toString() + "123123123");
				getMoneyMessage(mid, token);
				showToast("转出成功");
			}
		});
	}

	// 判断是否提交保证金的dialog2
	public void showDialog2() {
		// Reuses the transfer dialog's layout and replaces its prompt text with the submit
		// question.
		dialog2 = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.money_dialog, null);
		dialog2.show();
		dialog2.setContentView(view);
		TextView tv = (TextView) view.findViewById(R.id.money_dialog_tv);
		tv.setText("是否提交保证金?");
		TextView cancel = (TextView) view.findViewById(R.id.money_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		TextView yes = (TextView) view.findViewById(R.id.money_yes);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both calls start asynchronous requests with their own progress dialogs, and a
				// successful submit triggers one more refetch.
				getMoneyMessage(mid, token);
				submitMoney(mid, token);
				dialog2.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any screen returning TX_FANHUI causes a refresh.
		switch (resultCode) {

		case TX_FANHUI:
			getMoneyMessage(mSh.getUserId(), mSh.getUserToken1());
			break;

		default:
			break;
		}
	}
}
