/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (not served here; see SmartRefreshLayout):
 * the type of the view a DefaultRefreshHeaderCreater makes.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
