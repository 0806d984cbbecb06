/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry here serves.
 * Built on the support library's SwipeRefreshLayout: pulling the content down calls onRefresh,
 * dragging up once the content is at its end calls onLoadmore (the footer shows while it loads),
 * and finishRefresh/finishLoadmore end them. The header's part is played by SwipeRefreshLayout's
 * spinner. Only the members this app calls, under their 1.0.x names.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mLoadmoreFinished;
    private boolean mEnableLoadmoreWhenContentNotFull;
    private boolean mLoading;
    private int[] mPrimaryColors;
    private View mContent;
    private View mFooter;
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh();
                }
            }
        });
    }

    /** Used by every layout attached after this call (as in 1.0.x, a static setting). */
    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public boolean isEnableLoadmore() {
        return mEnableLoadmore;
    }

    /** true: no more data, so dragging up no longer loads. */
    public void setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
    }

    public void setEnableLoadmoreWhenContentNotFull(boolean enable) {
        mEnableLoadmoreWhenContentNotFull = enable;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        // Here the colours go only to SwipeRefreshLayout's spinner and, if set before the layout
        // is attached, to a footer that is a TextView; the library hands them to its header and
        // footer views.
        mPrimaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        setProgressBackgroundColorSchemeColor(mPrimaryColors[0]);
        if (mPrimaryColors.length > 1) {
            setColorSchemeColors(mPrimaryColors[1]);
        }
        return this;
    }

    public RefreshState getState() {
        // Only None, Refreshing and Loading are reported here; the library also reports the states
        // in between, while a pull or release is in progress.
        return isRefreshing() ? RefreshState.Refreshing : mLoading ? RefreshState.Loading : RefreshState.None;
    }

    public void autoRefresh() {
        autoRefresh(0);
    }

    /** Starts a refresh as if pulled (spinner shown, onRefresh called) after the delay. */
    public void autoRefresh(int delayed) {
        if (!isEnabled() || isRefreshing() || mLoading) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRefreshing()) {
                    setRefreshing(true);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(SmartRefreshLayout.this);
                    }
                }
            }
        }, delayed);
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** May be called from any thread; the spinner closes on the main thread after the delay. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayed);
        return this;
    }

    public void finishLoadmore() {
        finishLoadmore(true);
    }

    public void finishLoadmore(boolean success) {
        post(new Runnable() {
            @Override
            public void run() {
                // The success flag is ignored here; in the library it is passed on to the footer,
                // which shows a failed state when it is false.
                mLoading = false;
                if (mFooter != null) {
                    mFooter.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFooter == null) {
            // the header creator runs for what it sets on this layout (its colours)
            if (sHeaderCreater != null) {
                // The header this creator returns is dropped here, so only its side effects on
                // this layout remain; the library adds the returned header to the layout and shows
                // it while pulling.
                sHeaderCreater.createRefreshHeader(getContext(), this);
            }
            mFooter = (View) (sFooterCreater != null ? sFooterCreater.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext()));
            if (mPrimaryColors != null && mFooter instanceof TextView) {
                mFooter.setBackgroundColor(mPrimaryColors[0]);
                if (mPrimaryColors.length > 1) {
                    ((TextView) mFooter).setTextColor(mPrimaryColors[1]);
                }
            }
            mFooter.setVisibility(GONE);
            addView(mFooter);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFooter != null) {
            mFooter.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFooter != null) {
            // The footer is laid over the bottom edge of the content without moving it, unlike the
            // library, whose footer pushes the content up while loading.
            mFooter.layout(0, getHeight() - mFooter.getMeasuredHeight(), getWidth(), getHeight());
        }
    }

    /** Pull-down starts only when the scrolling view inside the content is at its top. */
    @Override
    public boolean canChildScrollUp() {
        View scrolling = scrollingView();
        return scrolling != null && scrolling.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > mTouchSlop
                && canLoadmore()) {
            mDownY = Float.NaN; // once per drag
            mLoading = true;
            if (mFooter != null) {
                mFooter.setVisibility(VISIBLE);
            }
            mLoadmoreListener.onLoadmore(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadmore() {
        View scrolling = scrollingView();
        return mLoadmoreListener != null && mEnableLoadmore && !mLoadmoreFinished && !mLoading && !isRefreshing()
                && scrolling != null && !scrolling.canScrollVertically(1)
                && (mEnableLoadmoreWhenContentNotFull || scrolling.canScrollVertically(-1));
    }

    private View scrollingView() {
        View found = findScrolling(mContent);
        return found != null ? found : mContent;
    }

    private static View findScrolling(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView
                || view instanceof NestedScrollingChild) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrolling(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
