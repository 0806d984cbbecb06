/*
 * Binds a phone number to the account by SMS code. Typing a number enables the code button. A
 * successful code request disables the button for a 60-second countdown driven by a thread plus
 * mHandler. Submitting the code calls bindMobile, which closes the screen when the reply's
 * retValue is positive. timecount and counting are shared between startCount and mHandler, and
 * only mHandler's case 5 resets them.
 */
package com.norsanor.agencymanager.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 用户绑定手机activity
 */

public class UserBindMobileActivity extends BaseActivity {

    private EditText edt_phone;
    private EditText edt_auth_token;
    private TextView btn_get_auth_token;
    private TextView btn_login;
    private ImageView iv_back;
    private String mMobile;
    private String mCode;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_binding);
        StatusBarCompat.initSystemBar(UserBindMobileActivity.this,R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_auth_token = (EditText) findViewById(R.id.edt_auth_token);
        btn_get_auth_token = (TextView) findViewById(R.id.btn_get_auth_token);
        btn_get_auth_token.setOnClickListener(this);
        // Stays disabled until the phone field has text. The watcher below toggles it.
        btn_get_auth_token.setEnabled(false);
        btn_login = (TextView) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_login.setText("绑定");
    }

    @Override
    public void dealLogicAfterInitView() {
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input, including clearing the field, disables the button again.
                if (s != null && s.length() > 0){
                    btn_get_auth_token.setBackgroundResource(R.color.cz);
                    btn_get_auth_token.setEnabled(true);

                }else{
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                    btn_get_auth_token.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_auth_token:
                // mMobile is set only when a code is requested. The bind check below therefore
                // uses the number captured at that moment, not whatever the field holds now.
                mMobile = edt_phone.getText().toString();
                if (StringUtil.isNullOrEmpty(mMobile)) {
                    Toast.makeText(UserBindMobileActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode(mMobile,10);
                break;
            case R.id.btn_login:
                mCode = edt_auth_token.getText().toString();
                if (StringUtil.isNullOrEmpty(mMobile)) {
                    Toast.makeText(UserBindMobileActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(mCode)) {
                    Toast.makeText(UserBindMobileActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                bindMobile(mMobile,mCode);
                break;
            default:
                break;
        }
    }

    public void getCode(String mobile, int mobiletype) {
        SdjNetWorkManager.getCode(mobile, mobiletype, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("获取验证码失败");
                    return;
                }
                // Any positive retValue counts as the code being sent and starts the countdown.
                if (msg.getRetValue() > 0) {
                    startCount();
                } else {
                    showToast(msg.getRetMessage());
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("获取验证码失败");
            }
        });
    }

    int timecount = 60;
    // True while a countdown runs, so a second reply does not start another one.
    private boolean counting;

    /**
     * timecount starts at 60, and the first tick runs before the button shows anything, so the
     * label starts at 59. After the tick that brings it to 0, case 5 restores the button and
     * resets timecount and counting.
     */
    public void startCount() {
        if (counting) {
            return;
        }
        counting = true;

        Runnable updateThread = new Runnable() {
            public void run() {
                timecount -= 1;
                if (timecount <= 0) {
                    mHandler.sendEmptyMessage(5);
                } else {
                    mHandler.sendEmptyMessage(4);
                    mHandler.postDelayed(this, 1000);
                }

            }
        };
        // Only the first tick runs on this new thread. Later ticks are posted with
        // mHandler.postDelayed and run on mHandler's thread.
        new Thread(updateThread).start();

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                    btn_get_auth_token.setEnabled(false);
                    btn_get_auth_token.setText("重新发送(" + String.valueOf(timecount) + ")");
                    break;
                case 5:
                    btn_get_auth_token.setText("获取验证码");
                    // When the countdown ends, the button is re-enabled only if the phone field
                    // still has text.
                    if (edt_phone.getText().toString().equals("")) {
                        btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                        btn_get_auth_token.setEnabled(false);
                    } else {
                        btn_get_auth_token.setBackgroundResource(R.color.cz);
                        btn_get_auth_token.setEnabled(true);
                    }

                    timecount = 60;
                    counting = false;
                    break;


            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the countdown stops after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void bindMobile(String phoneNumber, String code) {
        SdjNetWorkManager.bindMobile(phoneNumber, code, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("绑定失败");
                    return;
                }
                // The server's message is toasted for both outcomes. Only a positive retValue
                // closes the screen.
                Toast.makeText(UserBindMobileActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                if (msg.getRetValue() > 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("绑定失败");
            }
        });

    }

}
