/*
 * Second step of setting or changing the pay password: the first entry arrives as the PWD extra,
 * the user types it again in a PasswordInputView, and the confirm button compares the two.
 * onInputFinish must have fired before confirming, since it alone fills pwd1. On a match setPwd
 * sends both values; a reply with a return value above 0 records the pay password as set in shared
 * preferences and closes the screen. The STATE extra picks the heading, and the ISBANK extra sends
 * the user on to the bank card list after a match.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.PasswordInputView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgainSetPwdActivity extends BaseActivity implements PasswordInputView.OnInputFinishListener {
    private ImageView title_return;
    private PasswordInputView passwordok;
    private String pwd1;
    private TextView yzxx_tv;
    private String pwd;
    private String yzm;
    private boolean isBank;
    SharePrefHelper mSh;
    private int paystate;// 支付密码状态
    private TextView tv_again_pwd;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_againsetpwd);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void initView() {
        // Without a STATE extra paystate keeps its field default of 0, so the heading reads as for
        // setting.
        if(getIntent().hasExtra("STATE")){
            paystate=getIntent().getIntExtra("STATE",2);
        }
        if(getIntent().hasExtra("ISBANK")){
            isBank=getIntent().getBooleanExtra("ISBANK",false);
        }
        mSh= SharePrefHelper.getInstance();
        tv_again_pwd=(TextView) findViewById(R.id.tv_again_pwd);
        title_return=(ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        passwordok=(PasswordInputView) findViewById(R.id.passwordok);
        passwordok.setOnInputFinishListener(this);
        yzxx_tv=(TextView) findViewById(R.id.yzxx_tv);
        yzxx_tv.setOnClickListener(this);
        // 0 and 1 change the heading; any other value leaves the layout's own text.
        switch (paystate) {
            case 0:
                tv_again_pwd.setText("设置支付密码");
                break;
            case 1:
                tv_again_pwd.setText("修改支付密码");
                break;
        }

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        if(getIntent().hasExtra("PWD")){
            pwd=getIntent().getStringExtra("PWD");
        }
        if(getIntent().hasExtra("YZM"))
            yzm=getIntent().getStringExtra("YZM");
    }

    @Override
    public void onClickEvent(View view) {
        Intent intent=null;
        switch (view.getId()){
            case R.id.title_return:
                finish();
                break;
            case R.id.yzxx_tv:
                  // If the input view has not reported a full entry, pwd1 is null, equals returns
                  // false and the mismatch toast shows.
                  if(pwd.equals(pwd1)){
                      setPwd(pwd,pwd1);
                      // The list is opened and this screen closed at once, without waiting for
                      // setPwd's reply.
                      if(isBank){
                          intent=new Intent(AgainSetPwdActivity.this,MyBankListActivity.class);
                          startActivity(intent);
                          finish();
                      }
                  }else{
                      showToast("两次密码不一致");
                      // Only the view is cleared; pwd1 keeps the old entry until the view reports
                      // the next completion.
                      passwordok.setText("");
                  }
                  break;
        }
    }

    @Override
    public void onInputFinish(String pwd1) {
        // Called by PasswordInputView when the entry is complete; the only place pwd1 is set.
        this.pwd1=pwd1;
    }
    /**
     * 设置支付密码 接口调用
     */
    public void setPwd(String pwd,String confirmPassword) {
        SdjNetWorkManager.setPwd(pwd, confirmPassword, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                Msg msg=(Msg)response.body();
                if(msg==null){
                    showToast("设置失败");
                    return;
                }
                // Only a return value above 0 means the server set the password; its message is shown either way.
                if(msg.getRetValue()>0){
                    // Records locally that a pay password now exists, as the value 1.
                    mSh.setPayPwd(1);
                }
                showToast(msg.getRetMessage());
                // The screen closes after any parsed reply, success or not; onFailure and a null
                // body leave it open.
                finish();
            }
        });
    }
}
