/*
 * Hosts a swipeable guide whose pages are MyFragment instances created by page index. The pager's
 * adapter is set in initView, and nothing else in this activity reacts to input.
 */
package com.norsanor.agencymanager.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.ui.fragment.MyFragment;

/**
 * 引导页：一页一个 MyFragment，最后一页的按钮进入主页（MyFragment 自己启动 MainActivity 并关闭本页）。
 */
public class YinDao3Activity extends BaseActivity {
	/** MyFragment 的引导图张数（其 pics_text 的长度） */
	private static final int PAGES = 4;
	ViewPager vp;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.yindao_activity);
	}

	@Override
	public void initView() {
		vp = (ViewPager) findViewById(R.id.yindao_vp);
		vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Called only when the FragmentManager holds no fragment for this position yet.
				// FragmentPagerAdapter keeps the pages it has created and reuses them.
				return MyFragment.getInstance(position);
			}

			@Override
			public int getCount() {
				// Positions passed to getItem run from 0 to PAGES - 1, that is 0 to 3.
				return PAGES;
			}
		});
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

}
