/*
 * Order detail screen that only sets its layout; every other hook is empty, so it shows
 * activity_detail with no data or click handling.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;

/**
 * 订单详情
 */
public class DdDetailsActivity extends BaseActivity {
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_detail);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void dealLogicAfterInitView() {

    }
}
