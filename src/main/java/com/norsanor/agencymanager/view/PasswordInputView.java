/*
 * Draws a numeric EditText as six bordered boxes, with a filled dot for each typed digit in place
 * of the text, and reports the entry once it reaches six digits. The constructor limits input to
 * six numeric characters and hides the cursor. onTextChanged redraws after every change and calls
 * the listener when the length equals six.
 */
package com.norsanor.agencymanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry for a six-digit pay password: six boxes, a dot in each box that holds a digit. When the
 * sixth digit is typed the whole entry goes to the OnInputFinishListener.
 */
public class PasswordInputView extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnInputFinishListener onInputFinishListener;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps the text at six characters at most, which matches the six boxes
        // onDraw lays out.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.BLACK);
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The typed digits themselves are never drawn.
        float half = borderPaint.getStrokeWidth() / 2;
        // Each box is an equal share of the width inside the border stroke: a 600 px view with a 2
        // px stroke gives boxes of (600 - 2) / 6, about 99.7 px.
        float boxWidth = (getWidth() - 2 * half) / PASSWORD_LENGTH;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRect(rect, borderPaint);
        // Five dividers split the outer rectangle into six boxes.
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(half + boxWidth * i, 0, half + boxWidth * i, getHeight(), borderPaint);
        }
        // The radius is an eighth of the smaller of box width and height, so the dot fits both
        // tall and flat boxes.
        float radius = Math.min(boxWidth, getHeight()) / 8;
        for (int i = 0; i < length(); i++) {
            // One dot is centred in each filled box, so the number of dots follows length().
            canvas.drawCircle(half + boxWidth * (i + 0.5f), getHeight() / 2f, radius, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Redraws so that the dot count matches the new text.
        invalidate();
        // Fires as the sixth digit is entered; a listener set later is not called for text that is
        // already complete.
        if (text.length() == PASSWORD_LENGTH && onInputFinishListener != null) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }
}
