/*
 * Builds itself in code: a full-size BannerViewPager with a bottom-centred row of round dots on
 * top of it. setBannerAdapter hands the adapter to the pager and rebuilds one 7dp dot per picture.
 * Page changes, reduced modulo the picture count, pick which dot is opaque. Item clicks and
 * auto-rolling pass straight through to the pager.
 */
package com.norsanor.agencymanager.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The home banner: a BannerViewPager with a row of dots along its bottom edge, the dot of the
 * picture in view filled white. The host Activity must be the view's Context.
 */
public class BannerView extends FrameLayout {

    private final BannerViewPager mBannerVp;
    private final LinearLayout mDotContainer;
    private BannerAdapter mAdapter;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBannerVp = new BannerViewPager(context);
        addView(mBannerVp, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotContainer = new LinearLayout(context);
        int padding = dp(8);
        mDotContainer.setPadding(padding, padding, padding, padding);
        // Added after the pager, so the dots draw above the pictures.
        addView(mDotContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mBannerVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are folded back onto the picture count, e.g. position 7 with 5
                // pictures lights dot 2. mAdapter is read here, so setBannerAdapter must run
                // before pages change.
                showDot(position % mAdapter.getCount());
            }
        });
    }

    public void setBannerAdapter(BannerAdapter adapter) {
        mAdapter = adapter;
        mBannerVp.setAdapter(adapter);
        // Old dots are removed so that a second adapter does not leave extra dots behind.
        mDotContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.setMargins(dp(3), 0, dp(3), 0);
            mDotContainer.addView(dot, params);
        }
        // Lights the current page's dot right away instead of waiting for a page change.
        showDot(mBannerVp.getCurrentItem() % adapter.getCount());
    }

    private void showDot(int index) {
        for (int i = 0; i < mDotContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Unselected dots are white at half alpha (0x80).
            dot.setColor(i == index ? Color.WHITE : 0x80FFFFFF);
            mDotContainer.getChildAt(i).setBackground(dot);
        }
    }

    public void setOnBannerItemClickListener(BannerViewPager.BannerItemClickListener listener) {
        mBannerVp.setOnBannerItemClickListener(listener);
    }

    public void startRoll() {
        mBannerVp.startRoll();
    }

    private int dp(int dp) {
        // Truncates, e.g. 7dp at density 1.5 gives 10px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
