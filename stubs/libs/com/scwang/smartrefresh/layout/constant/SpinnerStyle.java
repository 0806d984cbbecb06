/*
 * Stand-in for SmartRefreshLayout 1.0.x's SpinnerStyle (not served here; see SmartRefreshLayout):
 * how a header or footer moves; the one style the app names.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
