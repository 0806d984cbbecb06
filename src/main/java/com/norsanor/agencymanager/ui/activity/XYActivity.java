/*
 * Shows one of three static pages, chosen by how the "MID" intent extra ends ("1", "2" or "3"),
 * and closes when the title image is tapped.
 */
package com.norsanor.agencymanager.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;

public class XYActivity extends BaseActivity {

	ImageView img_title;
	String rid;
	
	@Override
	public void setContentLayout() {
		//区分页面
		rid = getIntent().getStringExtra("MID");
		// MID must be non-null, since endsWith is called on it directly; the match is on the last
		// character only, so "12" opens the second page, and any other ending sets no layout.
		if (rid.endsWith("1")) {
			setContentView(R.layout.activity_xy);
			img_title = (ImageView) findViewById(R.id.xy_title_img);
			img_title.setOnClickListener(this);
		} else if (rid.endsWith("2")) {
			setContentView(R.layout.activity_dzdl);
			img_title = (ImageView) findViewById(R.id.xy_title_img);
			img_title.setOnClickListener(this);
		} else if (rid.endsWith("3")) {
			setContentView(R.layout.activity_sj);
			img_title = (ImageView) findViewById(R.id.xy_title_img);
			img_title.setOnClickListener(this);
		}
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
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// All three layouts use the id xy_title_img for the back image, so this one case serves
		// every page.
		case R.id.xy_title_img:
			finish();
			break;

		default:
			break;
		}
	}
}
