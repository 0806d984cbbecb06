/*
 * Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader (not served here; see SmartRefreshLayout):
 * a text header. The stand-in layout shows SwipeRefreshLayout's spinner in its place.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在刷新...");
    }

    /** The spinner of the stand-in layout always translates with the pull. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
