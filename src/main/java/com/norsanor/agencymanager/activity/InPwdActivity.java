/*
 * Payment-password entry screen with three actions: the back arrow closes it, the next button
 * opens a screen chosen by isBank, and the forgot-password link opens SetPwdActivity. Unlike the
 * card-number screen, it stays open after starting another screen.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

/**
 * 输入支付密码
 */
public class InPwdActivity extends BaseActivity {


    private TextView yzxx_tv;
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private TextView forget_pwd;

    /**
     * Starts true and nothing in this class reassigns it, so the next button goes to
     * MyBankListActivity.
     */
    private boolean isBank=true;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_inpwd);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        yzxx_tv = (TextView) findViewById(R.id.yzxx_tv);
        yzxx_tv.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("输入支付密码");

        tv_right = (TextView) findViewById(R.id.tv_right);
        // The right-hand title action is not used here.
        tv_right.setVisibility(View.GONE);
        forget_pwd = (TextView) findViewById(R.id.forget_pwd);
        forget_pwd.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return://返回
                finish();
                break;
            case R.id.yzxx_tv://下一步
                if(isBank){
                    startActivity(new Intent(InPwdActivity.this,MyBankListActivity.class));
                }else{
                    new Intent(InPwdActivity.this, InBankCardActivity.class);
                }
                break;
            // Opens the password-setting screen while this one stays on the back stack, so
            // pressing back there returns here.
            case R.id.forget_pwd:
                Intent intent = new Intent(InPwdActivity.this, SetPwdActivity.class);
                startActivity(intent);
                break;
        }
    }
}
