package com.norsanor.agencymanager.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shop's head picture: an image with 8 dp rounded corners.
 */
public class XCRoundRectImageView extends RoundAngleImageView {

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidthAndHeight(8, 8);
    }
}
