/*
 * Lets the user verify the bound phone number with an SMS code before going on to bind it.
 * initView calls getInfom, and the mobile it returns fills edt_phone. Tapping get-code requests a
 * type-6 code for that number, and any reply with a body starts a 60 s countdown that disables the
 * button. A watcher on the code field enables login only when both phone and code are non-empty.
 * Login sends the code with type "6"; if retValue is above 0 it opens SureBindActivity and closes
 * this screen. The countdown runs through mHandler, which shares timecount and counting with
 * startCount.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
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
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.InfomBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首次绑定手机号
 */
public class NormalBindActivity extends BaseActivity {
    private ImageView iv_back;//返回
    /**
     * Filled from getInfom. Both the code request and the login-enable check read this view, not
     * edt_phone1.
     */
    private TextView edt_phone;//手机号
    private EditText edt_phone1;//手机号
    private ImageView iv_close;//关闭
    private EditText edt_auth_token;//验证码
    private TextView btn_get_auth_token;//获取验证码
    private TextView btn_login;//登录
    private TextView login_ss;//更换绑定
    /**
     * Seconds left in the countdown; message 5 sets it back to 60.
     */
    int timecount = 60;
    /**
     * Keeps a second tap from starting a second countdown while one is still running.
     */
    private boolean counting;
    /**
     * Built with the no-arg constructor while the activity is being constructed on the main
     * thread, so it uses the main looper and its cases can update views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //每隔1000ms更新界面
                case 4:
                    btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                    btn_get_auth_token.setText("重新发送("+String.valueOf(timecount)+")");
                    btn_get_auth_token.setEnabled(false);
                    break;
                //重新获取验证码
                case 5:
                    btn_get_auth_token.setText("获取验证码");
                    btn_get_auth_token.setBackgroundResource(R.color.click_yzm);
                    btn_get_auth_token.setEnabled(true);
                    timecount = 60;
                    counting = false;
                    break;
            }
        }
    };
    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_normal_bind);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        // The request is asynchronous; until it answers, edt_phone is empty and get-code only
        // shows the empty-number toast.
        getInfom();
        //返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //手机号平常
        edt_phone =(TextView) findViewById(R.id.edt_phone);
        //手机号

        edt_phone1 = (EditText) findViewById(R.id.edt_phone1);
        //关闭
        iv_close =(ImageView) findViewById(R.id.iv_close);
        //验证码
        edt_auth_token = (EditText) findViewById(R.id.edt_auth_token);
        //获取验证码
        btn_get_auth_token = (TextView) findViewById(R.id.btn_get_auth_token);
        //登录
        btn_login = (TextView) findViewById(R.id.btn_login);
        //更换绑定
        login_ss=(TextView)findViewById(R.id.login_ss);
        login_ss.setOnClickListener(this);
        //返回监听
        iv_back.setOnClickListener(this);
        //关闭监听
        iv_close.setOnClickListener(this);
        //关闭按钮可见
        iv_close.setVisibility(View.VISIBLE);
        //获取验证码按钮
        btn_get_auth_token.setBackgroundResource(R.color.click_yzm);
        btn_get_auth_token.setOnClickListener(this);
        //登录
        btn_login.setOnClickListener(this);
        // Starts disabled; only the code-field watcher turns it on.
        btn_login.setEnabled(false);
        addInputWatchers();

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    protected void onDestroy() {
        // The null token removes every pending message 4 or 5 and the reposted countdown runnable,
        // which stops the countdown when the screen closes.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void addInputWatchers() {
        edt_auth_token.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Attached only to the code field, so the check runs when the code changes; the
                // phone comes from the server rather than from typing.
                if (edt_phone.getText().toString().equals("")||edt_auth_token.getText().toString().equals("")) {
                    btn_login.setBackgroundResource(R.color.clickno_yzm);
                    btn_login.setEnabled(false);
                } else {
                    btn_login.setBackgroundResource(R.color.click_yzm);
                    btn_login.setEnabled(true);

                }
            }
        });
    }
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                // Clears only edt_phone1 and hides itself; the code request still reads edt_phone.
                edt_phone1.setText("");
                iv_close.setVisibility(View.GONE);
                btn_get_auth_token.setBackgroundResource(R.color.clickno_yzm);
                break;
            case R.id.btn_get_auth_token:
                String phone = edt_phone.getText().toString();
                if (StringUtil.isNullOrEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode(phone,6);
                break;
            case R.id.btn_login:
                String phone1 = edt_phone.getText().toString();
                String authToken = edt_auth_token.getText().toString();
                // Sends the entered code with type "6"; yzcode's reply decides whether to move on.
                yzcode(authToken,"6");
                break;
            case R.id.login_ss:
                Intent intent1=new Intent(this, ChangeBindingActivity.class);
                startActivity(intent1);
                break;

        }

    }
    /**
     * The first tick runs on a new thread and later ticks on the main thread through postDelayed.
     * From 60 the ticks show 59 down to 1 about a second apart, and the 60th tick reaches 0 and
     * sends message 5 without reposting.
     */
    public void startCount() {
        if (counting) {
            return;
        }
        counting = true;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                timecount --;
                if(timecount<=0){//倒计时完成
                    //这里调用主线程Handler来刷新界面
                    mHandler.sendEmptyMessage(5);
                }else{
                    //这里调用主线程Handler来刷新界面
                    mHandler.sendEmptyMessage(4);
                    // Reposting itself through mHandler is what keeps the countdown going; once it
                    // stops reposting, the countdown ends.
                    mHandler.postDelayed(this,1000);
                }
            }
        };
        Thread thread=new Thread(task);
        thread.start();
    }
    //获取验证码
    public void getCode(String mobilePhone,int type){
        SdjNetWorkManager.getCode(mobilePhone, type, new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg body =  response.body();
                if (body == null) {
                    return;
                }
                showToast(body.getRetMessage());
                // The countdown starts on any server reply with a body, whatever its message
                // says. Nothing happens on failure.
                startCount();
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {

            }
        });
    }
    /**
     * Verifies the code against the server. A missing body or a network failure shows 失败 and keeps
     * the user here.
     */
    public void yzcode(String authToken,String type){
        SdjNetWorkManager.yzcode(authToken, type, new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                com.norsanor.agencymanager.base.bean.Msg body = response.body();
                if (body == null) {
                    showToast("失败");
                    return;
                }
                Log.e("xy",body.getRetMessage()+"===="+body.getRetValue());
                // Any positive retValue counts as success; zero or a negative value shows the
                // server's message instead.
                if(body.getRetValue()>0){
                    //跳转到确定绑定页面
                    Intent intent=new Intent(NormalBindActivity.this,SureBindActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                   showToast(body.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                Toast.makeText(NormalBindActivity.this,"失败",Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Loads account info so the bound number can be shown; a missing body or a failure shows 失败.
     */
    public void getInfom(){
        SdjNetWorkManager.getInfom(new Callback<Msg<InfomBean>>() {
            @Override
            public void onResponse(Call<Msg<InfomBean>> call, Response<Msg<InfomBean>> response) {
                Msg<InfomBean> body = response.body();
                if (body == null) {
                    showToast("失败");
                    return;
                }
                InfomBean data = body.getData();
                if(data!=null){
                    // When data is null the phone view stays empty, and get-code then refuses with
                    // the empty-number toast.
                    edt_phone.setText(data.mobile);
                }
            }

            @Override
            public void onFailure(Call<Msg<InfomBean>> call, Throwable t) {
                showToast("失败");
            }
        });
    }
}
