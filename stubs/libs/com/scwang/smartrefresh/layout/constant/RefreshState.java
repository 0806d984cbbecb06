/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshState (not served here; see SmartRefreshLayout):
 * what SmartRefreshLayout.getState() reports.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading;

    /** A refresh (pull-down) is running. */
    public boolean isHeader() {
        return this == Refreshing;
    }

    /** A load-more (drag up at the end) is running. */
    public boolean isFooter() {
        return this == Loading;
    }
}
