/*
 * Resets or changes the account password using an SMS verification code. Within this class a FLAG
 * extra of "1" only changes the title text, and the rest of the flow is the same. go() runs on
 * every text change and enables the confirm button only while all four fields are non-empty.
 * Getting a code checks the phone number, locks the button and the phone field, starts a 60-second
 * countdown and sends the code request. The countdown and the success path report back through
 * mHandler messages 4, 5 and 0.
 */
package com.norsanor.agencymanager.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.VerifyCheck;
import com.norsanor.agencymanager.ui.bean.UserForgerPwd;
import com.norsanor.agencymanager.ui.bean.YZMResponse;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends BaseActivity {

	EditText mForgetName, mForgetPwd, mForgetYZM, mForgetPwd1;
	
	Button mForgetYes, mForgetGet;
	//标题
	ImageView mTile_img;
	//判断修改还是找回
	String flag;
	//传来的标题
	TextView title_tv;
	//接收参数
	String mobile,verifyCode;
	private SharedPrefHelper mSh;
	//验证码时长
	int timecount = 60;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.forget_activity);
	}

	@Override
	public void initView() {
		// The launching intent must carry a FLAG string extra, because getExtras() returns null
		// when an intent has no extras.
		flag = getIntent().getExtras().getString("FLAG");
		mTile_img = (ImageView) findViewById(R.id.forget_img_backe);
		mTile_img.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.forget_tv);
		if (flag.toString().equals("1")) {
			title_tv.setText("修改密码");
		}

		mForgetName = (EditText) findViewById(R.id.forget_et_phone);
		mForgetPwd = (EditText) findViewById(R.id.forget_et_pwd);
		mForgetYZM = (EditText) findViewById(R.id.forget_et_yanzhengma);
		mForgetPwd1 = (EditText) findViewById(R.id.forget_et_pwd1);

		mForgetYes = (Button) findViewById(R.id.forget_bt);
		// Starts disabled because every field is empty; only go() turns it on later.
		mForgetYes.setEnabled(false);
		mForgetYes.setBackgroundResource(R.drawable.denglu02);
		mForgetYes.setOnClickListener(this);
		mForgetGet = (Button) findViewById(R.id.forget_getcode);
		mForgetGet.setOnClickListener(this);
		// 说明如果登录时不为空，就改变背景颜色
		mForgetName.addTextChangedListener(new TextWatcher() {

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
				// All four fields re-run go() after every edit, so the button state always follows
				// the latest text.
				go();
			}
		});
		mForgetPwd1.addTextChangedListener(new TextWatcher() {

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
				go();
			}
		});
		mForgetPwd.addTextChangedListener(new TextWatcher() {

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
				go();
			}
		});
		mForgetYZM.addTextChangedListener(new TextWatcher() {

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
				go();
			}
		});
	}

	@Override
	public void dealLogicBeforeInitView() {
		mSh = SharedPrefHelper.getInstance1();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.forget_img_backe:
			finish();
			break;
		case R.id.forget_getcode:
			// 获取验证码
			mobile = mForgetName.getText().toString();
			if (VerifyCheck.isMobilePhoneVerify(mobile)) {
				// 倒计时结束前不可再次点击
				mForgetGet.setEnabled(false);
				mForgetGet.setBackgroundResource(R.drawable.yanzhengbg01);
				mForgetName.setFocusable(false);
				// The countdown starts before getMsg, so it runs even when getMsg returns early
				// for lack of network.
				startCount();
				getMsg(mobile);
			} else {
				showToast("请输入手机号");
			}
			break;
		case R.id.forget_bt:
			mobile = mForgetName.getText().toString();
			// On a mismatch both password fields are cleared, which makes go() disable the confirm
			// button again.
			if (!mForgetPwd.getText().toString()
					.equals(mForgetPwd1.getText().toString())) {
				showToast("两次密码不一致");
				mForgetPwd.setText("");
				mForgetPwd1.setText("");
				return;
			}
			String passwd = mForgetPwd.getText().toString();
			verifyCode = mForgetYZM.getText().toString();
			ForgetPwd(mobile, passwd, verifyCode);
			break;
		}
	}

	/**
	 * 修改密码请求接口
	 * 
	 * @param mobile
	 * @param passwd
	 * @param verifyCode
	 */
	public void ForgetPwd(String mobile, String passwd, String verifyCode) {
		// 如果网络不可用
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			// With no network only a toast appears; otherwise the progress dialog shown next is
			// dismissed by the callback in every outcome.
			showToast(R.string.network_is_not_available);
			return;
		}
		showProgressDialog("正在更改密码。。。");
		Request1 request1 = RequestMaker.getInstance().ForgetPwd(mobile,
				passwd, verifyCode);
		getNetWorkDate(request1, new HttpRequestAsyncTask.OnCompleteListener<UserForgerPwd>() {

			@Override
			public void onComplete(UserForgerPwd result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					// On a positive retValue the toast is shown and message 0 finishes the screen;
					// otherwise the server message or a fixed failure text appears and the screen
					// stays open.
					if (result.retValue > 0) {
						showToast(result.retMessage);
						mHandler.sendEmptyMessage(0);
					} else {
						showToast(result.retMessage);
					}
				} else {
					showToast("更改失败！！！！");
				}
			}
		});
	}

	/**
	 * 获取验证码请求接口
	 * 
	 * @param mobile
	 */
	public void getMsg(String mobile) {
		// 如果网络不可用
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		Request1 request1 = RequestMaker.getInstance().sendNextCheckCode(
				mobile);
		getNetWorkDate(request1, new HttpRequestAsyncTask.OnCompleteListener<YZMResponse>() {

			@Override
			public void onComplete(YZMResponse result, String resultString) {
				if (result != null) {
					// The server message is shown only when retValue is 1 or less, and larger
					// values pass silently; the countdown continues in either case.
					if (result.retValue <= 1) {
						showToast(result.retMessage);
					}
				} else {
					showToast("验证码发送失败");
				}
			}
		});
	}

	/**
	 * 验证码倒计时
	 */
	public void startCount() {
		// The first tick runs on the new thread, and postDelayed queues each later tick on
		// mHandler's thread 1000 ms apart. From 60, the first tick shows "已发送(59)", and about 59
		// seconds later timecount reaches 0 and message 5 resets the button.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				timecount--;
				if (timecount <= 0) {
					mHandler.sendEmptyMessage(5);
				} else {
					mHandler.sendEmptyMessage(4);
					mHandler.postDelayed(this, 1000);
				}
			}
		};
		Thread countThread = new Thread(runnable);
		countThread.start();
	}

	// 判断所有条件是否都满足
	public void go() {
		// Compares against the empty string, so text made only of spaces still counts as filled
		// in.
		if (mForgetName.getText().toString().equals("")
				|| mForgetPwd.getText().toString().equals("")
				|| mForgetPwd1.getText().toString().equals("")
				|| mForgetYZM.getText().toString().equals("")) {
			mForgetYes.setEnabled(false);
			mForgetYes.setBackgroundResource(R.drawable.denglu02);
		} else {
			mForgetYes.setEnabled(true);
			mForgetYes.setBackgroundResource(R.drawable.login_bt_color);
		}
	}

	/**
	 * Created at field initialisation, so it runs on the activity's thread: 0 closes the screen, 4
	 * refreshes the countdown label, and 5 resets the code button.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 如果成功则执行以下操作
				if (flag.toString().equals("1")) {
					finish();
				} else {
					finish();
				}
				break;
			case 4:
				// 倒计时
				mForgetGet.setTextColor(Color.WHITE);
				mForgetGet.setText("已发送(" + String.valueOf(timecount) + ")");
				break;
			case 5:
				mForgetGet.setBackgroundResource(R.drawable.yanzheng02);
				mForgetGet.setTextColor(Color.BLACK);
				mForgetGet.setText("重新获取验证码");
				mForgetGet.setEnabled(true);
				// Restored so the next tap starts a full 60-second countdown.
				timecount = 60;
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Removes queued countdown ticks and messages so that none of them touch the views after
		// the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
