/*
 * Binds a phone number to the account named by the OPENID extra after SMS verification. Two text
 * watchers keep the buttons in step with the inputs: an 11-character number enables the code
 * request, and the login button reads "完成" only when both fields are non-empty. Requesting a code
 * starts a 60-second countdown that drives mHandler with messages 4 and 5, while isEnable stops
 * the phone watcher from re-enabling the button mid-count. A successful bind stores the returned
 * user data in SharePrefHelper, then either hands result 111 back to the caller or opens
 * MainActivity.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.BindPhoneModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.BaseUtils;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定手机
 */
public class BindingActivity extends BaseActivity {

    public SharePrefHelper mSh;
    private ImageView iv_close;
    private TextView fwxy_text,btn_cancle,tv_agree;
    private EditText edt_phone,edt_auth_token;
    private TextView btn_get_auth_token, btn_login;
    public String mobile;
    public String smscode;
    public String openId;
    private ImageView iv_back;
    private CheckBox cb_agreement;
    /**
     * Defaults to "0"; only the value "100" makes a successful bind return a result instead of
     * opening MainActivity.
     */
    private String isFirst="0";

    /**
     * False while the countdown runs, so typing a valid number cannot re-enable the code button
     * before the countdown ends.
     */
    private boolean isEnable = true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_binding);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
       // Without an OPENID extra, openId stays null and is sent that way in bindPhone.
       if (getIntent().hasExtra("OPENID")) {
           openId = getIntent().getStringExtra("OPENID");
       }
        if(getIntent().hasExtra("isFirst")) {
            isFirst = getIntent().getStringExtra("isFirst");
        }
        Log.e("BindingActivity","isFirst--->"+isFirst);

        mSh = SharePrefHelper.getInstance();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_auth_token = (EditText) findViewById(R.id.edt_auth_token);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_get_auth_token = (TextView) findViewById(R.id.btn_get_auth_token);
        btn_get_auth_token.setOnClickListener(this);
        cb_agreement = (CheckBox)findViewById(R.id.cb_agreement);
        tv_agree = (TextView)findViewById(R.id.tv_agree);
        btn_login = (TextView) findViewById(R.id.btn_login);
        fwxy_text = (TextView)findViewById(R.id.fwxy_text);

        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        cb_agreement.setOnClickListener(this);
        fwxy_text.setOnClickListener(this);

        setupInputWatchers();
    }

    /**
     * 设置输入框监听
     */
    private void setupInputWatchers() {
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field disables the code button and hides the clear icon.
                if ((s == null) || (s.length() <= 0)) {
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                    btn_get_auth_token.setEnabled(false);
                    iv_close.setVisibility(View.GONE);
                } else {
                    // Only exactly 11 characters enable the code request, and only outside a
                    // countdown; any other length disables it, even mid-count.
                    if (s.length() == 11) {
                        if (isEnable) {
                            btn_get_auth_token.setBackgroundResource(R.color.cz);
                            btn_get_auth_token.setEnabled(true);
                        }
                    } else {
                        btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                        btn_get_auth_token.setEnabled(false);
                    }
                    iv_close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same check as in the code field's watcher, so the login label follows whichever
                // field changed last; both must be non-empty for "完成".
                if(edt_phone.getText().toString().equals("") || edt_auth_token.getText().toString().equals("")){
                    btn_login.setBackgroundResource(R.color.clickno_yzm);
                    btn_login.setText("登录");
                }else{
                    btn_login.setBackgroundResource(R.color.cz);
                    btn_login.setText("完成");
                }
            }
        });
        edt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only on focus loss and merely warns; an invalid number can still be
                // submitted.
                if (!hasFocus) {
                    // 失去焦点
                    if (!BaseUtils.isMobile(edt_phone.getText().toString())) {
                        showToast("您输入的手机号有误");
                    }
                }
            }
        });
        edt_auth_token.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(edt_phone.getText().toString().equals("") || edt_auth_token.getText().toString().equals("")){
                    btn_login.setBackgroundResource(R.color.clickno_yzm);
                    btn_login.setText("登录");
                }else{
                    btn_login.setBackgroundResource(R.color.cz);
                    btn_login.setText("完成");
                }
            }

        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                // setText("") fires the phone watcher with empty text, which also disables the
                // code button.
                edt_phone.setText("");
                iv_close.setVisibility(View.GONE);
                btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                break;
            case R.id.btn_get_auth_token:
                mobile = edt_phone.getText().toString();
                // Length is not checked here; the button itself is enabled only by the watcher's
                // 11-character rule.
                if (StringUtil.isNullOrEmpty(mobile)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request, so the button locks even if sending
                // fails.
                startCount();
                getCode(mobile, 10);
                break;
            case R.id.btn_login:
                smscode = edt_auth_token.getText().toString();
                mobile = edt_phone.getText().toString();
                // Binding proceeds only when the label reads "完成". Both input watchers set
                // that label, and only when both fields are non-empty.
                if(btn_login.getText().toString().equals("完成")){
                    if (StringUtil.isNullOrEmpty(smscode)) {
                        Toast.makeText(BindingActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtil.isNullOrEmpty(mobile)) {
                        Toast.makeText(BindingActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The registration ID from SharePrefHelper and three values from
                    // SoftApplication fill the rid, deviceno, devicetype and devicesysinfo
                    // parameters in that order.
                    bindPhone(mobile,smscode,openId,mSh.getRegistrationID(),SoftApplication.softApplication.getDeviceid(),SoftApplication.softApplication.getDeviceSysInfo(),SoftApplication.softApplication.getOSVersion());
                }
                break;
            case R.id.fwxy_text:
                Intent intent = new Intent(BindingActivity.this, UserProtocolActivity.class);
                intent.putExtra("TITLE","用户服务协议");
                intent.putExtra("url", "https://h5.example/help/user-agreement.html");
                startActivity(intent);
                break;
        }
    }
    /**
     * Seconds left on the code button; message 5 puts it back to 60 for the next request.
     */
    int timecount=60;
    /**
     * Created while the activity is constructed, so it is bound to the main looper and its
     * messages may touch views. Message 4 shows the remaining seconds and locks the button.
     * Message 5 restores the label and re-enables the button when the phone field is non-empty.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4: // 重新发送
                    isEnable = false;
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                    btn_get_auth_token.setEnabled(false);
                    btn_get_auth_token.setText("重新发送(" + String.valueOf(timecount) + ")");
                    break;
                case 5: // 重新发送状态归位
                    // Re-enables for any non-empty number; the 11-character rule applies again on
                    // the next edit.
                    isEnable = true;
                    btn_get_auth_token.setText("获取验证码");
                    if(edt_phone.getText().toString().equals("")){
                        btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                        btn_get_auth_token.setEnabled(false);
                    }else {
                        btn_get_auth_token.setBackgroundResource(R.color.cz);
                        btn_get_auth_token.setEnabled(true);
                    }
                    timecount=60;
                    break;
            }

        };
    };


    /**
     * 验证码倒计时
     */
    public void startCount() {
        // Only the first tick runs on the new thread; postDelayed then reschedules this runnable
        // on mHandler's main looper every second. Example: timecount 60 becomes 59 at once and the
        // label shows 59. After 59 more ticks, one per second, it reaches 0 and message 5 resets
        // it.
        Runnable r = new Runnable(){
            public void run() {
                timecount--;
                if (timecount <= 0) {
                    mHandler.sendEmptyMessage(5);
                } else {
                    mHandler.sendEmptyMessage(4);// 剩余倒数时间
                    mHandler.postDelayed(this, 1000);
                }
            }
        };

        Thread vt = new Thread(r);
        vt.start();
    }
    /**
     * 短信验证码
     */
    public void getCode(String mobile, int smstype) {
        // smstype is passed straight through to SdjNetWorkManager; the response only drives a
        // toast.
        SdjNetWorkManager.getCode(mobile,smstype,new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, which ends in the
                // failure toast here.
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("验证码发送失败");
                    return;
                }
                // The server's message is shown as is, whether or not it reports success.
                showToast(msg.getRetMessage());
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                showToast("验证码发送失败");
            }
        });
    }

    /**
     * 第三方登录绑定用户
     * @param mobile
     * @param smsCode
     * @param openId
     * @param rid
     * @param deviceno
     * @param devicetype
     * @param devicesysinfo
     */
    public void bindPhone(String mobile, String smsCode, String openId, String rid, String deviceno, String devicetype, String devicesysinfo){
        // Both callbacks report only through toasts; a successful bind also ends the activity.
        SdjNetWorkManager.bindPhone(mobile, smsCode, openId, rid, deviceno, devicetype, devicesysinfo, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("绑定失败");
                    return;
                }
                // A null payload means no user data came back, so only the server's message is
                // shown.
                BindPhoneModel bp = (BindPhoneModel) msg.getData();
                if (bp != null) {
                    // 登陆成功后重新设置信息
                    mSh.setUserId("" + bp.memberid);
                    mSh.setUserToken(bp.token);
                    // payCode must be a decimal integer string, or parseInt throws inside this
                    // callback.
                    mSh.setPayPwd(Integer.parseInt(bp.payCode));
                    showToast(msg.getRetMessage());
                    // A caller expecting a result gets code 111 with an empty intent; otherwise
                    // MainActivity is opened.
                    if(isFirst.toString().equals("100")){
                        Log.e("BindingActivity","10000000");
                        Intent intent = new Intent();
                        setResult(111,intent);
                    }else {
                        Intent intent = new Intent(BindingActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    // finish only schedules the close, so the preference writes below still run.
                    finish();
                    mSh.setFirstStartInto(1);
                    mSh.setLoginSuccess(true);
                    mSh.setTC(bp.tc);
                } else {
                    showToast(msg.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                showToast("绑定失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and messages so they do not update views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
