/*
 * Full-screen activity that only sets the activity_store1 layout and leaves the other BaseActivity
 * hooks empty.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;
import android.view.WindowManager;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;

public class StoreActivity1 extends BaseActivity {
    @Override
    public void setContentLayout() {
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen flag is put on the window before the layout is set, so the content is
        // laid out without the status bar from the start.
        setContentView(R.layout.activity_store1);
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
