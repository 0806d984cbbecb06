/*
 * Lets the user change the bound phone number by entering the old number, the new number and a
 * code sent to the new number. Text watchers recolour the two buttons as the fields fill and
 * attach their click listeners. Requesting a code disables the button, and a response starts a
 * 60-second countdown that mHandler shows on the button before re-enabling it. The bind request
 * sends all three values with device info from SoftApplication and closes the page only on
 * success.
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
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 更换绑定手机号页面
 */
public class ChangeBindingActivity extends BaseActivity {
    private ImageView iv_back;
    /**
     * edt_phone is the old number and edt_phone1 the new one, which is where the code is sent.
     */
    private EditText edt_phone,edt_phone1;
    private ImageView iv_close;
    private EditText edt_auth_token;
    private TextView btn_get_auth_token;
    private TextView btn_login;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_changebinding);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        edt_phone = findViewById(R.id.edt_phone);
        edt_phone1 = findViewById(R.id.edt_phone1);
        iv_close = findViewById(R.id.iv_close);
        edt_auth_token = findViewById(R.id.edt_auth_token);
        btn_get_auth_token = findViewById(R.id.btn_get_auth_token);
        btn_login = findViewById(R.id.btn_login);
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        addInputWatchers();
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Each watcher checks all three fields on every change, because any of them can complete or
     * empty the form.
     */
    private void addInputWatchers() {
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {  //输入完毕后处理
                // The login listener, once attached, is never removed, so the button still
                // responds after a field is emptied; onClickEvent repeats the empty checks for
                // that case.
                if (!edt_phone.getText().toString().equals("") && !edt_phone1.getText().toString().equals("") && !edt_auth_token.getText().toString().equals("")) {
                    btn_login.setBackgroundResource(R.color.cz);
                    btn_login.setOnClickListener(ChangeBindingActivity.this);
                } else {
                    btn_login.setBackgroundResource(R.color.clickno_yzm);
                }
            }
        });
        edt_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {  //输入完毕后处理
                // The get-code button and the clear icon depend only on the new number.
                if(edt_phone1.getText().toString().equals("")){
                    iv_close.setVisibility(View.GONE);
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                }else{
                    iv_close.setVisibility(View.VISIBLE);
                    btn_get_auth_token.setBackgroundResource(R.color.cz);
                    btn_get_auth_token.setOnClickListener(ChangeBindingActivity.this);
                }

                if (!edt_phone.getText().toString().equals("") && !edt_phone1.getText().toString().equals("") && !edt_auth_token.getText().toString().equals("")) {
                    btn_login.setBackgroundResource(R.color.cz);
                    btn_login.setOnClickListener(ChangeBindingActivity.this);
                } else {
                    btn_login.setBackgroundResource(R.color.clickno_yzm);
                }

            }
        });
        edt_auth_token.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {  //输入完毕后处理
                if (!edt_phone.getText().toString().equals("") && !edt_phone1.getText().toString().equals("") && !edt_auth_token.getText().toString().equals("")) {
                    btn_login.setBackgroundResource(R.color.cz);
                    btn_login.setOnClickListener(ChangeBindingActivity.this);
                } else {
                    btn_login.setBackgroundResource(R.color.clickno_yzm);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Clearing by hand also hides the icon and greys the button, as the new-number watcher
            // does.
            case R.id.iv_close: //清除新手机号
                edt_phone1.setText("");
                iv_close.setVisibility(View.GONE);
                btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                break;
            case R.id.btn_get_auth_token: //获取验证码
                String phone = edt_phone.getText().toString();  //旧号码
                String phone1 = edt_phone1.getText().toString();    //新号码

                // Both numbers must be present even though the code goes only to the new one.
                if (StringUtil.isNullOrEmpty(phone)){
                    Toast.makeText(ChangeBindingActivity.this,"以前手机号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(phone1)){
                    Toast.makeText(ChangeBindingActivity.this,"新手机号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                //请求网络
                btn_get_auth_token.setEnabled(false);
                // Sends the code to the new number with type 5; the button stays disabled until
                // the countdown ends or the request fails.
                getCode(phone1,5);
                break;
            case R.id.btn_login:    //绑定手机号码
                String phone_ = edt_phone.getText().toString();  //旧号码
                String phone1_ = edt_phone1.getText().toString();    //新号码
                String authCode = edt_auth_token.getText().toString(); //新号码验证码

                if (StringUtil.isNullOrEmpty(phone_)){
                    Toast.makeText(ChangeBindingActivity.this,"以前手机号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(phone1_)){
                    Toast.makeText(ChangeBindingActivity.this,"新手机号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(authCode)){
                    Toast.makeText(ChangeBindingActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                //请求网络
                bindPhone(phone_,phone1_,authCode, SoftApplication.softApplication.getDeviceSysInfo(),SoftApplication.softApplication.getDevice(),SoftApplication.softApplication.getDevice());
                break;
        }
    }

    /**
     * Seconds left on the resend countdown; mHandler case 5 puts it back to 60 for the next
     * request.
     */
    int timecount = 60;

    /**
     * The first run happens on a new thread, and later runs are posted to mHandler. Starting at
     * 60, runs one to fifty-nine post message 4 (showing 59 down to 1) one second apart, and the
     * sixtieth run reaches 0 and posts message 5, about 59 seconds after the start.
     */
    public void startCount() {     //从60倒数到0,(执行减减操作的方法)
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                timecount--;
                if (timecount <= 0) {
                    // 运行线程间发送的消息
                    mHandler.sendEmptyMessage(5);
                } else {
                    mHandler.sendEmptyMessage(4);
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        Thread myThread = new Thread(runnable);
        myThread.start();
    }

    /**
     * Built in a field initializer on the activity's thread, so messages and the reposted
     * countdown run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 4 shows the seconds left and keeps the button disabled during the
                // countdown.
                case 4:
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                    btn_get_auth_token.setText("重新发送(" + String.valueOf(timecount) + ")");    //执行这个方法就不让执行点击事件了
                    btn_get_auth_token.setEnabled(false);
                    break;
                // The button is re-enabled and coloured by whether a new number is entered;
                // onClickEvent rejects an empty one.
                case 5://恢复获取验证码按钮
                    btn_get_auth_token.setText("获取验证码");
                    if (edt_phone1.getText().toString().equals("")) {
                        btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                        btn_get_auth_token.setEnabled(true);
                    } else {
                        btn_get_auth_token.setBackgroundResource(R.color.cz);
                        btn_get_auth_token.setEnabled(true);
                    }
                    timecount = 60;//刷新倒计时时间
                    break;
            }

        }
    };


    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages stops the reposted countdown from touching views
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取验证码
     * @param tel
     * @param type
     */
    public void getCode(String tel, int type) {
        SdjNetWorkManager.getCode(tel, type, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                // A null body only skips the toast; the countdown still starts.
                if (msg != null) {
                    showToast(msg.getRetMessage());
                }
                startCount();//开始倒计时
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("网络异常，验证码发送失败");
                // On failure the button is enabled again at once, so the user can retry without
                // waiting.
                btn_get_auth_token.setEnabled(true);
            }
        });

    }

    /**
     * 更换绑定手机号
     * @param oldmobile
     * @param newmobile
     * @param authcode
     * @param deviceSysInfo
     * @param deviceName
     * @param deviceGuid
     */
    public void bindPhone(String oldmobile,String newmobile,String authcode,String deviceSysInfo,String deviceName,String deviceGuid)
    {
        SdjNetWorkManager.hbindphone(oldmobile, newmobile, authcode, deviceSysInfo, deviceName, deviceGuid, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                // Only a positive retValue closes the page. Otherwise the page stays open and
                // shows the server's message.
                if(msg == null)
                {
                    showToast("绑定失败");
                    return;
                }
                if(msg.getRetValue() > 0)
                {
                    finish();
                }
                else
                {
                    showToast(msg.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("网络异常，绑定失败");
            }
        });
    }

}
