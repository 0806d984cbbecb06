/*
 * Declares an activity on BaseActivity whose layout, setup and click hooks all have empty bodies,
 * so it sets no content view and handles no clicks.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;

import com.norsanor.agencymanager.base.BaseActivity;

public class ShopListActivity extends BaseActivity {
    @Override
    public void setContentLayout() {

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
