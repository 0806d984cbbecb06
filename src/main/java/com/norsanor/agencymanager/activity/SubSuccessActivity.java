/*
 * Shows a fixed screen from its layout with a white status-bar colour passed to StatusBarCompat;
 * every other BaseActivity hook it overrides is empty, so it wires no views and runs no logic of
 * its own.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

public class SubSuccessActivity extends BaseActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sub_sucess);
        StatusBarCompat.initSystemBar(SubSuccessActivity.this, R.color.white);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }
}
