/*
 * Image viewer screen: it inflates activity_loogimg, colours the status bar with title_backgroud,
 * and registers look_title_img for clicks.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

public class LookImgActivity extends BaseActivity {

    ImageView img_title;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_loogimg);
        StatusBarCompat.initSystemBar(LookImgActivity.this,R.color.title_backgroud);


    }

    @Override
    public void initView() {
        img_title = (ImageView)findViewById(R.id.look_title_img);
        img_title.setOnClickListener(this);

    }

    @Override
    public void onClickEvent(View v) {
        // Every click routed here closes the screen; look_title_img is the only view registered,
        // so tapping it returns to the caller.
        finish();
    }



    @Override
    public void dealLogicAfterInitView() {

    }
}
