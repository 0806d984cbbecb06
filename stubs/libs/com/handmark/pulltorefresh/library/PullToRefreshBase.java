/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), of which no registry
 * here serves a binary. Built on the support library's SwipeRefreshLayout around the refreshable
 * view: pulling down (or smoothScrollPull(), the project's addition) calls onPullDownToRefresh,
 * dragging up at the end in Mode.BOTH calls onPullUpToRefresh, onRefreshComplete() ends either.
 * Only the members this app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    public enum Mode {
        /** pull down only */
        PULL_FROM_START,
        /** pull down and up */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {

        void onLastItemVisible();
    }

    /** Shows the last-updated label while a refresh runs; subclasses place it. */
    protected final TextView mLoadingLabel;
    /** Holds the refreshable view (and an adapter view's empty view). */
    protected final FrameLayout mRefreshableViewWrapper;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private float mDownY;

    private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLoadingLabel.setText(label);
        }
    };

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingLabel = new TextView(context);
        mLoadingLabel.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mLoadingLabel.setPadding(padding, padding, padding, padding);
        mLoadingLabel.setVisibility(GONE);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRefreshableViewWrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Starts a pull-down refresh from code, unless one is running. */
    public void smoothScrollPull() {
        if (!isRefreshing()) {
            refresh(true);
        }
    }

    public void onRefreshComplete() {
        setRefreshing(false);
        mLoadingLabel.setVisibility(GONE);
    }

    private void refresh(boolean fromStart) {
        setRefreshing(true);
        mLoadingLabel.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            if (fromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /** Pull-down starts only when the refreshable view is at its top (or hidden for its empty view). */
    @Override
    public boolean canChildScrollUp() {
        return mRefreshableView.getVisibility() == VISIBLE && mRefreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mMode == Mode.BOTH && !isRefreshing()
                && mDownY - ev.getY() > mTouchSlop && !mRefreshableView.canScrollVertically(1)) {
            mDownY = Float.NaN; // once per drag
            refresh(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
