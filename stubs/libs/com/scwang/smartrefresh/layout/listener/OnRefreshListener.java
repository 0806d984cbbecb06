/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener (not served here; see
 * SmartRefreshLayout): called when the content is pulled down or autoRefresh starts.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
