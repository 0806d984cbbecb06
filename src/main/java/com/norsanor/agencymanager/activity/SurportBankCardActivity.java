/*
 * Shows a fixed layout with a white status-bar colour; its only wired view, title_return, finishes
 * the activity when clicked, and the remaining hooks are empty.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

public class SurportBankCardActivity extends BaseActivity {
    private ImageView title_return;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_surportbankcard);
        StatusBarCompat.initSystemBar(SurportBankCardActivity.this, R.color.white);
    }

    @Override
    public void initView() {
        title_return = findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // Any other id falls through the switch and is ignored.
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }
}
