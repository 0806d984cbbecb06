package com.norsanor.agencymanager.view;

import android.content.Context;
import android.graphics.PointF;
import android.widget.ImageView;

/**
 * The picture that flies from an add button to the cart. An ObjectAnimator moves it through the
 * "mPointF" property, whose value is the picture's top-left point.
 */
public class FakeAddImageView extends ImageView {

    public FakeAddImageView(Context context) {
        super(context);
    }

    public void setMPointF(PointF pointF) {
        setX(pointF.x);
        setY(pointF.y);
    }
}
