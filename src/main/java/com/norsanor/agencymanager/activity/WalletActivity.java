/*
 * Wallet screen showing the balance, the pay-password state and an optional top-up button, with
 * rows leading to the balance, bank-card, transaction-detail and password screens. initView
 * requests the user info and the top-up config. Each onResume posts a delayed message whose
 * handler fetches the balance, so the balance refreshes whenever the screen returns. Responses
 * fill paystate, isPwd, balance and actMin, which the click handlers pass on. A click that comes
 * before a response sees the defaults: isPwd true, balance "0.00" and actMin null.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.CzBean;
import com.norsanor.agencymanager.bean.InfomBean;
import com.norsanor.agencymanager.bean.MoneyBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends BaseActivity{

	private ImageView title_return;
	private RelativeLayout yue_rl;//钱包余额
	private RelativeLayout band_card;//银行卡
	private RelativeLayout jy_mx;//交易明细
	private RelativeLayout password;//支付密码
	private TextView yue_money;
	private TextView yue_if;
	private TextView  tv_set_state;
	private SharePrefHelper mSh;
	/**
	 * Pay-password state parsed from the user info; 0 means not set and 1 means set.
	 */
	private int paystate;
	private TextView tv_next;
	private boolean isPwd=true;
	private boolean isBank=true;
	private String balance="0.00";
	private String actMin;
	/**
	 * Created as a field on the main thread, so handleMessage runs there. Any message, whatever
	 * its what value, triggers one balance request.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getMoney();
		}
	};
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_wallet);
		StatusBarCompat.initSystemBar(this, R.color.white);
	}

	@Override
	public void initView() {
		mSh=SharePrefHelper.getInstance();
		title_return = (ImageView) findViewById(R.id.title_return);
		title_return.setOnClickListener(this);
		yue_rl = (RelativeLayout) findViewById(R.id.yue_rl);
		yue_rl.setOnClickListener(this);
		yue_money = (TextView) findViewById(R.id.yue_money);
		yue_if = (TextView) findViewById(R.id.yue_if);
		band_card = (RelativeLayout) findViewById(R.id.band_card);
		band_card.setOnClickListener(this);
		jy_mx = (RelativeLayout) findViewById(R.id.jy_mx);
		jy_mx.setOnClickListener(this);
		password = (RelativeLayout) findViewById(R.id.password);
		password.setOnClickListener(this);
		tv_set_state= (TextView) findViewById(R.id.tv_set_state);
		tv_next= (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		getInfom();
		getCz();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume posts one message, so the balance is fetched 500 ms after the screen becomes
		// visible, including the first time.
		handler.sendEmptyMessageDelayed(0,500);
	}



	@Override
	public void dealLogicBeforeInitView() {
		
	}


	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;
		case R.id.password:
			Intent i3=new Intent(this,PutPwdActivity.class);
			i3.putExtra("STATE",paystate);
			startActivity(i3);
			break;
		case R.id.yue_rl:
			Intent i=new Intent(this,MyBalanceActivity.class);
			i.putExtra("BB",balance);
			startActivity(i);
			break;
		case R.id.band_card:
			// Both branches pass the same extras, including the pay state stored in
			// SharePrefHelper rather than the paystate field. isPwd true opens SetPwdActivity, and
			// false opens PutPwdActivity.
			if (isPwd) {
				Intent i0=new Intent(this,SetPwdActivity.class);
				i0.putExtra("ISBDBANK", true);
				i0.putExtra("STATE", mSh.getPayPwd());
				i0.putExtra("ISBANK",true);
				startActivity(i0);
			} else {
				Intent i0=new Intent(this,PutPwdActivity.class);
				i0.putExtra("ISBDBANK", true);
				i0.putExtra("STATE", mSh.getPayPwd());
				i0.putExtra("ISBANK",true);
				startActivity(i0);
			}
			break;
		case R.id.jy_mx:
			startActivity(new Intent(this,JYDetailActivity.class));
			break;
		case R.id.tv_next:
			Intent	intent = new Intent(this, CzActivity.class);
			     // The minimum top-up amount is passed only after getCz returned a non-empty
			     // value.
			     if(!TextUtils.isEmpty(actMin)){
				 intent.putExtra("CzMoney",actMin);
			 }
			startActivity(intent);
			break;
		}
	}

	/**
	 * A null body shows a failure toast. Null data shows the server message. Otherwise the balance
	 * text is shown with a currency sign and stored for MyBalanceActivity. A network failure
	 * changes nothing.
	 */
	public void getMoney() {
		SdjNetWorkManager.getMoney( new Callback() {

			@Override
			public void onFailure(Call arg0, Throwable arg1) {

			}

			@Override
			public void onResponse(Call  call, Response response) {
				Msg mg = (Msg) response.body();
				if (mg == null) {
					showToast("失败");
					return;
				}
				if (mg.getData() != null) {
					MoneyBean model = (MoneyBean) mg.getData();

					if(model!=null){
						yue_money.setText("￥"+model.balance);
						balance=model.balance;
						// balance must be numeric text for Float.valueOf. For example, "9.99" is
						// below 10.00 and picks the not-withdrawable label, while "10.00" picks
						// the withdrawable one.
						if (Float.valueOf(model.balance)<10.00) {
							yue_if.setText("不可提现");
						} else {
							yue_if.setText("可提现");
						}
					}


				} else {
					showToast(mg.getRetMessage());
				}
			}
		});
	}

	/**
	 * Parses is_pay as an integer, stores it in SharePrefHelper and in paystate, and then updates
	 * isPwd and the label. Values other than 0 or 1 are still stored but leave isPwd and the label
	 * unchanged.
	 */
	public void getInfom() {
		SdjNetWorkManager.getInfom( new Callback() {

			@Override
			public void onFailure(Call arg0, Throwable arg1) {
				showToast("失败");
			}

			@Override
			public void onResponse(Call  call, Response response) {
				Msg mg = (Msg) response.body();
				if (mg == null) {
					showToast("失败");
					return;
				}
				InfomBean model = (InfomBean) mg.getData();

				if(model!=null){
					paystate = Integer.parseInt(model.is_pay);
					mSh.setPayPwd(paystate);
					switch (paystate) {
					case 0:
						isPwd = false;
						tv_set_state.setText("未设置");
						break;
					case 1:
						isPwd = true;
						tv_set_state.setText("已设置");
						break;
					}
				}
			}
		});
	}
	/**
	 * A positive retValue shows the top-up button and stores actMin. The button text is replaced
	 * only when actTitle is non-empty, and a positive result is expected to carry data. A
	 * non-positive result hides the button.
	 */
	private void getCz() {
		SdjNetWorkManager.getCz(new Callback() {
			@Override
			public void onFailure(Call call, Throwable t) {
				showToast("失败");
			}

			@Override
			public void onResponse(Call call, Response response) {
				Msg   mg = (Msg) response.body();
				if (mg == null) {
					showToast("失败");
					return;
				}
				CzBean   bean= (CzBean) mg.getData();

				if(mg.getRetValue()>0){
					String actTitle = bean.actTitle;
					if(!TextUtils.isEmpty(actTitle)){
					tv_next.setText(actTitle);}
					actMin = bean.actMin;
					tv_next.setVisibility(View.VISIBLE);
				}else {
					tv_next.setVisibility(View.GONE);
				}
			}
		});
	}
}
