/*
 * Shows a completed real-name verification. The SMRZModel passed as the "MODEL" extra supplies the
 * name and ID number that are shown. Tapping the phone text opens the dialer and the back icon
 * closes the screen. initView reads the model before dealLogicAfterInitView copies its fields into
 * the views.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.SMRZModel;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.utils.StatusBarUtil;

public class SMRZActivity extends BaseActivity {

    private TextView title_tv;
    private TextView tv_right;
    private TextView tv_name;
    private TextView tv_idnum;
    private TextView tv_phone;
    private ImageView title_return;
    private SMRZModel model;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_smrz);

        StatusBarCompat.initSystemBar(this,R.color.white);
        StatusBarUtil.StatusBarLightMode(this,StatusBarUtil.StatusBarLightMode(this));
    }

    @Override
    public void initView() {
        if ( getIntent().hasExtra("MODEL") ){
            model = (SMRZModel) getIntent().getSerializableExtra("MODEL");
        }
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("实名认证");

        tv_right = (TextView) findViewById(R.id.tv_right);
        // The page offers no right-hand title action, so that slot is hidden.
        tv_right.setVisibility(View.GONE);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_idnum = (TextView) findViewById(R.id.tv_idnum);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Uses the model read in initView. The phone view is never set from the model and keeps
        // its layout text.
        tv_name.setText(model.name);
        tv_idnum.setText(model.idno);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tv_phone:
                // ACTION_DIAL opens the dialer with the number filled in and needs no permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                break;
            // The back icon simply finishes; no result is returned to the caller.
            case R.id.title_return:
                finish();
                break;
        }
    }
}
