/*
 * Collects a cardholder's name, card number, ID number, opening branch and mobile number, checks
 * them in a fixed order, and submits them through BankCardRequest.AddBankCard. The first failing
 * check shows its toast and stops, so nothing is sent until every check passes. On a successful
 * reply the activity sets result code 215 and finishes. The launching screen can use that code to
 * tell a bound card from a plain back press, which finishes with no result set.
 */
package com.norsanor.agencymanager.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.framwork.utils.VerifyCheck;
import com.norsanor.agencymanager.ui.bean.BindCardModel;

/**
 * 添加银行卡
 * 
 *
 */
public class AddBankCardActivity extends BaseActivity {
	
	EditText mName,mbankNumber,mBank,mCard,mMobile;
	Button mBt;
	ImageView img_title;
	TextView title;
	String cardid,certifId,bank,name,mobile;
	/**
	 * Result code passed to setResult only after the server confirms the binding; the launching
	 * screen compares against this value.
	 */
	private static final int BIND_SUCCESS_CODE=215;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_bindbank);
	}

	@Override
	public void initView() {
		mName = (EditText) findViewById(R.id.bindbank_name);
		mbankNumber = (EditText) findViewById(R.id.bindbank_number);
		mBank = (EditText) findViewById(R.id.bindbank_bank);
		mCard = (EditText) findViewById(R.id.bindbank_id);
		mMobile = (EditText) findViewById(R.id.bindbank_mobile);
		mBt = (Button) findViewById(R.id.bindbank_bt);
		mBt.setOnClickListener(this);
		img_title = (ImageView) findViewById(R.id.store_title_bt);
		img_title.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("绑定银行卡");
		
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
		case R.id.store_title_bt:
			finish();
			break;
		case R.id.bindbank_bt:
			// The empty checks compare only with the empty string, so a name or branch made of
			// spaces passes; the card, ID and phone fields are validated by VerifyCheck instead.
			if (mName.getText().toString().equals("")) {
				this.showToast("持卡人不能为空");
			}else if (!VerifyCheck.checkBankCard(mbankNumber.getText().toString())) {
				this.showToast("银行卡号输入有误");
			}else if (!VerifyCheck.isIDCardVerify(mCard.getText().toString())) {
				this.showToast("身份证号码输入有误");
			}else if (mBank.getText().toString().equals("")) {
				this.showToast("开户支行不能为空");
			}else if (!VerifyCheck.isMobilePhoneVerify(mMobile.getText().toString())) {
				this.showToast("电话号码格式有误");
			}else {
				// These fields are set only once every check has passed, so they always hold the
				// last submitted values.
				cardid = mbankNumber.getText().toString();
				certifId = mCard.getText().toString();
				bank = mBank.getText().toString();
				name = mName.getText().toString();
				mobile = mMobile.getText().toString();
				addBankCard(cardid,certifId,bank,name,mobile);
			}
			break;
		default:
			break;
		}
	}
	public void addBankCard(String cardid,String certifId,String bank,String name,String mobile){
		BankCardRequest.AddBankCard(cardid, certifId, bank, name, mobile, new ApiCallBack2<BindCardModel>() {

			@Override
			public void onMsgSuccess(BindCardModel param) {
				super.onMsgSuccess(param);
				AddBankCardActivity.this.setResult(BIND_SUCCESS_CODE);
				AddBankCardActivity.this.finish();
			}

			// The failure, finish and empty-result cases fall back to ApiCallBack2's own handling.
			// The activity stays open, so the user can correct the form and submit again.
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<BindCardModel> t) {
				super.onResultNullOrEmptyList(t);
			}
		});
		
	}
}
