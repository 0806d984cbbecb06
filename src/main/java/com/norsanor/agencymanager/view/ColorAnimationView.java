package com.norsanor.agencymanager.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background behind the guide pager: each page has its own colour, and while the pager is dragged
 * the colour blends from one page's colour to the next. It listens to the pager itself and passes
 * every page event on to the listener set with setOnPageChangeListener.
 */
public class ColorAnimationView extends View implements ViewPager.OnPageChangeListener {

    private static final int[] COLORS = {0xFFFF8080, 0xFF8080FF, 0xFF80C080, 0xFFFFC060};

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private int mCount;

    public ColorAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(COLORS[0]);
    }

    /**
     * count is the number of pages; the colours repeat when there are more pages than colours.
     */
    public void setmViewPager(ViewPager viewPager, int count) {
        mCount = count;
        viewPager.addOnPageChangeListener(this);
        setBackgroundColor(colorOf(viewPager.getCurrentItem()));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    private int colorOf(int page) {
        return COLORS[page % COLORS.length];
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int next = Math.min(position + 1, Math.max(mCount - 1, 0));
        setBackgroundColor((Integer) evaluator.evaluate(positionOffset, colorOf(position), colorOf(next)));
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
