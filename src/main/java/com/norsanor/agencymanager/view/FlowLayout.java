package com.norsanor.agencymanager.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit, like
 * words in a paragraph. Children keep their margins (MarginLayoutParams). The layout is the tag
 * library's FlowLayout.
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
