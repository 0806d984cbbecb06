/*
 * Shows a fixed screen titled "提现说明", opened from the withdrawal screen when no bank card exists;
 * the back arrow is its only action and closes it.
 */
package com.norsanor.agencymanager.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;

public class TXExplainActivity extends BaseActivity{
	ImageView img_title;
	TextView title;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_txexplain);
	}

	@Override
	public void initView() {
		img_title = (ImageView) findViewById(R.id.store_title_bt);
		img_title.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("提现说明");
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
		case R.id.store_title_bt:
			finish();
			break;

		default:
			break;
		}
	}

}
