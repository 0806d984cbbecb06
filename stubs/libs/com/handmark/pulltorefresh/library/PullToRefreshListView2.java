/*
 * Stand-in for the project's PullToRefreshListView2, an addition to Android-PullToRefresh (neither
 * is served here; see PullToRefreshBase): a PullToRefreshListView whose list is a
 * SwipeMenuListView, so its rows can reveal a swipe menu.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshListView2 extends PullToRefreshListView {

    public PullToRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView list = new SwipeMenuListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public SwipeMenuListView getRefreshableView() {
        return (SwipeMenuListView) super.getRefreshableView();
    }
}
