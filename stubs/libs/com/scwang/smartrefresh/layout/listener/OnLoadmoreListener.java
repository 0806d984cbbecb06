/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener (not served here; see
 * SmartRefreshLayout): called when the content is dragged up at its end.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
