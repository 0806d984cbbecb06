/*
 * Shows an endless, timed picture banner. start() stores the pictures, dot row and captions,
 * builds one dot per picture, installs an adapter with an effectively unbounded page count, and
 * jumps to a middle page whose index modulo the picture count is zero. A posted task then moves
 * forward one page per interval and reposts itself. The page-change listener maps each selected
 * page back to a picture index with a modulo and updates the dots and caption through showPage().
 * Every page reads the same fields, so start() sets them all before the adapter is installed.
 */
package com.norsanor.agencymanager.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Endless, self-advancing ad banner. start() gives it the pictures (URLs, or resource ids when
 * the URLs are null), the time between pages, the dot row with its focused and normal drawables,
 * and an optional caption view with one text per page. A tap reports the picture's index.
 */
public class MyPagerGalleryView extends ViewPager {

    private MyOnItemClickListener myOnItemClickListener;
    private String[] mUris;
    private int[] mImageIds;
    private int mSwitchTime;
    private LinearLayout mOvalLayout;
    private int mFocusedId;
    private int mNormalId;
    private TextView mAdGalleryTxt;
    private String[] mTxtViewpager;

    /**
     * Moves forward one page and reposts itself, so it runs every mSwitchTime milliseconds until
     * removeCallbacks stops it in start() or on detach.
     */
    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, mSwitchTime);
        }
    };

    public MyPagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the raw page number back to a picture index: with three pictures, page 3001
                // gives index 1. count() is at least 1, so this never divides by zero, even before
                // start().
                showPage(position % count());
            }
        });
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        myOnItemClickListener = listener;
    }

    public void start(Context context, String[] mris, int[] imageIds, int switchTime, LinearLayout ovalLayout,
                      int focusedId, int normalId, TextView adgallerytxt, String[] txtViewpager) {
        // Cancels any pending switch from an earlier start(), so repeated calls do not stack
        // timers.
        removeCallbacks(mSwitchTask);
        mUris = mris;
        mImageIds = imageIds;
        mSwitchTime = switchTime;
        mOvalLayout = ovalLayout;
        mFocusedId = focusedId;
        mNormalId = normalId;
        mAdGalleryTxt = adgallerytxt;
        mTxtViewpager = txtViewpager;

        if (mOvalLayout != null) {
            mOvalLayout.removeAllViews();
            // Dot size is 8 dp in pixels: on a density of 2 that is 16 px, with 8 px margins on
            // each side.
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            // One dot per picture; showPage() sets their images, not this loop.
            for (int i = 0; i < count(); i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(size / 2, 0, size / 2, 0);
                mOvalLayout.addView(dot, params);
            }
        }
        // The adapter reads this view's fields, so it is created only after they are all set.
        setAdapter(new GalleryAdapter(context));
        // Starts in the middle of the endless range, on the first picture, so it can page both ways.
        setCurrentItem(count() > 1 ? count() * 1000 : 0, false);
        // Marks the first dot and caption directly rather than relying on the page listener for
        // the first page.
        showPage(0);
        // A single picture never auto-advances.
        if (count() > 1) {
            postDelayed(mSwitchTask, mSwitchTime);
        }
    }

    private int count() {
        // URLs take precedence over resource ids. At least 1 is returned, so with no pictures the
        // banner still shows one blank page.
        int n = mUris != null ? mUris.length : mImageIds != null ? mImageIds.length : 0;
        return Math.max(n, 1);
    }

    /**
     * Highlights the dot at index and shows its caption. A caption array shorter than the picture
     * list leaves the previous text in place.
     */
    private void showPage(int index) {
        if (mOvalLayout != null) {
            for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
                ((ImageView) mOvalLayout.getChildAt(i)).setImageResource(i == index ? mFocusedId : mNormalId);
            }
        }
        if (mAdGalleryTxt != null && mTxtViewpager != null && index < mTxtViewpager.length) {
            mAdGalleryTxt.setText(mTxtViewpager[index]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSwitchTask);
        super.onDetachedFromWindow();
    }

    private class GalleryAdapter extends PagerAdapter {
        private final Context context;

        GalleryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make paging effectively endless both ways from the middle
            // start; with one picture there is a single page that cannot be swiped.
            return count() > 1 ? Integer.MAX_VALUE : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // index is final so that the click listener reports the picture index, not the raw
            // page number.
            final int index = position % count();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            if (mUris != null) {
                // Glide loads the URL asynchronously into the view; the grey background shows
                // until it arrives.
                Glide.with(context).load(mUris[index]).into(imageView);
            } else if (mImageIds != null) {
                imageView.setImageResource(mImageIds[index]);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnItemClickListener != null) {
                        myOnItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are created fresh in instantiateItem, so a destroyed page is just removed.
            container.removeView((View) object);
        }
    }

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }
}
