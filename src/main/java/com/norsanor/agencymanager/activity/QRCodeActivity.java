/*
 * Shows the activity_qr layout as a static screen, with no views, listeners or click handling of
 * its own.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;

public class QRCodeActivity extends BaseActivity {
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_qr);
    }

    @Override
    public void initView() {

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
