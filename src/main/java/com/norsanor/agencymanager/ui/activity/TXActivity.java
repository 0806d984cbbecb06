/*
 * Shows the withdrawal screen: it loads the user's bank cards, shows the first card or a prompt to
 * bind one, and sends a withdrawal of the typed amount to that card. Each card-list reply goes
 * through the handler, which also refreshes the balance that caps the amount. The confirm button
 * is disabled whenever a card is shown and is enabled again only when the typed text differs from
 * the text saved at that moment. On success the screen sets the TX_FANHUI result and closes.
 * Results from the card screens either show a returned card or reload the list.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.BankCardModel;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.UserMoneyMessage;

import java.util.ArrayList;
import java.util.List;

public class TXActivity extends BaseActivity {
	/**
	 * Supplies the user id and token for every balance request.
	 */
	SharedPrefHelper mSh;
	/**
	 * Replaced by a non-empty server list or cleared on failure or empty reply; the handler only
	 * ever shows its first entry.
	 */
	List<BankCardModel> bankCardList;
	private TextView tv_manager, tv_tx_jine;
	/**
	 * Amount text from the "MONEY" extra, shown unchanged.
	 */
	String jine;
	LinearLayout linear_has_bankcard;

	private TextView tv_tx_tianjia;// 提现 添加银行卡

	private TextView tv_name;// 开户行名称 如中国银行 建设银行

	private TextView tv_bankcard_number;// 银行卡号

	private EditText tv_tx_money;//要提现的金额

	private TextView tv_sure_zc;//确定自出

	private LinearLayout linear_remind;//绑定银行卡提示

	/**
	 * Balance parsed from the last balance reply and used as the upper bound for a withdrawal. It
	 * stays 0 until that reply arrives, so any positive amount is refused before then.
	 */
	private double manyMoney;
	/**
	 * Input text saved by showInfo; moneyIsChanged enables the button only when the current text
	 * differs from it. For example, saved "" and typed "5" enables it.
	 */
	private String money = "";
	private ImageView store_title_bt;// 返回键
	/**
	 * Parsed from the shown card's id and sent with the withdrawal.
	 */
	private int bankid;
	/**
	 * Request code for both card screens; onActivityResult dispatches on the result code, not on
	 * this value.
	 */
	private static final int GO_CARDS_LIST_CODE = 204;
	private static final int TX_FANHUI = 2;
	private static final int WANT_TX_CODE = 203;// 要提现跳转
	private static final int ADD_BANKCARD_CODE = 214;
	private static final int BIND_SUCCESS_CODE = 215;
	private static final int BACK_CODE = 216;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_tixian);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void initView() {
		mSh = SharedPrefHelper.getInstance1();
		linear_has_bankcard =(LinearLayout)findViewById(R.id.linear_has_bankcard);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_bankcard_number = (TextView) findViewById(R.id.tv_bankcard_number);
		tv_tx_money = (EditText) findViewById(R.id.tv_tx_money);
		tv_sure_zc = (TextView) findViewById(R.id.tv_sure_zc);
		linear_remind = (LinearLayout) findViewById(R.id.linear_remind);
		bankCardList = new ArrayList<BankCardModel>();
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		tv_manager = (TextView) findViewById(R.id.tv_sp_manager);
		tv_manager.setOnClickListener(this);
		tv_tx_jine = (TextView) findViewById(R.id.tv_tx_jine);
		// The starting intent must carry extras, because getExtras gives null when it has none.
		Bundle extras = getIntent().getExtras();
		jine = extras.getString("MONEY");
		tv_tx_jine.setText(jine);
		tv_tx_tianjia = (TextView) findViewById(R.id.tv_tx_tianjia);
		tv_tx_tianjia.setOnClickListener(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		// The card-list reply reaches the handler, which then starts the balance fetch.
		getBankCardList();
		tv_sure_zc.setOnClickListener(this);
		linear_has_bankcard.setOnClickListener(this);

		store_title_bt.setOnClickListener(this);

		tv_tx_money.addTextChangedListener(new MyTextWatch());

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.store_title_bt:
			finish();
			break;
		case R.id.tv_sp_manager:
			// The label set by the handler picks the target: the withdrawal record screen when a
			// card exists, otherwise the explanation screen.
			if (tv_manager.getText().toString().equals("提现记录")) {
				Intent intent = new Intent(this, TXZDActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, TXExplainActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.linear_has_bankcard:
			Intent ibind=new Intent(this,BindBankCardActivity.class);
			startActivityForResult(ibind, GO_CARDS_LIST_CODE);
			break;
		case R.id.tv_sure_zc:
			String money = tv_tx_money.getText().toString();//要提现的金额
			try {
				// The amount may equal the balance but not exceed it. With a balance of 100.0,
				// "150" is refused and "100" is sent.
				if (StringUtil.isNullOrEmpty(money)) {
					Toast.makeText(this, "请输入您要提现的金额", Toast.LENGTH_SHORT).show();
				} else if (manyMoney < Double.parseDouble(money)) {
					Toast.makeText(this, "请输入小于或等于您的余额数", Toast.LENGTH_SHORT).show();
				} else {
					getMoney(Double.parseDouble(money), bankid, null);
				}
			} catch (NumberFormatException e) {
				// A lone "." or other text that is no number counts as no amount.
				Toast.makeText(this, "请输入您要提现的金额", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.tv_tx_tianjia:
			Intent i2=new Intent(this,AddBankCardActivity.class);
			startActivityForResult(i2, GO_CARDS_LIST_CODE);
			break;
		}
	}

	public class MyTextWatch implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			moneyIsChanged(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	/** 提现请求 **/
	public void getMoney(double money, int bankid, String remark) {
		BankCardRequest.getMoney(money, bankid, remark, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String errMsg) {
				// The button is disabled and the input cleared, so a new amount must be typed
				// before another attempt.
				super.onMsgFailure(errMsg);
				// 去掉提现按钮
				tv_sure_zc.setEnabled(false);
				// editText内容变成空
				tv_tx_money.setText("");
				tv_sure_zc.setBackgroundResource(R.drawable.denglu02);
			}

			@Override
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
				tv_tx_money.setText("");//edittext内容变成空
				getMoneyMessage(mSh.getUserId(), mSh.getUserToken1());

				tv_sure_zc.setEnabled(false);//用户不可点击或者点出不跳跳转界面
				tv_sure_zc.setBackgroundResource(R.drawable.denglu02);
				Toast.makeText(TXActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
				// TX_FANHUI tells the calling screen that a withdrawal went through.
				setResult(TX_FANHUI);
				finish();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	// 获取银行卡列表
	public void getBankCardList() {
		BankCardRequest.getBankCardList(new ApiCallBack2<List<BankCardModel>>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				// An empty list makes the handler show the bind prompt instead of a stale card.
				bankCardList.clear();
				// Posting to the handler moves the UI update to the thread that created it.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onMsgSuccess(List<BankCardModel> param) {
				super.onMsgSuccess(param);
				// A non-null but empty list here sends no message, so the screen keeps its current
				// state.
				if (param != null && param.size() > 0) {
					bankCardList = param;
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<BankCardModel>> result) {
				super.onResultNullOrEmptyList(result);
				bankCardList.clear();
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every card-list outcome also refreshes the balance and the hint.
			getMoneyMessage(mSh.getUserId(), mSh.getUserToken1());
			if (bankCardList != null && bankCardList.size() > 0) {
				linear_has_bankcard.setVisibility(View.VISIBLE);
				linear_remind.setVisibility(View.GONE);
				tv_manager.setText("提现记录");
				// Only the first card is shown, and it also sets bankid.
				showInfo(bankCardList.get(0));
			} else {
				tv_manager.setText("提现说明");
				linear_has_bankcard.setVisibility(View.GONE);
				linear_remind.setVisibility(View.VISIBLE);
			}

		};
	};

	/** 显示银行卡信息 **/
	public void showInfo(BankCardModel model) {
		if (model != null) {
			// Saves the current input so the button stays disabled until the user edits the
			// amount.
			money = tv_tx_money.getText().toString();
			// The card id must be an integer string.
			bankid = Integer.parseInt(model.id);
			// 去掉提现按钮

			tv_sure_zc.setEnabled(false);
			tv_sure_zc.setBackgroundResource(R.drawable.denglu02);
			tv_name.setText(model.bank);
			// Shows only the last four digits: a cardid ending in "5678" shows as "尾号5678 储蓄卡".
			tv_bankcard_number.setText(
					"尾号" + model.cardid.substring(model.cardid.length() - 4) + " 储蓄卡");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		// This result must carry the chosen card as the "MODEL" serializable extra.
		case WANT_TX_CODE:
			getMoneyMessage(mSh.getUserId(), mSh.getUserToken1());
			BankCardModel model = (BankCardModel) data
					.getSerializableExtra("MODEL");
			showInfo(model);
			break;
		// After a card is bound or the card screen is left, the list is reloaded so the handler
		// redraws the card section.
		case BIND_SUCCESS_CODE:
			getBankCardList();
			break;
		case BACK_CODE:
			getBankCardList();
			break;
		}
	}

	/** 确认按钮按钮是否有效 **/
	public void moneyIsChanged(String str) {
		// Only enables the button; it never disables it again, even when the text returns to the
		// saved value.
		if (!money.equals(str)) {
			// 提现按钮可点击
			tv_sure_zc.setBackgroundResource(R.drawable.denglu01);
			tv_sure_zc.setEnabled(true);
		}
	}

	public void getMoneyMessage(String mid, String token) {
		// Without a network connection, no request is made and a toast is shown.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			showProgressDialog("正在获取余额信息。。。");
			Request1 request = RequestMaker.getInstance().GetMoneyMessage(mid,
					token);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserMoneyMessage>() {

						@Override
						public void onComplete(UserMoneyMessage result,
								String resultString) {
							dismissProgressDialog();
							if (result != null) {
								// A positive retValue marks success; blance must be a numeric
								// string because it is parsed into the cap.
								if (result.retValue > 0) {
									manyMoney = Double
											.parseDouble(result.data.blance);
									tv_tx_money.setHint("本次可转出：￥"
											+ result.data.blance);
								} else {
									showToast(result.retMessage);
								}
							} else {
								showToast("获取奖金列表失败");
							}

						}
					});
		}

	}
}
