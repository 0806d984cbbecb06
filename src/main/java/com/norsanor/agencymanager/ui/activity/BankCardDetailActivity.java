/*
 * Shows the bank-card detail layout and offers getBankCardDetail, which requests one card's data
 * by id through BankCardRequest. The lifecycle hooks and click handler have no body, and each
 * callback of the request defers to ApiCallBack2's own handling.
 */
package com.norsanor.agencymanager.ui.activity;

import android.view.View;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.ui.bean.BindCardModel;

public class BankCardDetailActivity extends BaseActivity{


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_bankcard_detail);		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	
	
	/**
	 * Passes the id straight to BankCardRequest.BankCardDetail; the BindCardModel delivered to
	 * onMsgSuccess is handed only to the base callback, so this activity keeps no copy of it, and
	 * a null or empty result goes to onResultNullOrEmptyList instead.
	 */
	public void getBankCardDetail(String id){
		
		BankCardRequest.BankCardDetail(id, new ApiCallBack2<BindCardModel>() {

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(BindCardModel param) {
				super.onMsgSuccess(param);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResultNullOrEmptyList(
					ApiResult<BindCardModel> result) {
				super.onResultNullOrEmptyList(result);
			}
		});
	}
}
