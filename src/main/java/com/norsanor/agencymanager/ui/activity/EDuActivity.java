/*
 * Shows the credit limit screen from its layout; only the title image acts, closing the screen
 * with the back animation, and the head image's clicks fall to the empty default branch.
 */
package com.norsanor.agencymanager.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;

/**
 * 额度管理
 */
public class EDuActivity extends BaseActivity {
	//标题
	ImageView mTitle_img;
	//头像
	ImageView head_img;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.edu_activity);
	}

	@Override
	public void initView() {
		mTitle_img = (ImageView) findViewById(R.id.edu_title_bt);
		mTitle_img.setOnClickListener(this);
		head_img = (ImageView) findViewById(R.id.head_img);
		head_img.setOnClickListener(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.edu_title_bt:
			// finish() comes first and overridePendingTransition right after it, so the back
			// animation replaces the default one for this close.
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		default:
			break;
		}

	}

}
