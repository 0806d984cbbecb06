/*
 * Shows three message categories with unread counts fetched from BankCardRequest.getNoReadMsgNum.
 * The fetch runs on every resume, so the counts refresh after returning from MessageListActivity.
 * Each row passes a numeric category and a push-type string to that list screen. A count shows
 * only when it is neither empty nor "0".
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.StringUtils;
import com.norsanor.agencymanager.ui.bean.NoReadMsgModel;

/**
 * 消息中心：订单、账单、普通三类消息，各带未读数；点一类打开 MessageListActivity（NUM 1/2/3，
 * PUSHTYPE order/bills/message，与它的取数和"全部已读"对应）。回到本页时重新取未读数。
 */
public class JPushMessageActivity extends BaseActivity {
	ImageView store_title_bt;
	TextView tv_title;
	RelativeLayout rl_order, rl_bills, rl_message;
	TextView tv_order_num, tv_bills_num, tv_message_num;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.jpush_message_activity);
	}

	@Override
	public void initView() {
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		store_title_bt.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("消息中心");
		rl_order = (RelativeLayout) findViewById(R.id.jpush_order);
		rl_order.setOnClickListener(this);
		rl_bills = (RelativeLayout) findViewById(R.id.jpush_bills);
		rl_bills.setOnClickListener(this);
		rl_message = (RelativeLayout) findViewById(R.id.jpush_message);
		rl_message.setOnClickListener(this);
		tv_order_num = (TextView) findViewById(R.id.jpush_order_num);
		tv_bills_num = (TextView) findViewById(R.id.jpush_bills_num);
		tv_message_num = (TextView) findViewById(R.id.jpush_message_num);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch also runs on the first resume after creation, so no separate load in
		// dealLogicAfterInitView is needed.
		getNoReadMsgNum();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.store_title_bt:
			finish();
			break;
		case R.id.jpush_order:
			toMsgList(1, "order");
			break;
		case R.id.jpush_bills:
			toMsgList(2, "bills");
			break;
		case R.id.jpush_message:
			toMsgList(3, "message");
			break;
		default:
			break;
		}
	}

	/**
	 * Category and pushType travel as the NUM and PUSHTYPE extras. For example, the bills row
	 * sends 2 and "bills".
	 */
	private void toMsgList(int category, String pushType) {
		Intent intent = new Intent(this, MessageListActivity.class);
		intent.putExtra("NUM", category);
		intent.putExtra("PUSHTYPE", pushType);
		startActivity(intent);
	}

	public void getNoReadMsgNum() {
		BankCardRequest.getNoReadMsgNum(new ApiCallBack2<NoReadMsgModel>() {
			@Override
			public void onMsgSuccess(NoReadMsgModel param) {
				super.onMsgSuccess(param);
				// A null model leaves the badges as they were.
				if (param != null) {
					setNum(tv_order_num, param.order);
					// The bills badge reads the model's blance field.
					setNum(tv_bills_num, param.blance);
					setNum(tv_message_num, param.message);
				}
			}
		});
	}

	/** 未读数为空或 "0" 时不显示 */
	private void setNum(TextView tv, String num) {
		// A value that StringUtils.isEmpty reports as empty, or exactly "0", hides the badge and
		// clears its text, while "3" shows 3. Only the exact string "0" counts as zero, so "00"
		// would still show.
		boolean none = StringUtils.isEmpty(num) || "0".equals(num);
		tv.setText(none ? "" : num);
		tv.setVisibility(none ? View.GONE : View.VISIBLE);
	}

}
