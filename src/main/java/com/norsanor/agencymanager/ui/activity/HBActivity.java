/*
 * Shows a pushed reward as a closed envelope holding the amount from the MONEY extra, with
 * PUSHTYPE and MESSAGEID naming the message. Tapping the closed view reports the message as read
 * through BankCardRequest and swaps to the open view. Tapping the open view closes the screen,
 * first opening BonusActivity when the amount was "0". Click listeners are set in
 * dealLogicAfterInitView, after initView has looked up both views.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.Msg;

public class HBActivity extends BaseActivity {

	private RelativeLayout rela_close,rela_open;
	private TextView tv_money_num;
	private String  money,pushtype,messageid;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.show_hb_dialog);
	}

	@Override
	public void initView() {
		if(this.getIntent().hasExtra("MONEY")){
			money=this.getIntent().getStringExtra("MONEY");
			pushtype=this.getIntent().getStringExtra("PUSHTYPE");
			messageid=this.getIntent().getStringExtra("MESSAGEID");
		}
		rela_close=(RelativeLayout) findViewById(R.id.rela_close);
		rela_open=(RelativeLayout) findViewById(R.id.rela_open);
		tv_money_num=(TextView) findViewById(R.id.tv_money_num);
		// A zero amount shows a prompt to check the bonus page instead of a price. Any other value
		// is shown after a yuan sign, so "12.5" becomes "￥12.5".
		if(money.equals("0")){
			tv_money_num.setText("去奖金查看");
		}else{
			tv_money_num.setText("￥"+money);
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void dealLogicAfterInitView() {
		rela_close.setOnClickListener(this);
		rela_open.setOnClickListener(this);
		
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.rela_close:
			msgAlreadyRead(pushtype, messageid);
			rela_close.setVisibility(View.GONE);
			rela_open.setVisibility(View.VISIBLE);
			break;
		case R.id.rela_open:
           // The zero-amount case is found by comparing the label with the prompt set in initView,
           // so both strings must stay identical.
           if(tv_money_num.getText().toString().equals("去奖金查看")){
        	   Intent intent=new Intent(HBActivity.this,BonusActivity.class);
        	   startActivity(intent);
           }
		   finish();
		break;
		}
		
	}
	/**
	 * The callbacks only defer to the ApiCallBack2 defaults, so the outcome of the read report
	 * does not change the screen.
	 */
	public void msgAlreadyRead(String pushtype,String messsageid) {
		BankCardRequest.getAlreadyMsg(pushtype,messsageid, new ApiCallBack2<Msg>() {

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
	

}
