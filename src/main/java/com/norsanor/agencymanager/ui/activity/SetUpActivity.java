/*
 * Settings screen with two check boxes saved through SharedPrefHelper: cb1 stores the push-sound
 * choice, and cb2 stores a push flag, turning JPush off when checked and back on when unchecked.
 * Each listener is attached before the stored value is applied, so restoring a value that differs
 * from the box's initial state also runs the listener.
 */
package com.norsanor.agencymanager.ui.activity;

import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;

public class SetUpActivity extends BaseActivity{
    ImageView img_title;
    TextView tv_title;
   CheckBox cb1;
   CheckBox cb2;
    private SharedPrefHelper mSh;
    private AudioManager audio;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setup);
    }

    @Override
    public void initView() {
        img_title = (ImageView) findViewById(R.id.store_title_bt);
        img_title.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设置");
        mSh = SharedPrefHelper.getInstance1();
        cb1 = (CheckBox) findViewById(R.id.shezhi_cb1);
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSh.setJPushSound(isChecked);
			}
		});
        
        // setChecked calls the listener only when the state changes, and then it saves the same
        // value back.
        cb1.setChecked(mSh.getJPushSound());
        
        cb2 = (CheckBox) findViewById(R.id.shezhi_cb2);
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSh.setJPush(isChecked);
				// A checked box stops push delivery and an unchecked one resumes it; at startup,
				// restoring a stored true runs stopPush again.
				if (isChecked) {
					JPushInterface.stopPush(getApplicationContext());	
				}else {
					JPushInterface.resumePush(getApplicationContext()); 
				}
			}
		});
        
        cb2.setChecked(mSh.getJPush());
    }

    @Override
    public void dealLogicBeforeInitView() {

    }


    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            // The title back button closes the screen; any other id is ignored.
            case R.id.store_title_bt:
                finish();
                break;
        }
    }


}
