package com.norsanor.agencymanager.empty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty view of a list. setErrorType(NODATA) shows the no-data text set with
 * setNoDataContent; any other type hides it.
 */
public class EmptyLayout extends LinearLayout {

    public static final int NODATA = 3;

    private final TextView tvNoData;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        tvNoData = new TextView(context);
        tvNoData.setTextColor(Color.parseColor("#999999"));
        tvNoData.setTextSize(15);
        addView(tvNoData);
    }

    public void setNoDataContent(String noDataContent) {
        tvNoData.setText(noDataContent);
    }

    public void setErrorType(int type) {
        setVisibility(type == NODATA ? VISIBLE : GONE);
    }
}
