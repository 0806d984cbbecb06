/*
 * Clips an ImageView's drawing to a rounded rectangle. setWidthAndHeight() takes the corner radii
 * in dp, converts them to pixels and redraws. When both radii are zero or less, onDraw draws
 * normally without clipping.
 */
package com.norsanor.agencymanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to rounded corners. setWidthAndHeight gives the corner's
 * horizontal and vertical radius in dp.
 */
public class RoundAngleImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float roundWidth;
    private float roundHeight;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidthAndHeight(int roundWidth, int roundHeight) {
        float density = getResources().getDisplayMetrics().density;
        // Radii given in dp become pixels: 10 dp on a density of 3 is 30 px.
        this.roundWidth = roundWidth * density;
        this.roundHeight = roundHeight * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundWidth <= 0 && roundHeight <= 0) {
            super.onDraw(canvas);
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        // The corners are rounded at the view's own bounds, not at the drawable's bounds inside
        // any padding.
        mPath.addRoundRect(mRect, roundWidth, roundHeight, Path.Direction.CW);
        // Restoring to this save count removes the clip after the image draws, so the clip does
        // not carry over to later drawing on the canvas.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
