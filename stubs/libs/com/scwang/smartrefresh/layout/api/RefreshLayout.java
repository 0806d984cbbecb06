/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (not served here; see
 * SmartRefreshLayout): the members the app calls on it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh(int delayed);

    /** First colour: the refresh indicator's background; second: its accent. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
