package com.norsanor.agencymanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The cart bar at the bottom of the store page.
 */
public class ShopCarView extends LinearLayout {

    public ShopCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
