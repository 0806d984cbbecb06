/*
 * Draws the items of a NumericWheelAdapter around currentItem and turns vertical drags into item
 * steps. onTouchEvent adds the finger's movement to offset, then moveBy converts each full item
 * height of offset into one step of currentItem. onDraw reads currentItem and offset to place the
 * rows. setAdapter must be called before the wheel draws or takes touches.
 */
package com.norsanor.agencymanager.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picker wheel: the current item sits in the middle between two lines, with neighbours above
 * and below. Dragging up or down moves one item for each item height dragged; a cyclic wheel goes
 * round from the last item to the first, otherwise it stops at either end.
 */
public class WheelView extends View {

    /**
     * Sets the wanted height to five item heights, and the draw loop's range of -3..3, so rows
     * sliding in from either edge during a drag are drawn too.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private NumericWheelAdapter adapter;
    private boolean isCyclic;
    private int currentItem;
    /**
     * Y of the previous touch event; each move adds only the difference since then.
     */
    private float lastY;
    /**
     * Pixels dragged that are not yet turned into a step; the move loop keeps it under one item
     * height, and positive values shift rows downward.
     */
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 sp in pixels: at scaledDensity 2 the text is 36 px, an item 72 px, and the wanted
        // height 360 px.
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Starts at the first item, as an index from the old adapter may lie past the new one's
        // end.
        currentItem = 0;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five item heights unless the parent's spec fixes or caps the height.
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // The two lines sit half an item above and below the centre, framing the slot of item 0.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        int count = adapter.getItemsCount();
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                // Wraps negative indices too: with 10 items, index -1 gives ((-1 % 10) + 10) % 10
                // = 9.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * h + offset;
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Moving the baseline down by half of (ascent + descent) centres the glyphs on y, as
            // ascent is negative.
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            // With nothing to show, the touch is left for other views.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by one item height shows the previous item, up shows the next.
                while (Math.abs(offset) >= itemHeight()) {
                    // With a 72 px item and offset +80, step is -1 (previous item) and offset
                    // becomes 80 - 72 = 8.
                    int step = offset > 0 ? -1 : 1;
                    if (!moveBy(step)) {
                        // At an end of a non-cyclic wheel the rest of the drag is dropped, so the
                        // rows spring back into place.
                        offset = 0;
                        break;
                    }
                    offset += step * itemHeight();
                }
                break;
            default:
                // On lift or cancel the partial drag is dropped, so the current item snaps to the
                // centre.
                offset = 0;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Returns false, leaving currentItem alone, only when the wheel is not cyclic and the step
     * would leave 0..count-1.
     */
    private boolean moveBy(int step) {
        int count = adapter.getItemsCount();
        int next = currentItem + step;
        if (isCyclic) {
            currentItem = ((next % count) + count) % count;
            return true;
        }
        if (next < 0 || next >= count) {
            return false;
        }
        currentItem = next;
        return true;
    }
}
