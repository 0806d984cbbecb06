/*
 * Collects a payment password from a PasswordInputView and then either forwards it or checks it
 * with the server. initView reads the optional extras ISBDBANK, STATE, ISBANK, TYPE and YZM and
 * sets the headings from them, and onInputFinish stores the entered text in pwd. Tapping yzxx_tv
 * passes pwd, the state and YZM to AgainSetPwdActivity. The exception is a bound card with state
 * 1: there yzPayPwd verifies the password and opens MyBankListActivity on success. onResume closes
 * the screen when it is resumed a second time.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.PasswordInputView;

import retrofit2.Call;
import retrofit2.Response;

public class SetPwdActivity extends BaseActivity implements PasswordInputView.OnInputFinishListener {
    private TextView tv_set_pwd, yzxx_tv, tv_type_message;
    private ImageView title_return;
    private PasswordInputView password;
    private boolean isbd;
    private boolean isBank;//是否绑定了银行卡
    /**
     * Each of these keeps its field default when the matching extra is absent, because the
     * hasExtra checks skip the read. With no STATE extra paystate is 0, not the 2 given to
     * getIntExtra, and with no TYPE extra type is 0.
     */
    private int paystate, type;
    /**
     * Null until onInputFinish runs; only the server-check branch refuses a null value, while the
     * forwarding branches pass it on as it is.
     */
    private String pwd;
    private boolean isFlag = false;//用于判断是否返回到第一个支付密码界面

    String yzm;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setpwd);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        if (getIntent().hasExtra("ISBDBANK")) {
            isbd = getIntent().getBooleanExtra("ISBDBANK", false);
        }
        if (getIntent().hasExtra("STATE")) {
            paystate = getIntent().getIntExtra("STATE", 2);
        }
        if (getIntent().hasExtra("ISBANK")) {
            isBank = getIntent().getBooleanExtra("ISBANK", false);
        }
        if (getIntent().hasExtra("TYPE")) {
            type = getIntent().getIntExtra("TYPE", 1);
        }


        tv_type_message = (TextView) findViewById(R.id.tv_type_message);

        // Type 0 asks for identity checking and type 1 for payment checking; any other value
        // leaves the layout's text.
        if (type == 0) {
            tv_type_message.setText("请输入支付密码，用于身份验证");
        } else if (type == 1) {
            tv_type_message.setText("请输入支付密码，用于支付验证");
        }

        tv_set_pwd = (TextView) findViewById(R.id.tv_set_pwd);

        yzxx_tv = (TextView) findViewById(R.id.yzxx_tv);
        title_return = (ImageView) findViewById(R.id.title_return);

        yzxx_tv.setOnClickListener(this);
        title_return.setOnClickListener(this);

        password = (PasswordInputView) findViewById(R.id.password);
        password.setOnInputFinishListener(this);

        // 设置支付密码的状态
        switch (paystate) {
            case 0:
                tv_set_pwd.setText("设置支付密码");
                break;
            // In state 1, ISBDBANK true titles the screen for entering the password and false for
            // changing it; states other than 0 and 1 leave the layout's title.
            case 1:
                if (isbd) {
                    tv_set_pwd.setText("输入支付密码");
                } else {
                    tv_set_pwd.setText("修改支付密码");
                }
                break;
        }
        if (getIntent().hasExtra("YZM")) {
            yzm = getIntent().getStringExtra("YZM");
        }

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.yzxx_tv:
                // With a bound card, state 0 forwards to AgainSetPwdActivity, state 1 verifies on
                // the server, and any other state does nothing; without a card the screen forwards
                // whatever the state is.
                if (isBank) {//已绑定银行卡
                    switch (paystate) {//根据支付密码的状态来跳转
                        case 0:
                            Intent intent = new Intent(this, AgainSetPwdActivity.class);
                            intent.putExtra("ISBANK", isBank);
                            intent.putExtra("PWD", pwd);
                            intent.putExtra("STATE", paystate);
                            intent.putExtra("YZM", yzm);
                            startActivity(intent);
                            break;
                        case 1:
                            if (pwd == null) {
                                showToast("请输入正确密码");
                                return;
                            }
                            yzPayPwd(pwd);
                            break;
                    }
                } else {//未绑定银行卡
                    Intent intent = new Intent(this, AgainSetPwdActivity.class);
                    intent.putExtra("PWD", pwd);
                    intent.putExtra("ISBANK", isBank);
                    intent.putExtra("STATE", paystate);
                    intent.putExtra("YZM", yzm);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onInputFinish(String password) {
        this.pwd = password;  //获取输入的密码
    }

    /**
     * The first resume, right after creation, only sets isFlag; any later resume, such as coming
     * back from AgainSetPwdActivity or MyBankListActivity, finishes this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFlag) {
            finish();
        }
        isFlag = true;
    }


    //验证支付密码
    public void yzPayPwd(String paypwd) {
        // A null body gets the same toast as a network failure. A return value above 0 opens the
        // bank list with ISBDBANK as the string "是", and anything else shows the server's message.
        SdjNetWorkManager.yzPayPwd(paypwd, new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg hdmsg = (Msg) response.body();
                if (hdmsg == null) {
                    Toast.makeText(SetPwdActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (hdmsg.getRetValue() > 0) {
                    Intent intent = new Intent(SetPwdActivity.this, MyBankListActivity.class);
                    intent.putExtra("ISBDBANK", "是");
                    startActivity(intent);
                } else {
                    Toast.makeText(SetPwdActivity.this, hdmsg.getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(SetPwdActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
