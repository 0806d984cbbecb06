/*
 * Shows the settings screen, titled "设置", with the title bar's right text hidden. Three rows open
 * AccountDataActivity, CleanPicturActivity and GYSDJActivity, and the sign-out text asks the
 * server to sign out. On a successful reply it clears the saved preferences held by mSh, opens
 * LoginActivity and closes itself.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 设置页面
 */

public class SetUpActivity extends BaseActivity {

    private ImageView title_return;
    private TextView tv_right,title_tv;
    private RelativeLayout anquan_rl, tongyong_rl, shundaojia_rl;
    /**
     * Fetched in initView and used only by the sign-out callback to clear saved preferences.
     */
    private SharePrefHelper mSh;
    private TextView signout;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setup);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        mSh=SharePrefHelper.getInstance();
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        anquan_rl = (RelativeLayout) findViewById(R.id.anquan_rl);
        anquan_rl.setOnClickListener(this);
        tongyong_rl = (RelativeLayout) findViewById(R.id.tongyong_rl);
        tongyong_rl.setOnClickListener(this);
        shundaojia_rl = (RelativeLayout) findViewById(R.id.shundaojia_rl);
        shundaojia_rl.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("设置");
        tv_right= (TextView) findViewById(R.id.tv_right);
        // Set to GONE, so it takes no space in the title bar.
        tv_right.setVisibility(View.GONE);
        signout= (TextView) findViewById(R.id.signout);
        signout.setOnClickListener(this);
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
            case R.id.anquan_rl:
                startActivity(new Intent(this,AccountDataActivity.class));
                break;
            case R.id.tongyong_rl:
                   startActivity(new Intent(this,CleanPicturActivity.class));
                break;
            case R.id.shundaojia_rl:
                startActivity(new Intent(this,GYSDJActivity.class));
                break;
            case R.id.signout:
                // The request is sent as soon as the text is tapped, with no confirmation step.
                sigout();
                break;
        }
    }

    public void sigout(){
        // Saved preferences are cleared and the login screen opened only when the server returns a
        // value above 0; a failed request shows "注销失败".
        SdjNetWorkManager.sigout(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg hdmsg=(Msg)response.body();
                // A null body or a return value of 0 or less does nothing visible: no toast and no
                // navigation.
                if(hdmsg!=null && hdmsg.getRetValue()>0){
                    mSh.clear();
                    Toast.makeText(SetUpActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(SetUpActivity.this,LoginActivity.class);
                    // The isFirst extra is sent as the string "2", not a boolean, so the receiver
                    // has to read it with a string getter.
                    intent.putExtra("isFirst","2");
                    startActivity(intent);
                    // finish closes settings after the login screen is started, so going back from
                    // login does not return here.
                    finish();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(SetUpActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
