/*
 * Draws 2 px light grey divider lines under RecyclerView items and reserves 2 px below each item
 * for them. Type 1 draws a line only under the first attached child; any other type draws a line
 * under every attached child. getItemOffsets adds the 2 px gap under every item whatever the type.
 */
package com.norsanor.agencymanager.recyclerview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CategoryItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint = new Paint();
    private int color = Color.rgb(232, 232, 232);
    private int type;
    private static int ONE_TYPE = 1;
    private static int TWO_TYPE = 2;
    public CategoryItemDecoration(int type) {
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        this.type = type;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        Rect rect = new Rect();
        rect.left = parent.getPaddingLeft();
        rect.right = parent.getWidth() - parent.getPaddingRight();

        // Each line spans the parent's width inside its left and right padding. Its top sits at
        // the child's bottom edge, inside the gap reserved by getItemOffsets.
        if (type == ONE_TYPE) {
            for (int i = 0; i < childCount; i++) {//遍历每一条RecyclerView的item
                if(i==0){
                    View child = parent.getChildAt(i);
                    rect.top = child.getBottom();
                    rect.bottom = rect.top + 2;//这里写要画的线的宽度
                    canvas.drawRect(rect, mPaint);
                }
            }
        }else {
            for (int i = 0; i < childCount; i++) {//遍历每一条RecyclerView的item
                View child = parent.getChildAt(i);
                rect.top = child.getBottom();
                rect.bottom = rect.top + 2;//这里写要画的线的宽度
                canvas.drawRect(rect, mPaint);
            }
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom += 2;
    }
}
