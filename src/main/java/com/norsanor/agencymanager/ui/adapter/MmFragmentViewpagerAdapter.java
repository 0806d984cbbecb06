package com.norsanor.agencymanager.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class MmFragmentViewpagerAdapter extends PagerAdapter {

	List<ImageView> imgviews;
	int[] imgIds;

	public MmFragmentViewpagerAdapter(List<ImageView> imgviews, int[] imgIds) {
		super();
		this.imgviews = imgviews;
		this.imgIds = imgIds;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages let the pager scroll without end. position % size maps each page
		// onto the images; with 4 images, page 9 shows image 1. imgviews must not be empty.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(imgviews.get(position % imgviews.size()));

		// The view itself is the page key, matching the identity test in isViewFromObject.
		return imgviews.get(position % imgviews.size());
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(imgviews.get(position % imgviews.size()));
	}

}
