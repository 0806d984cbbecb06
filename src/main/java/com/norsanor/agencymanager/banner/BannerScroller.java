package com.norsanor.agencymanager.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * The banner pager's scroller: every page change takes mScrollDuration ms, whatever duration the
 * pager asks for.
 */
public class BannerScroller extends Scroller {

    private int mScrollDuration = 850;

    public BannerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        mScrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
