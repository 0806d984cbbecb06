/*
 * Form screen that submits a new goods item. The user id and token are read from shared
 * preferences when the views are set up. A submit click reads the four text fields as raw strings
 * and sends them, with those credentials, in a request built by RequestMaker and run by
 * getNetWorkDate behind a progress dialog. The typed result then leads to either a log line or a
 * toast.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.bean.UserGoods;

public class GoodsActivity extends BaseActivity {
	SharedPrefHelper mSh;
	
	Button mSubmitGoods;
	EditText mName;
	EditText mPrice;
	EditText mStockCount;
	EditText mDescription;
	String mid;
	/**
	 * Captured once in initView, so a later change in shared preferences is not seen until
	 * initView runs again.
	 */
	String token;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.goods_activity);
	}

	@Override
	public void initView() {
		mSh=SharedPrefHelper.getInstance1();
		mSubmitGoods=(Button) findViewById(R.id.goods_bt);
		mSubmitGoods.setOnClickListener(this);
		mid=mSh.getUserId();
		token=mSh.getUserToken1();
		mName=(EditText) findViewById(R.id.goods_name);
		mPrice=(EditText) findViewById(R.id.goods_price);
		mStockCount=(EditText) findViewById(R.id.goods_stockCount);
		mDescription=(EditText) findViewById(R.id.goods_description);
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
		case R.id.goods_bt:
	String name=mName.getText().toString();
	String price=mPrice.getText().toString();
	String stockCount=mStockCount.getText().toString();
	String description=mDescription.getText().toString();
	// Text is passed untrimmed and unchecked, so an empty price or stock count reaches the request
	// as an empty string.
	SubmitGoods(mid,token,name,price,stockCount,description);
			break;

		default:
			break;
		}
	}

	public void SubmitGoods(String mid,String token,String name,String price,String stockCount,String description) {
		
		// 如果没有联网的话
		if (!NetWorkUtil.isNetDeviceAvailable(GoodsActivity.this)) {
			showToast(R.string.network_is_not_available);
		} else {
			showProgressDialog("正在提交。。。");
			// 生成请求
			Request1 newRequest = RequestMaker.getInstance().SubmitGoods(mid,token,name,price,stockCount,description);
			// 执行请求
			getNetWorkDate(newRequest,
				new HttpRequestAsyncTask.OnCompleteListener<UserGoods>() {

				@Override
				public void onComplete(UserGoods result,
						String resultString) {
					dismissProgressDialog();
					if (result != null) {
						// A positive retValue is success; zero or negative shows the returned
						// retMessage instead.
						if (result.retValue > 0) {
							Log.e("hahahhahahh", "提交成功");

						} else {
							showToast(result.retMessage);
						}
					} else {
						// A null result gets a fixed failure toast, and the form keeps its input.
						showToast("提交失败！！！！");
					}
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MerchantActivity and finishes this screen; every key, back included, is still
		// passed on to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent(this, MerchantActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
