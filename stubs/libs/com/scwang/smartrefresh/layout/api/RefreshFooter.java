/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (not served here; see SmartRefreshLayout):
 * the type of the view a DefaultRefreshFooterCreater makes; it shows while loading more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
