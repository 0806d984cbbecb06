/*
 * Stand-in for Android-PullToRefresh's ILoadingLayout (not served here; see PullToRefreshBase):
 * the label shown while refreshing.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
