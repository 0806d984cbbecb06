/*
 * Either shows an existing review read-only or collects two 1 to 5 star ratings plus text and
 * submits them. caiScore and serviceScore hold the ratings. Star clicks set them, and showStars
 * repaints both rows and both score labels from them. The mode is fixed once: initView loads a
 * comment only for CSTATUS "1", and dealLogicAfterInitView attaches star listeners only when none
 * was loaded.
 */
package com.norsanor.agencymanager.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderPLModel;

/**
 * 评价订单。ORDERID、ORDERSEN 为订单；CSTATUS 为 "1" 且带 COMMENT（OrderPLModel）时只显示已有的评价
 * 和商家回复，否则为菜品、服务各打 1-5 星、填写内容后提交（ShopRequest.submitComment），成功后关闭，
 * 调用方回来时重新读取订单。
 */
public class OrderEvaluationActivity extends BaseActivity {
	ImageView store_title_bt;
	TextView tv_title, tv_order_num, tv_caiscore, tv_goodscore, tv_reply, tv_btn_submit;
	EditText et_comment;
	/**
	 * Index i holds the star for score i + 1. Both arrays are filled in initView from the id lists
	 * in order.
	 */
	ImageView[] caiStars = new ImageView[5];
	ImageView[] serviceStars = new ImageView[5];
	/**
	 * A value of 0 means not yet rated. Submitting requires both scores to be at least 1.
	 */
	int caiScore, serviceScore;
	String orderId;
	OrderPLModel comment;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.order_evaluation_activity);
	}

	@Override
	public void initView() {
		orderId = getIntent().getStringExtra("ORDERID");
		// With any other CSTATUS, or with "1" but no COMMENT extra, comment stays null and the
		// page opens in rating mode.
		if ("1".equals(getIntent().getStringExtra("CSTATUS"))) {
			comment = (OrderPLModel) getIntent().getSerializableExtra("COMMENT");
		}
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		store_title_bt.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("评价");
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_num.setText("订单号:" + getIntent().getStringExtra("ORDERSEN"));
		int[] caiIds = {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5};
		int[] serviceIds = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};
		for (int i = 0; i < 5; i++) {
			caiStars[i] = (ImageView) findViewById(caiIds[i]);
			serviceStars[i] = (ImageView) findViewById(serviceIds[i]);
		}
		tv_caiscore = (TextView) findViewById(R.id.tv_caiscore);
		tv_goodscore = (TextView) findViewById(R.id.tv_goodscore);
		et_comment = (EditText) findViewById(R.id.et_user_pl);
		tv_reply = (TextView) findViewById(R.id.tv_reply);
		tv_btn_submit = (TextView) findViewById(R.id.tv_btn_callback);
		tv_btn_submit.setOnClickListener(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		if (comment != null) {
			// 已评价：只读
			caiScore = parseScore(comment.score);
			serviceScore = parseScore(comment.serviceScore);
			et_comment.setText(comment.comment);
			et_comment.setEnabled(false);
			tv_btn_submit.setVisibility(View.GONE);
			StringBuilder reply = new StringBuilder();
			// Each merchant reply becomes its own prefixed line, and the trim below drops the last
			// newline. The label is hidden only when there are no child replies, because every
			// child adds at least its prefix.
			if (comment.childs != null) {
				for (OrderPLModel child : comment.childs) {
					reply.append("商家回复：").append(child.comment).append("\n");
				}
			}
			tv_reply.setText(reply.toString().trim());
			tv_reply.setVisibility(reply.length() > 0 ? View.VISIBLE : View.GONE);
		} else {
			// Listeners go only on the stars in rating mode, so read-only stars never change the
			// scores.
			for (int i = 0; i < 5; i++) {
				caiStars[i].setOnClickListener(this);
				serviceStars[i].setOnClickListener(this);
			}
		}
		showStars();
	}

	/**
	 * Any parse failure, including a null string, yields 0. Values are truncated toward zero, so
	 * "3.9" gives 3. Values above 5 are not clamped: a 7 lights all five stars and the label reads
	 * 7分.
	 */
	private int parseScore(String score) {
		try {
			return (int) Double.parseDouble(score);
		} catch (Exception e) {
			return 0;
		}
	}

	private void showStars() {
		for (int i = 0; i < 5; i++) {
			// Star i is lit when i is below the score, so a score of 3 lights indices 0, 1 and 2.
			caiStars[i].setImageResource(i < caiScore ? R.drawable.wjx_select : R.drawable.wjx_normal);
			serviceStars[i].setImageResource(i < serviceScore ? R.drawable.wjx_select : R.drawable.wjx_normal);
		}
		tv_caiscore.setText(caiScore + "分");
		tv_goodscore.setText(serviceScore + "分");
	}

	@Override
	public void onClickEvent(View view) {
		if (view.getId() == R.id.store_title_bt) {
			finish();
			return;
		}
		if (view.getId() == R.id.tv_btn_callback) {
			// Both ratings must be chosen, but the text may be empty.
			if (caiScore < 1 || serviceScore < 1) {
				showToast("请为菜品和服务打分");
			} else {
				submitComment(et_comment.getText().toString().trim());
			}
			return;
		}
		// Any other clicked view is matched against both star rows. Tapping the third dish star
		// sets caiScore to 3, and tapping a lower star lowers it again.
		for (int i = 0; i < 5; i++) {
			if (view == caiStars[i]) {
				caiScore = i + 1;
			} else if (view == serviceStars[i]) {
				serviceScore = i + 1;
			}
		}
		showStars();
	}

	public void submitComment(String content) {
		// The button is disabled while the request runs, so a second tap cannot send it twice.
		// onFinish enables it again.
		tv_btn_submit.setEnabled(false);
		showProgressDialog("正在提交...");
		// The scores are sent as decimal strings such as "5" and "3".
		ShopRequest.submitComment(orderId, caiScore + "", serviceScore + "", content, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				showToast(errMsg);
			}

			@Override
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
				showToast("评价成功");
				// RESULT_OK tells a caller that started this screen for a result that a review was
				// posted.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFinish() {
				// Dismissing the dialog and re-enabling the button sit here rather than in the two
				// branches above. They therefore happen once, whenever ApiCallBack2 reports that
				// the request has finished.
				super.onFinish();
				dismissProgressDialog();
				tv_btn_submit.setEnabled(true);
			}
		});
	}

}
