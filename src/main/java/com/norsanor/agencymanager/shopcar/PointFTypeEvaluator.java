/*
 * Computes points on a quadratic Bezier curve that runs from the start value, bends toward one
 * fixed control point and ends at the end value, for use as an animator's evaluator.
 */
package com.norsanor.agencymanager.shopcar;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 *  动画计算类
 */

public class PointFTypeEvaluator implements TypeEvaluator<PointF> {
    PointF control = null;
    /**
     * The same instance is returned on every call, so a caller that keeps a point must copy it.
     */
    PointF mPointF = new PointF();


    public PointFTypeEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF startvalue, PointF endVlue) {
        return getBezierPoint(startvalue, endVlue, control, t);
    }

    private PointF getBezierPoint(PointF startP, PointF endp, PointF controlp, float t) {
        // The weights are (1-t)², 2t(1-t) and t²; at t = 0.5 they are 0.25, 0.5 and 0.25.
        mPointF.x = startP.x * (1 - t) * (1 - t) + controlp.x * (2 * t * (1 - t)) + endp.x * (t * t);
        mPointF.y = startP.y * (1 - t) * (1 - t) + (controlp.y) * (2 * t * (1 - t)) + endp.y * (t * t);
        return mPointF;
    }
}
