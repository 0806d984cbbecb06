package com.norsanor.agencymanager.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsanor.agencymanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播（商品详情、市场页的广告图）。
 * With setCycle(true) the views given to setData carry one extra view at each end: a copy of the
 * last picture first and a copy of the first picture last (C, A, B, C, A for A, B, C). The pager
 * then shows A first and jumps from a copy to the picture it copies, so it runs round without end.
 * setWheel(true) turns to the next picture every setTime milliseconds. The dots below show the
 * picture on screen; a tap reports that picture's info and index to the ImageCycleViewListener.
 */
public class CycleViewPagerFragment extends Fragment {
    private List<? extends View> views = new ArrayList<View>();
    private List<?> infos;
    private ImageView[] indicators = new ImageView[0];
    private LinearLayout indicatorLayout;
    private CycleViewPager viewPager;
    private ImageCycleViewListener mImageCycleViewListener;
    /**
     * 轮播间隔（毫秒）
     */
    private int time = 5000;
    private int currentPosition = 0;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private boolean isDragging = false;
    private Handler handler = new Handler();
    private Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // A picture the user holds is not turned away under the finger.
            if (isWheel && views.size() > 1 && !isDragging) {
                int next = currentPosition + 1;
                if (next >= views.size()) {
                    if (isCycle) {
                        // Still on the copy at the end (the last turn has not settled): go on
                        // from the picture it copies.
                        viewPager.setCurrentItem(1, false);
                        next = 2;
                    } else {
                        next = 0;
                    }
                }
                viewPager.setCurrentItem(next, true);
            }
            if (isWheel) {
                handler.postDelayed(wheelRunnable, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout layout = new FrameLayout(context);
        viewPager = new CycleViewPager(context);
        layout.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        int margin = dip2px(context, 10);
        params.setMargins(margin, margin, margin, margin);
        layout.addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                setIndicator(getRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                // Once the pager rests on a copy, it moves without animation to the picture the
                // copy shows.
                if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && views.size() > 2) {
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(views.size() - 2, false);
                    } else if (currentPosition == views.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        return layout;
    }

    /**
     * 设置轮播的图片、每张图对应的数据和点击监听。Call setCycle first: it decides whether the
     * first and last views are copies.
     */
    public void setData(List<? extends View> views, List<?> list, ImageCycleViewListener listener) {
        this.views = views;
        this.infos = list;
        this.mImageCycleViewListener = listener;
        int count = isCycle ? Math.max(views.size() - 2, 0) : views.size();
        indicatorLayout.removeAllViews();
        indicators = new ImageView[count];
        Context context = indicatorLayout.getContext();
        int size = dip2px(context, 8);
        for (int i = 0; i < count; i++) {
            indicators[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicatorLayout.addView(indicators[i], params);
        }
        viewPager.setAdapter(new ViewPagerAdapter());
        currentPosition = isCycle && views.size() > 2 ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        setIndicator(0);
    }

    /**
     * Index of the picture at a pager position: the copies stand for the first and last picture.
     */
    private int getRealPosition(int position) {
        if (!isCycle || views.size() <= 2) {
            return position;
        }
        if (position == 0) {
            return views.size() - 3;
        }
        if (position == views.size() - 1) {
            return 0;
        }
        return position - 1;
    }

    private void setIndicator(int selectedPosition) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(i == selectedPosition ? R.drawable.cycle_dot_focus : R.drawable.cycle_dot_blur);
        }
    }

    /**
     * 是否循环
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 是否自动轮播
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    /**
     * 轮播间隔（毫秒），从现在起计。
     */
    public void setTime(int time) {
        this.time = time;
        setWheel(isWheel);
    }

    /**
     * 是否可以手动滑动
     */
    public void setScrollable(boolean scrollable) {
        viewPager.setScrollable(scrollable);
    }

    public void setShowIndicators(boolean show) {
        indicatorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 圆点居中显示（默认在右下角）
     */
    public void setIndicatorCenter() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(wheelRunnable);
        super.onDestroyView();
    }

    private static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 轮播图点击监听
     */
    public interface ImageCycleViewListener {
        void onImageClick(Object info, int position, View imageView);
    }

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            final int realPosition = getRealPosition(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        Object info = infos != null && realPosition < infos.size() ? infos.get(realPosition) : null;
                        mImageCycleViewListener.onImageClick(info, realPosition, v);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * A ViewPager that ignores the finger while scrolling is switched off (a single picture).
     */
    private static class CycleViewPager extends ViewPager {
        private boolean scrollable = true;

        public CycleViewPager(Context context) {
            super(context);
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollable && super.onInterceptTouchEvent(ev);
        }
    }
}
