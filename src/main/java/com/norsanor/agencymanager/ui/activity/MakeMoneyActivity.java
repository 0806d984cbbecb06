/*
 * Shows a static screen on how to earn money, with one font loaded from assets applied to its
 * texts and a fixed title. The views are set up through the setContentLayout and initView
 * overrides; the two dealLogic hooks are empty. Clicks registered with this activity arrive in
 * onClickEvent: the back icon finishes the activity, and the first promotion and first user
 * entries both open GradeActivity.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;

public class MakeMoneyActivity extends BaseActivity{
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
    Typeface face;
    TextView mTG1;
    TextView mTG2;
    TextView mYH1;
    TextView mYH2;
    TextView mTile_tv;
    ImageView mTitle;
    
    TextView tv_tuiguang;
    private TextView tv_tg_content;
    private TextView tv_yonghu;
    private TextView tv_yh_content;
    
    
    @Override
    public void setContentLayout() {
	setContentView(R.layout.activity_makemoney);
    }

    @Override
    public void initView() {
	// createFromAsset reads the font file from the APK assets and throws if it is missing; one
	// Typeface is shared by every text view here.
	face = Typeface.createFromAsset(getAssets(), FONTPATH);
	tv_tuiguang = (TextView) findViewById(R.id.tv_tuiguang);
	tv_tuiguang.setTypeface(face);
	tv_tg_content = (TextView) findViewById(R.id.tv_tg_content);
	tv_tg_content.setTypeface(face);
	tv_yonghu = (TextView) findViewById(R.id.tv_yonghu);
	tv_yonghu.setTypeface(face);
	tv_yh_content = (TextView) findViewById(R.id.tv_yh_content);
	tv_yh_content.setTypeface(face);
	mTG1 = (TextView) findViewById(R.id.makemoney_tuiguang1);
	// The activity itself is the listener, so each click is dispatched to onClickEvent by view id.
	mTG1.setOnClickListener(this);
	mTG1.setTypeface(face);
	mTG2 = (TextView) findViewById(R.id.makemoney_tuiguang2);
	mTG2.setOnClickListener(this);
	mTG2.setTypeface(face);
	mYH1 = (TextView) findViewById(R.id.makemoney_yonghu1);
	mYH1.setOnClickListener(this);
	mYH1.setTypeface(face);
	mYH2 = (TextView) findViewById(R.id.makemoney_yonghu2);
	mYH2.setOnClickListener(this);
	mYH2.setTypeface(face);
	mTile_tv = (TextView) findViewById(R.id.tv_title);
	mTile_tv.setText("如何赚钱");
	mTile_tv.setTypeface(face);
	mTitle = (ImageView) findViewById(R.id.store_title_bt);
	mTitle.setOnClickListener(this);
	
    }
    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {
	// makemoney_tuiguang2 and makemoney_yonghu2 have no case, so their clicks reach this switch
	// and do nothing.
	switch (view.getId()) {
	case R.id.store_title_bt:
	    finish();
	    break;
	case R.id.makemoney_tuiguang1:
		Intent intent = new Intent(MakeMoneyActivity.this, GradeActivity.class);
		startActivity(intent);
	    break;
	case R.id.makemoney_yonghu1:
		Intent intent1 = new Intent(MakeMoneyActivity.this, GradeActivity.class);
		startActivity(intent1);
	    break;
	}
    }

}
