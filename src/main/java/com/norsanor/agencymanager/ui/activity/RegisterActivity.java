/*
 * Runs a phone-number sign-up screen. Four text fields feed go(), which enables the register
 * button only while the code, phone and first password fields are non-empty. The code button
 * validates the phone, starts a 60-second countdown and requests an SMS code. The register button
 * checks that both passwords match, then the phone format and the password rule, reads the device
 * id and model, and calls reg(). A successful reply is copied into the SharedPrefHelper in mSh,
 * and message 0 on mHandler then sends the device id through saveRegisterId and closes the screen.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.VerifyCheck;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.UserBlance;
import com.norsanor.agencymanager.ui.bean.UserDataInfo;
import com.norsanor.agencymanager.ui.bean.UserInfo;
import com.norsanor.agencymanager.ui.bean.YZMResponse;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {
	private SharedPrefHelper mSh;
	private EditText mRegName;
	private EditText mRegPwd;
	private EditText mRegCode;
	private EditText mRegPwd1;
	private Button mReg_bt;
	private Button mRegGet;
	private String phone;
	private String password;
	private String code;
	/**
	 * Seconds left on the code button. Each countdown tick decrements it before posting, and
	 * message 5 resets it to 60 so the next request starts from 60 again.
	 */
	int timecount = 60;
	ImageView img;
	/**
	 * Device id read just before reg() is called, and read again by message 0 to pass to
	 * saveRegisterId after a successful registration.
	 */
	String only;
	String device;
	/**
	 * Message 4 repaints the code button as "sent (n)" from the current timecount, message 5
	 * re-enables it as "get again" and resets the count, and message 0 runs after a successful
	 * registration. The no-argument constructor binds it to the looper of the thread that creates
	 * the activity, so these UI updates run there.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				mRegGet.setTextColor(Color.BLACK);
				mRegGet.setText("重新获取验证码");
				mRegGet.setBackgroundResource(R.drawable.yanzheng02);
				mRegGet.setEnabled(true);
				timecount = 60;
				break;

			case 4:
				mRegGet.setBackgroundResource(R.drawable.yanzhengbg01);
				mRegGet.setTextColor(Color.WHITE);
				mRegGet.setText("已发送(" + String.valueOf(timecount) + ")");
				break;
			// 注册成功，保存设备标识并结束注册界面
			case 0:
				saveRegisterId(only);
				RegisterActivity.this.finish();
				break;

			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.register_activity);
	}

	@Override
	public void initView() {

		/* 注册账号 */
		mRegName = (EditText) findViewById(R.id.register_et_phone);
		// Taps on the phone and password fields reach onClickEvent, which makes them focusable
		// again after a code request has locked them.
		mRegName.setOnClickListener(this);
		mRegPwd = (EditText) findViewById(R.id.register_et_pwd);
		mRegPwd.setOnClickListener(this);
		mRegCode = (EditText) findViewById(R.id.register_et_yanzhengma);
		mReg_bt = (Button) findViewById(R.id.register_bt);
		mRegGet = (Button) findViewById(R.id.register_getcode);
		mReg_bt.setOnClickListener(this);
		mReg_bt.setBackgroundResource(R.drawable.denglu02);
		// Starts disabled, and go() is the only shown code that enables it.
		mReg_bt.setEnabled(false);
		mRegGet.setOnClickListener(this);
		mRegPwd1 = (EditText) findViewById(R.id.register_et_pwd1);
		img = (ImageView) findViewById(R.id.register_img_backe);
		img.setOnClickListener(this);

		// Each of the four fields re-runs go() after every edit, so the button state always
		// follows the current contents.
		mRegCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				go();
			}

		});

		mRegName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				go();

			}

		});
		mRegPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				go();

			}

		});
		// go() never reads the confirm field, but editing it still triggers a recheck. Equality
		// with the first password is tested only when register is tapped.
		mRegPwd1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				go();
			}

		});

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

		// mSh is read inside the network callbacks of reg() and register(), so it has to be
		// assigned before either of them completes.
		mSh = SharedPrefHelper.getInstance1();

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.register_img_backe:
			finish();
			break;

		case R.id.register_et_phone:
			/* 重新获取焦点 */
			mRegName.setFocusable(true);
			mRegName.setFocusableInTouchMode(true);
			break;

		case R.id.register_et_pwd:
			/* 重新获取焦点 */
			mRegPwd.setFocusable(true);
			mRegPwd.setFocusableInTouchMode(true);
			break;

		/* 获取验证码 */
		case R.id.register_getcode:
			phone = mRegName.getText().toString();
			if (VerifyCheck.isMobilePhoneVerify(phone) == false) {
				showToast("请输入手机号");
			} else {
				// The button stays disabled until message 5 ends the countdown, so it cannot start
				// a second countdown while one is running.
				mRegGet.setEnabled(false);
				startCount();

				// The phone and password fields stop taking focus and the code field takes it. A
				// tap on either of the first two restores its focusability through the cases
				// above.
				mRegName.setFocusable(false);
				mRegName.setFocusableInTouchMode(false);

				mRegPwd.setFocusable(false);
				mRegPwd.setFocusableInTouchMode(false);

				mRegCode.setFocusable(true);
				mRegCode.setFocusableInTouchMode(true);

				getMsg(phone);

			}
			break;
		/* 注册 */
		case R.id.register_bt:

			phone = mRegName.getText().toString();
			password = mRegPwd.getText().toString();
			code = mRegCode.getText().toString();
			/* 验证两次密码是否相同 */
			if (!mRegPwd.getText().toString()
					.equals(mRegPwd1.getText().toString())) {
				showToast("两次密码不相同");
				mRegPwd.setText("");
				mRegPwd1.setText("");
				return;
			}
			/* 验证手机号是否正确 */

			if (VerifyCheck.isMobilePhoneVerify(phone) == false) {
				showToast("手机号格式不正确");
				return;
			}
			/* 验证密码格式及长度 */
			if (VerifyCheck.isPasswordVerify(password) == false
					|| password.length() < 6) {
				showToast("密码格式不正确");
				return;
			}

			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);

			// 1.获取设备唯一标识
			only = tm.getDeviceId();
			device = android.os.Build.MODEL; // 手机型号

			reg(phone, password, code, only, device);

			break;
		default:
			break;
		}

	}

	/* 发送信息的方法 */
	public void sendMsg(String content, String phone) {

		SmsManager sms = SmsManager.getDefault();

		// Null sent and delivery intents mean no status comes back for this message.
		sms.sendTextMessage(phone, null, content, null, null);

	}

	/* 获取验证码 */
	public void getMsg(String mobile) {
		if (!NetWorkUtil.isNetDeviceAvailable(RegisterActivity.this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		Request1 request = RequestMaker.getInstance().sendCheckCode(mobile);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<YZMResponse>() {
			@Override
			public void onComplete(YZMResponse result, String resultString) {

				if (result != null) {

					// A retValue of 1 or less counts as failure. The user is told about the result
					// only when it fails.
					if (result.retValue <= 1) {
						showToast("验证码发送失败");
					}
				} else {
					showToast("验证码发送失败");
				}

			}
		});
	}

	public void register(String mobile, String password, String code,
			String did, String device) {
		// This is a second registration path through ShopRequest. On success it stores the same
		// profile fields as reg(), except the member code, and then posts message 0.
		ShopRequest.register(mobile, password, code, did, device,
				new ApiCallBack2<UserDataInfo>() {
					@Override
					public void onMsgFailure(String errMsg) {
						showToast(errMsg);
						super.onMsgFailure(errMsg);

					}

					@Override
					public void onMsgSuccess(UserDataInfo param) {
						super.onMsgSuccess(param);
						if (param != null) {
							mSh.setUserId(param.id);
							mSh.setPhoneNumber(param.mobile);
							mSh.setUserNickName(param.nickname);
							mSh.setUserToken1(param.token);
							mSh.setUserHead(param.headPic);
							UserBlance blance = param.blance;
							String balance = blance.blance;
							String bonus = blance.bonus_blance;

							mSh.setMoney(balance);
							mSh.setBonus(bonus);
							mSh.setRoleid(param.roleid);
							Toast.makeText(RegisterActivity.this, "注册成功",
									Toast.LENGTH_SHORT).show();
							mHandler.sendEmptyMessage(0);

						}
					}
				});

	}

	/* 注册的方法 */
	public void reg(String mobile, String password, String code, String did,
			String device) {
		if (!NetWorkUtil.isNetDeviceAvailable(RegisterActivity.this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		showProgressDialog();
		Request1 request = RequestMaker.getInstance().Regin(mobile, password, code, did,
				device);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserInfo>() {
			@Override
			public void onComplete(UserInfo result, String resultString) {
				// The dialog is dismissed first, so it closes whether the reply is null, a failure
				// or a success.
				dismissProgressDialog();

				if (result != null) {

					// Success here means retValue is greater than 1, the mirror of the failure
					// test in getMsg.
					if (result.retValue > 1) {

						mSh.setUserId(result.data.id);
						mSh.setPhoneNumber(result.data.mobile);
						mSh.setUserNickName(result.data.nickname);
						mSh.setUserToken1(result.data.token);
						mSh.setUserMemberCode(result.data.memberCode);
						mSh.setUserHead(result.data.headPic);
						UserBlance blance = result.data.blance;
						String balance = blance.blance;
						String bonus = blance.bonus_blance;

						mSh.setMoney(balance);
						mSh.setBonus(bonus);
						mSh.setRoleid(result.data.roleid);
						Toast.makeText(RegisterActivity.this, "注册成功",
								Toast.LENGTH_SHORT).show();
						// Message 0 is queued rather than handled now, so saveRegisterId and
						// finish run after this callback returns, which is after the writes below.
						mHandler.sendEmptyMessage(0);

						// These write member code, phone, balance, token and bonus a second time,
						// with the same values taken from result.data.
						mSh.setUserMemberCode(result.data.memberCode);
						mSh.setPhoneNumber(result.data.mobile);
						mSh.setMoney(result.data.blance.blance);
						mSh.setUserToken1(result.data.token);
						mSh.setBonus(result.data.blance.bonus_blance);

					} else {
						// The server's retMessage is both logged and shown to the user.
						Log.e("执行的哲理", result.retMessage);
						showToast(result.retMessage);
					}
				} else {
					// A null result is reported to the user as a network failure.
					showToast("网络请求失败，请链接好网络重新注册");
				}

			}
		});
	}

	/* 开启验证码倒计时 */
	public void startCount() {

		// The first run happens on the new thread. Each run posts itself through
		// mHandler.postDelayed, so every later tick runs on mHandler's looper about one second
		// apart. Traced: 60 becomes 59 and shows "(59)" at once, and so on down to "(1)". The next
		// tick takes the count from 1 to 0 and sends message 5, roughly a minute after the tap.
		Runnable mrun = new Runnable() {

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

		Thread mTh = new Thread(mrun);

		mTh.start();

	}

	/* 判断是否符合注册的条件 */
	public void go() {

		// Only the code, phone and first password fields are tested. Each must hold at least one
		// character for the button to be enabled and recoloured.
		if (!mRegCode.getText().toString().equals("")
				&& !mRegName.getText().toString().equals("")
				&& !mRegPwd.getText().toString().equals("")) {

			mReg_bt.setEnabled(true);
			mReg_bt.setBackgroundResource(R.drawable.login_bt_color);

		} else {
			mReg_bt.setEnabled(false);
			mReg_bt.setBackgroundResource(R.drawable.denglu02);

		}
	}

	public void saveRegisterId(String did) {
		// Every callback here only defers to the ApiCallBack2 defaults, so the user sees nothing
		// of whether saving the id worked.
		ShopRequest.saveRegisteId(did, new ApiCallBack2<Msg>() {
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

	@Override
	protected void onDestroy() {
		// This drops any queued countdown ticks and any pending message 0. That stops the
		// postDelayed loop, and a destroyed screen is neither repainted nor finished again.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
