/*
 * Adds pull-to-refresh and load-more to a ListView, using a header whose layout height is set
 * directly and a clickable footer TextView. onTouchEvent grows the header by a fraction of each
 * downward move while the list is at the top; on release it either starts a refresh, holding the
 * header at its 60 dp height, or collapses it. Load-more runs on a footer tap or, with auto-load
 * on, from onScroll when the last row is visible. mPullRefreshing and mPullLoading block repeats
 * until stopRefresh() and stopLoadMore(). The list is its own scroll listener and forwards events
 * to the one set through setOnScrollListener.
 */
package com.norsanor.agencymanager.view.SmoothListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. Pulling the top of the list down past the
 * header's height and letting go calls onRefresh(); the header stays open until stopRefresh().
 * The footer calls onLoadMore() when tapped, or when the last row comes into view if auto-load is
 * on; it shows "loading" until stopLoadMore(). Each of the two can be switched off.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger movement is divided by this, so a 90 px drag opens the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooterView;
    /**
     * Pull distance needed to trigger a refresh, and the height the header keeps while refreshing:
     * 60 dp, or 180 px on a density of 3.
     */
    private final int mHeaderHeight;
    private ISmoothListViewListener mListener;
    private OnScrollListener mScrollListener;
    /**
     * -1 means no pointer position has been recorded yet.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mEnableAutoLoad = false;
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        // Calls super directly because the override below only stores an outside listener.
        super.setOnScrollListener(this);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.parseColor("#666666"));
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.parseColor("#999999"));
        mHeaderTime.setTextSize(12);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        // The header starts at zero height, so it stays hidden until pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so it cannot be clicked as a row.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.parseColor("#666666"));
        mFooterView.setMinHeight((int) (48 * density));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The load-more footer goes in once, before the adapter, so it stays below the rows.
        if (!mIsFooterReady) {
            // The flag makes later setAdapter calls skip this, so the footer is added only once.
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
            mFooterView.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Switching load-more on or off also drops any load in progress and resets the footer
        // text.
        mPullLoading = false;
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新：" + time);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            // Cleared before collapsing, so that setHeaderHeight resets the hint to its pull text.
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights from upward drags are clamped to zero.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
        // While a refresh runs, the hint keeps its refreshing text.
        if (!mPullRefreshing) {
            mHeaderHint.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void startLoadMore() {
        // Blocks repeat calls from the tap and from every onScroll at the bottom while a load is
        // still running.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When no down event was seen, the first move only records its position and counts
                // as zero distance.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int visible = mHeaderView.getLayoutParams().height;
                // Pulling applies only at the top of the list and when not refreshing; once the
                // header is open, upward moves shrink it as well.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    setHeaderHeight(visible + (int) (deltaY / OFFSET_RADIO));
                    // Consuming the move stops the list from scrolling while the header follows
                    // the finger.
                    return true;
                }
                break;
            // Up, cancel and every other action end the pull.
            default:
                mLastY = -1;
                if (!mPullRefreshing && mHeaderView.getLayoutParams().height > 0) {
                    // A release past the full header height starts a refresh and snaps the header
                    // to that height: at density 3, a header pulled to 200 px refreshes, while one
                    // at 150 px collapses.
                    if (mEnablePullRefresh && mHeaderView.getLayoutParams().height > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row, which includes the footer, is in view; startLoadMore() ignores
        // repeats while a load is running.
        if (mEnableAutoLoad && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
