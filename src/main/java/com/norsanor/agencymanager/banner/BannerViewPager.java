/*
 * An endlessly paging banner that advances by itself. setAdapter wraps a BannerAdapter in an inner
 * PagerAdapter that claims Integer.MAX_VALUE pages and maps each page to position modulo the real
 * count. A Handler message moves forward one page and then schedules the next advance through
 * startRoll, every mCutDownTime milliseconds. Lifecycle callbacks registered on the Application
 * stop this loop when the hosting activity pauses and restart it when the activity resumes. Pages
 * the pager destroys are kept in mConverViews and handed back to the adapter as convert views.
 */
package com.norsanor.agencymanager.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {

    private Handler mHandler;
    private Activity mActivity;
    private BannerAdapter mBannerAdapter;
    private BannerScroller mBannerScroller;
    private List<View> mConverViews;
    private BannerItemClickListener mListener;
    /**
     * Message id for pending auto-advances, so they can be cancelled without touching other
     * messages.
     */
    private static final int SCROLL_MSG = 17;
    /**
     * Delay in milliseconds between automatic advances; 5000 is five seconds.
     */
    private int mCutDownTime = 5000;

    {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                BannerViewPager.this.setCurrentItem(BannerViewPager.this.getCurrentItem() + 1);
                startRoll();
            }
        };
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws; the activity is needed to reach
        // its Application for lifecycle callbacks.
        mActivity = (Activity) context;
        try {
            // If the lookup or set fails, the exception is only printed, and ViewPager keeps its
            // own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            //通过反射把ViewPager的mScroller替换成自定义的BannerScroller
            mBannerScroller = new BannerScroller(context);
            mScroller.set(this, mBannerScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConverViews = new ArrayList<>();
    }

    /**
     * 设置切屏时间
     *
     * @param speed
     */
    public void setScrollDuration(int speed) {
        // This works only after the constructor has installed a BannerScroller.
        mBannerScroller.setScrollDuration(speed);
    }

    public void setAdapter(BannerAdapter bannerAdapter) {
        mBannerAdapter = bannerAdapter;
        setAdapter(new BannerPagerAdapter());
        // Unregistering first keeps repeated setAdapter calls from registering the same callbacks
        // twice.
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(defaultActivityLifecycleCallbacks);
        mActivity.getApplication().registerActivityLifecycleCallbacks(defaultActivityLifecycleCallbacks);
    }

    public void startRoll() {
        if (mHandler != null) {
            // Removing first leaves at most one pending advance, so each call restarts the
            // countdown.
            mHandler.removeMessages(SCROLL_MSG);
            mHandler.sendEmptyMessageDelayed(SCROLL_MSG, mCutDownTime);
        }
    }


    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Example: with 3 real pages, pager position 7 shows page 7 % 3 = 1. getCount must be
            // above zero, or the modulo throws.
            View view = mBannerAdapter.getView(position % mBannerAdapter.getCount(), getCpnvertView());
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener must be set before any page is tapped.
                    mListener.click(position % mBannerAdapter.getCount());
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // Destroyed pages are kept so that getCpnvertView can offer them for reuse.
            mConverViews.add(view);
        }

        @Override
        public int getCount() {
            // A huge count lets forward paging run without any practical end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns the first kept view with no parent, or null when there is none. A returned view
     * stays in the list, but once added to a container it has a parent and is skipped.
     */
    public View getCpnvertView() {
        for (int i = 0; i < mConverViews.size(); i++) {
            if (mConverViews.get(i).getParent() == null) {
                return mConverViews.get(i);
            }
        }
        return null;
    }

    public void setOnBannerItemClickListener(BannerItemClickListener listener) {
        mListener = listener;
    }


    public interface BannerItemClickListener {
        void click(int position);
    }

    DefaultActivityLifecycleCallbacks defaultActivityLifecycleCallbacks = new DefaultActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // Only events from the activity that hosts this view affect the banner.
            if (activity == getContext()) {
                mHandler.sendEmptyMessageDelayed(SCROLL_MSG, mCutDownTime);
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == getContext()) {
                mHandler.removeMessages(SCROLL_MSG);

            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == getContext()) {
                // Unregistering stops the Application from holding this view after its activity is
                // destroyed.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };


}
