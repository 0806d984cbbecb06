/*
 * Lets the user enter a reason and cancel the order passed in the "LIST" extra, with the "FLAG"
 * extra choosing the type and status codes that are sent. Submit stays disabled until the reason
 * text changes. The request is built by RequestMaker and sent through getNetWorkDate, and a
 * positive retValue finishes the screen with result 200 via mHandler.
 */
package com.norsanor.agencymanager.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.CancelOrder;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;

public class CancelOrderActivity extends BaseActivity {

	Button mSubmit;
	EditText mWhy;
	ImageView mTitle_img;
	String id;
	String terminal;
	String reason;
	String type,status,source;
	// 调用该页面的标记
	String flag;
	// 传过来的对象
	OrderCreateModel order;
	Button mCancel_no;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.cancelorder_activity);
	}

	@Override
	public void initView() {
		// Both extras are required; flag is dereferenced below without a null check.
		order = (OrderCreateModel) getIntent().getExtras().get("LIST");
		flag = getIntent().getExtras().getString("FLAG");
		mWhy=(EditText) findViewById(R.id.cancelorder_et);
		mTitle_img=(ImageView) findViewById(R.id.cancelorder_title_img);
		mTitle_img.setOnClickListener(this);
		mSubmit=(Button) findViewById(R.id.cancelorder_submit);
		mSubmit.setOnClickListener(this);
		mSubmit.setEnabled(false);
		mSubmit.setBackgroundResource(R.drawable.denglu02);
		mCancel_no = (Button) findViewById(R.id.cancelorder_no);
		mCancel_no.setOnClickListener(this);
		// FLAG "1" sends type "201" and status "-1"; any other value sends "202" and "-3".
		if (flag.toString().equals("1")) {
			type = "201";
			status = "-1";
		}else {
			type = "202";
			status = "-3";
		}
		
		terminal = "android";
		
		mWhy.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit enables submit, including erasing all text, so an empty reason is only
				// caught by the check on submit.
				mSubmit.setEnabled(true);
				mSubmit.setBackgroundResource(R.drawable.cancel_bt);
				mSubmit.setTextColor(0xFFFFC44D);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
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

		case R.id.cancelorder_title_img:
			finish();
			break;
		case R.id.cancelorder_submit:
			reason = mWhy.getText().toString();
			Log.e("支付来源", order.payType);
			// When StringUtil.isNotNull rejects the reason, a toast is shown and no request is
			// sent.
			if (!StringUtil.isNotNull(reason)) {
				showToast("请输入退单原因");
				break;
			}
			Log.e("提交的数据", order.id+"="+terminal+reason+"="+type+"="+status);
			cancelOrder(order.id, terminal, reason, type, status);
			break;
		case R.id.cancelorder_no:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Any message sets result 200 for the caller and closes the screen.
	 */
	Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			setResult(200);
			finish();
		}
	};
	
	public void cancelOrder(String id,String terminal,String reason,String type,String status){

		// With no network device available, only a toast is shown and nothing is sent.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		Request1 request = RequestMaker.getInstance()
				.cancelOrder(id,terminal,reason,type ,status);
		
		getNetWorkDate(request,new HttpRequestAsyncTask.OnCompleteListener<CancelOrder>() {

			@Override
			public void onComplete(CancelOrder result, String resultString) {
				CancelOrderActivity.this.dismissProgressDialog();
				 if (result != null) {

					 // A retValue above zero counts as success; otherwise the server's retMessage
					 // is shown and the screen stays open.
					 if (result.retValue > 0) {
						mHandler.sendEmptyMessage(0);
							showToast("取消订单成功");
					} else {
						showToast(result.retMessage);
					}
				 } else {
					showToast("");
				}
			}
		});
 
	}

}
