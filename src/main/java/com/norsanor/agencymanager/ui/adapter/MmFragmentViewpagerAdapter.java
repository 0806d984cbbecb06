/*
 * Pages through a fixed set of ImageViews endlessly: getCount reports Integer.MAX_VALUE and each
 * page position maps to view index position % size, so one view serves many positions.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MmFragmentViewpagerAdapter extends PagerAdapter {

	List<ImageView> imgviews;
	int[] imgIds;
	// The page position that last attached each view.
	private final Map<View, Integer> owners = new HashMap<View, Integer>();

	public MmFragmentViewpagerAdapter(List<ImageView> imgviews, int[] imgIds) {
		super();
		this.imgviews = imgviews;
		this.imgIds = imgIds;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// imgviews must be non-empty or the modulo throws ArithmeticException; the view is
		// detached from any earlier parent first because a view can have only one parent.
		ImageView view = imgviews.get(position % imgviews.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		((ViewPager) container).addView(view);
		owners.put(view, position);

		return imgviews.get(position % imgviews.size());
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ImageView view = imgviews.get(position % imgviews.size());
		Integer owner = owners.get(view);
		// Skips removal when the view has since been attached for another position: with 3 views,
		// positions 2 and 5 share a view, and destroying 2 after 5 was added must leave it on
		// screen.
		if (owner != null && owner.intValue() != position) {
			return;
		}
		owners.remove(view);
		((ViewPager) container).removeView(view);
	}

}
