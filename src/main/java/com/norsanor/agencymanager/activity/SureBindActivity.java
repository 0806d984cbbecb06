/*
 * Lets the user request an SMS verification code for a phone number and then bind that number with
 * the code. Three text watchers grey or colour the code and submit buttons depending on whether
 * the phone and code fields are filled, and attach the activity as their click listener once they
 * are. A code request that gets a reply starts a countdown. The countdown shares timecount and
 * counting with mHandler, which relabels and disables the code button each second and restores it
 * at zero. Binding sends the phone, code and device details, and closes the screen when the server
 * returns a positive value.
 */
package com.norsanor.agencymanager.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class SureBindActivity extends BaseActivity {
    private ImageView iv_back;
    private EditText edt_phone;//手机号
    private EditText edt_auth_token;//验证码
    private TextView btn_get_auth_token, btn_login;
    private EditText edt_phone1;
    private ImageView iv_close;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_sure);
        StatusBarCompat.initSystemBar(SureBindActivity.this, R.color.white);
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

        // Only back and clear get listeners here; the code and submit buttons get theirs from the
        // watchers once there is input.
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        edt();
    }

    private void edt() {
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The click listener is attached but never removed, so once the field has been
                // filled, a tap still reaches onClickEvent after the field is emptied; that is why
                // onClickEvent checks for empty values itself.
                if (edt_phone.getText().toString().equals("")) {
                    iv_close.setVisibility(View.GONE);
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                } else {
                    iv_close.setVisibility(View.VISIBLE);
                    btn_get_auth_token.setBackgroundResource(R.color.click_yzm);
                    btn_get_auth_token.setOnClickListener(SureBindActivity.this);
                }

                // The submit button turns active only when both phone and code are non-empty; for
                // example, a filled phone with an empty code keeps it grey.
                if (edt_phone.getText().toString().equals("") || edt_auth_token.getText().toString().equals("")) {
                    btn_login.setBackgroundResource(R.color.clickno_yzm);
                } else {
                    btn_login.setBackgroundResource(R.color.click_yzm);
                    btn_login.setOnClickListener(SureBindActivity.this);
                }
            }
        });
        edt_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the same button checks as the edt_phone watcher, on edt_phone and
                // edt_auth_token.
                if (edt_phone.getText().toString().equals("")) {
                    iv_close.setVisibility(View.GONE);
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                } else {
                    iv_close.setVisibility(View.VISIBLE);
                    btn_get_auth_token.setBackgroundResource(R.color.click_yzm);
                    btn_get_auth_token.setOnClickListener(SureBindActivity.this);
                }
                if (edt_phone.getText().toString().equals("") || edt_auth_token.getText().toString().equals("")) {
                    btn_login.setBackgroundResource(R.color.clickno_yzm);
                } else {
                    btn_login.setBackgroundResource(R.color.click_yzm);
                    btn_login.setOnClickListener(SureBindActivity.this);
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
                // Only the submit button depends on the code field; the code button's state is
                // left to the phone watchers.
                if (edt_phone.getText().toString().equals("") || edt_auth_token.getText().toString().equals("")) {
                    btn_login.setBackgroundResource(R.color.clickno_yzm);
                } else {
                    btn_login.setBackgroundResource(R.color.click_yzm);
                    btn_login.setOnClickListener(SureBindActivity.this);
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
            case R.id.iv_close:
                // Setting empty text also fires the edt_phone watcher, which greys btn_login as
                // well as doing the two steps below.
                edt_phone.setText("");
                iv_close.setVisibility(View.GONE);
                btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                break;
            case R.id.btn_get_auth_token:
                String phone = edt_phone.getText().toString();
                // An empty number stops here with a toast, before any network call is made.
                if (StringUtil.isNullOrEmpty(phone)) {
                    Toast.makeText(SureBindActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode(phone, 5);
                break;
            case R.id.btn_login:
                String phone1 = edt_phone.getText().toString();
                String token = edt_auth_token.getText().toString();

                if (StringUtil.isNullOrEmpty(phone1)) {
                    Toast.makeText(SureBindActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(token)) {
                    Toast.makeText(SureBindActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getDevice() supplies both the gettouristid and deviceinfoall arguments, so the
                // two carry the same value.
                bindPhone(phone1, token,
                        SoftApplication.softApplication.getDeviceSysInfo(),
                        SoftApplication.softApplication.getDevice(),
                        SoftApplication.softApplication.getDevice());
                break;
        }
    }

    /**
     * Seconds left before a new code may be requested; each tick decrements it before the label is
     * updated, and message 5 sets it back to 60.
     */
    int timecount = 60;

    /**
     * True while a countdown is running, so a second reply does not start another one.
     */
    private boolean counting;

    /**
     * Starts the resend countdown once per request. Traced: on the first, immediate tick timecount
     * goes from 60 to 59 and the label shows 重新发送(59); each later tick comes a second apart, and
     * the tick that brings it to 0 sends message 5 instead of 4, so the label counts from 59 down
     * to 1.
     */
    public void startCount() {
        if (counting) {
            return;
        }
        counting = true;
        Runnable r = new Runnable() {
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

        // The first run happens on this new thread; postDelayed then queues each later run on
        // mHandler's looper, so from the second tick on the runnable runs there.
        new Thread(r).start();
    }

    /**
     * Created during field initialisation, so it uses the looper of the thread constructing the
     * activity, which for an Android activity is the main thread where these view updates belong.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    //一秒秒刷新
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                    btn_get_auth_token.setText("重新发送(" + timecount + ")");
                    // Disabling the button during the countdown keeps repeat taps from sending
                    // more code requests; the watchers change only colour and listener, never the
                    // enabled state.
                    btn_get_auth_token.setEnabled(false);
                    break;
                case 5:
                    // The button is coloured by whether a phone number is present; onClickEvent
                    // rejects an empty one. Resetting timecount makes the next request count from
                    // 60 again.
                    btn_get_auth_token.setText("获取验证码");
                    if (edt_phone.getText().toString().equals("")) {
                        btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                        btn_get_auth_token.setEnabled(true);
                    } else {
                        btn_get_auth_token.setBackgroundResource(R.color.click_yzm);
                        btn_get_auth_token.setEnabled(true);
                    }
                    timecount = 60;
                    counting = false;
                    break;
                default:
                    break;
            }
        }
    };

    public void getCode(String phone, int type) {
        // The countdown starts on any reply with a body, whatever the returned message says. On
        // failure nothing is shown and no countdown starts, so the button stays as it was.
        SdjNetWorkManager.getCode(phone, type, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A reply with no body shows nothing and starts no countdown.
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                showToast(msg.getRetMessage());
                startCount();
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Sends the bind request. Only a body whose getRetValue() is above 0 closes the screen: 1
     * shows the message and finishes, while 0 or a negative value shows the message and leaves the
     * form open for another try.
     */
    public void bindPhone(String phone, String code, String deviceSysInfo, String gettouristid,
                          String deviceinfoall) {
        SdjNetWorkManager.hbindphoneNow(phone, code, deviceSysInfo, gettouristid, deviceinfoall,
                new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Msg msg = (Msg) response.body();
                        if (msg == null) {
                            // A missing body gets the same toast as a network failure.
                            showToast("失败");
                            return;
                        }
                        Log.e("xin", msg.getRetMessage() + "====" + msg.getRetValue());
                        if (msg.getRetValue() > 0) {
                            showToast(msg.getRetMessage());
                            finish();
                            return;
                        }
                        showToast(msg.getRetMessage());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        showToast("失败");

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops queued tick runnables and messages 4 and 5, so the countdown stops reposting
        // itself and no view is touched after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }
}
