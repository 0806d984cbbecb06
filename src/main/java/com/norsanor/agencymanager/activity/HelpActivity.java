/*
 * Help menu screen with three rows and title_return, which closes the screen. The first row opens
 * CJQuestionActivity. The other two both open RewardActivity and differ only in the value of the
 * "title" extra they pass.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity {
    private ImageView titleReturn;
    private RelativeLayout anquanRl;
    private RelativeLayout tongyongRl;
    private RelativeLayout shundaojiaRl;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_help);
        //白色通知栏
        StatusBarCompat.initSystemBar(this,R.color.white);

    }

    @Override
    public void initView() {
        titleReturn = (ImageView) findViewById(R.id.title_return);
        anquanRl = (RelativeLayout) findViewById(R.id.anquan_rl);
        tongyongRl = (RelativeLayout) findViewById(R.id.tongyong_rl);
        shundaojiaRl = (RelativeLayout) findViewById(R.id.shundaojia_rl);
        titleReturn.setOnClickListener(this);
        anquanRl.setOnClickListener(this);
        tongyongRl.setOnClickListener(this);
        shundaojiaRl.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.title_return:
                finish();
                break;
            case R.id.anquan_rl:
                startActivity(new Intent(this,CJQuestionActivity.class));
                break;
            case R.id.tongyong_rl:
                // Same target as the next case; the "jlzc" value is the only thing that separates
                // the two requests.
                Intent intent1 = new Intent(this,RewardActivity.class);
                intent1.putExtra("title","jlzc");
                startActivity(intent1);
                break;
            case R.id.shundaojia_rl:
                // Passes "gwlc" under the same key, so both rows reach RewardActivity through one
                // entry point.
                Intent intent = new Intent(this,RewardActivity.class);
                intent.putExtra("title","gwlc");
                startActivity(intent);
                break;
        }

    }

    @Override
    public void dealLogicBeforeInitView() {

    }
}
