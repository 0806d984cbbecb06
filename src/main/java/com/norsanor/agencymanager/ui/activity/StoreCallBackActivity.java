/*
 * Shows a customer's review of an order and lets the merchant post one reply to it. The order id
 * arrives as the "OGID" intent extra, and initView passes it to getOrderDetail. That request's
 * success callback stores the result in the order field and renders it through showInfo. showInfo
 * fills in the review text and two five-star rows. It then either pre-fills and locks the reply
 * box when a reply already exists, or attaches MyTextWatcher so the reply button is enabled only
 * while the box has text. Pressing the button sends the text through storeCall, which closes the
 * screen when the server reports success.
 */
package com.norsanor.agencymanager.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;

/**
 * 商家评论
 *
 */
public class StoreCallBackActivity extends BaseActivity {
	private TextView tv_title;
	private ImageView store_title_bt;
	/**
	 * img1..img5 draw the comment's score and img_1..img_5 its serviceScore in showInfo; each row
	 * fills from the left, so star n is selected when the rounded score is at least n.
	 */
	private ImageView img1,img2,img3,img4,img5,img_1, img_2, img_3, img_4, img_5;
	private TextView tv_caiscore, tv_goodscore;
	private TextView tv_order_num;
	private EditText et_sj_pl;
	private TextView et_user_pl;
	private TextView tv_btn_callback;
	/**
	 * Order id from the "OGID" extra; it stays null when the extra is absent and is passed as is
	 * to getOrderDetail.
	 */
	private String ogid;
	/**
	 * Loaded order; null until getOrderDetail succeeds, which is why the reply click checks it
	 * before sending.
	 */
	private OrderCreateModel order;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_callback_store);
	}

	@Override
	public void initView() {
		if (getIntent().hasExtra("OGID")) {
			ogid = getIntent().getStringExtra("OGID");
		}

		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		
		
		img_1 = (ImageView) findViewById(R.id.img_1);
		img_2 = (ImageView) findViewById(R.id.img_2);
		img_3 = (ImageView) findViewById(R.id.img_3);
		img_4 = (ImageView) findViewById(R.id.img_4);
		img_5 = (ImageView) findViewById(R.id.img_5);
		
		tv_caiscore = (TextView) findViewById(R.id.tv_caiscore);

		
		
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		
		tv_goodscore = (TextView) findViewById(R.id.tv_goodscore);

		et_user_pl = (TextView) findViewById(R.id.et_user_pl);
		et_sj_pl = (EditText) findViewById(R.id.et_sj_pl);
		//立即回复
		tv_btn_callback = (TextView) findViewById(R.id.tv_btn_callback);
		tv_btn_callback.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("评论");

        store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
        store_title_bt.setOnClickListener(this);
		
		// The request is asynchronous, so order and the views it fills are set later in the
		// success callback, not before initView returns.
		getOrderDetail(ogid);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		// Starts the reply button disabled; only MyTextWatcher turns it back on, once the reply
		// box holds at least one character.
		tv_btn_callback.setEnabled(false);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.store_title_bt:
			finish();
			break;
		case R.id.tv_btn_callback:
			String comment = et_sj_pl.getText().toString();
			// A reply needs the loaded comment's id, so clicks before the order detail arrives, or
			// on an order without comments, do nothing. The order id argument is sent empty and
			// the comment id says what is being replied to.
			if (order != null && order.comments != null){
				storeCall("", order.comments.id, comment);
			}
			break;
		}
	}

	/**
	 * Keeps the reply button in step with the reply box: any non-empty text gives it the bar
	 * colour and enables it, and clearing the box greys and disables it again; only
	 * afterTextChanged acts.
	 */
	public class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(s.toString().length() >0 ){
				tv_btn_callback.setBackgroundResource(R.color.bar_color);
				tv_btn_callback.setEnabled(true);
			}else{
				tv_btn_callback.setBackgroundResource(R.color.btn_normal);
				tv_btn_callback.setEnabled(false);
				
			}
		}

	}

	
	/**
	 * 评论
	 */
	public void storeCall(String orderid, String pid, String content) {
		// The progress dialog shown in onStart is dismissed in onFinish. A positive retValue shows
		// a success toast and closes the screen; otherwise the server's retMessage is toasted and
		// the screen stays for another try. A null message does nothing.
		ShopRequest.storeCallBack(orderid, pid, content,
				new ApiCallBack2<Msg>() {
					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(Msg t) {
						super.onMsgSuccess(t);
						if (t != null) {
							if (t.getRetValue() > 0) {
								Toast.makeText(StoreCallBackActivity.this, "回复成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}else{
								Toast.makeText(StoreCallBackActivity.this, t.getRetMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("回复中。。。");
					}
				});
	}

	/**
	 * 订单详情页面
	 */
	public void getOrderDetail(String or_id) {
		ShopRequest.getOrderDetail( or_id,
				new ApiCallBack2<OrderCreateModel>() {
					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(OrderCreateModel t) {
						super.onMsgSuccess(t);
						if (t != null) {
							order = t;
							showInfo(t);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * 只填充评论 数据
	 * 
	 * @param t
	 */
	public void showInfo(OrderCreateModel t) {
		tv_order_num.setText("订单号:" + t.ordersn);
		if (t.comments != null) {
			et_user_pl.setText(t.comments.comment);

			if (t.comments.score != null) {

				// The score string is parsed and rounded to the nearest star: "3.5" and "4.4" both
				// give 4 and light img1 to img4. Rounded values outside 0 to 5 hit default and
				// leave the stars as the layout set them; a string that is not a number makes
				// parseDouble throw NumberFormatException.
				switch ((int) Math.round(Double.parseDouble(t.comments.score))) {
				case 0:
					img1.setImageResource(R.drawable.wjx_normal);
					img2.setImageResource(R.drawable.wjx_normal);
					img3.setImageResource(R.drawable.wjx_normal);
					img4.setImageResource(R.drawable.wjx_normal);
					img5.setImageResource(R.drawable.wjx_normal);
					break;

				case 1:
					img1.setImageResource(R.drawable.wjx_select);
					img2.setImageResource(R.drawable.wjx_normal);
					img3.setImageResource(R.drawable.wjx_normal);
					img4.setImageResource(R.drawable.wjx_normal);
					img5.setImageResource(R.drawable.wjx_normal);
					break;

				case 2:
					img1.setImageResource(R.drawable.wjx_select);
					img2.setImageResource(R.drawable.wjx_select);
					img3.setImageResource(R.drawable.wjx_normal);
					img4.setImageResource(R.drawable.wjx_normal);
					img5.setImageResource(R.drawable.wjx_normal);
					break;

				case 3:
					img1.setImageResource(R.drawable.wjx_select);
					img2.setImageResource(R.drawable.wjx_select);
					img3.setImageResource(R.drawable.wjx_select);
					img4.setImageResource(R.drawable.wjx_normal);
					img5.setImageResource(R.drawable.wjx_normal);
					break;

				case 4:
					img1.setImageResource(R.drawable.wjx_select);
					img2.setImageResource(R.drawable.wjx_select);
					img3.setImageResource(R.drawable.wjx_select);
					img4.setImageResource(R.drawable.wjx_select);
					img5.setImageResource(R.drawable.wjx_normal);
					break;
				case 5:
					img1.setImageResource(R.drawable.wjx_select);
					img2.setImageResource(R.drawable.wjx_select);
					img3.setImageResource(R.drawable.wjx_select);
					img4.setImageResource(R.drawable.wjx_select);
					img5.setImageResource(R.drawable.wjx_select);
					break;

				default:
					break;
				}
			}
			
			
			if (t.comments.serviceScore != null) {
				
				// Same rounding for the service score on the img_ row; for example "1.2" rounds to
				// 1 and selects only img_1.
				switch ((int) Math.round(Double.parseDouble(t.comments.serviceScore))) {
				case 0:
					img_1.setImageResource(R.drawable.wjx_normal);
					img_2.setImageResource(R.drawable.wjx_normal);
					img_3.setImageResource(R.drawable.wjx_normal);
					img_4.setImageResource(R.drawable.wjx_normal);
					img_5.setImageResource(R.drawable.wjx_normal);
					break;
					
				case 1:
					img_1.setImageResource(R.drawable.wjx_select);
					img_2.setImageResource(R.drawable.wjx_normal);
					img_3.setImageResource(R.drawable.wjx_normal);
					img_4.setImageResource(R.drawable.wjx_normal);
					img_5.setImageResource(R.drawable.wjx_normal);
					break;
					
				case 2:
					img_1.setImageResource(R.drawable.wjx_select);
					img_2.setImageResource(R.drawable.wjx_select);
					img_3.setImageResource(R.drawable.wjx_normal);
					img_4.setImageResource(R.drawable.wjx_normal);
					img_5.setImageResource(R.drawable.wjx_normal);
					break;
					
				case 3:
					img_1.setImageResource(R.drawable.wjx_select);
					img_2.setImageResource(R.drawable.wjx_select);
					img_3.setImageResource(R.drawable.wjx_select);
					img_4.setImageResource(R.drawable.wjx_normal);
					img_5.setImageResource(R.drawable.wjx_normal);
					break;
					
				case 4:
					img_1.setImageResource(R.drawable.wjx_select);
					img_2.setImageResource(R.drawable.wjx_select);
					img_3.setImageResource(R.drawable.wjx_select);
					img_4.setImageResource(R.drawable.wjx_select);
					img_5.setImageResource(R.drawable.wjx_normal);
					break;
				case 5:
					img_1.setImageResource(R.drawable.wjx_select);
					img_2.setImageResource(R.drawable.wjx_select);
					img_3.setImageResource(R.drawable.wjx_select);
					img_4.setImageResource(R.drawable.wjx_select);
					img_5.setImageResource(R.drawable.wjx_select);
					break;
					
				default:
					break;
				}
			}
		
			
			
			// An existing reply is shown read-only: the first child's text fills the box, the box
			// is disabled, and the button is greyed and disabled, so no second reply can be sent
			// from this screen.
			if(t.comments.childs != null && t.comments.childs.size() >0){
				tv_btn_callback.setEnabled(false);
				tv_btn_callback.setBackgroundResource(R.color.btn_normal);
				et_sj_pl.setText(t.comments.childs.get(0).comment);
				et_sj_pl.setEnabled(false);
			}
			
			
		
			
			
			// The watcher is attached after the pre-fill above, so setting the existing reply does
			// not trigger it and re-enable the button. When comments is null no watcher is added,
			// and the button stays as dealLogicAfterInitView left it.
			et_sj_pl.addTextChangedListener(new MyTextWatcher());
		}
	}

}
