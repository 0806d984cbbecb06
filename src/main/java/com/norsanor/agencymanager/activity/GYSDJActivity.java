/*
 * Shows an about screen whose version line joins a fixed label with the application's version
 * name; title_return is the only handled click and closes the screen.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

/**
 * 关于顺道嘉
 */
public class GYSDJActivity extends BaseActivity {
    private ImageView title_return;
    private TextView tv_version;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_gysdj);
        //白色通知栏
        StatusBarCompat.initSystemBar(this,R.color.white);

    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // The version text comes from the application singleton and follows the fixed label after
        // one space.
        tv_version.setText("顺道嘉用户版 "+SoftApplication.softApplication.getAppVersionName());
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
        }

    }

    @Override
    public void dealLogicBeforeInitView() {

    }
}
