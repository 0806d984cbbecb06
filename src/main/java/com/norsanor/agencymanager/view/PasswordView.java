/*
 * Builds a pay-password sheet on top of the view_password layout: six bordered boxes and a 4x3
 * keypad of TextViews whose taps go to onKey(). The digits live only in strPassword, while the
 * boxes show just a dot per digit, so getStrPassword() is the only way to read the entry. onKey()
 * keeps the rule that box i shows a dot exactly when i is below strPassword's length, and clear()
 * resets both together. The close and forgot-password views are exposed so the host can attach its
 * own handlers.
 */
package com.norsanor.agencymanager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

/**
 * The pay-password sheet: six boxes, a close button, "forgot password" and a number pad. The pad
 * fills the boxes in order and "删除" clears the last one; the sixth digit calls inputFinish(), after
 * which getStrPassword() returns the six digits. clear() empties the boxes for another try.
 */
public class PasswordView extends LinearLayout {

    private static final int PASSWORD_LENGTH = 6;
    /**
     * Twelve keys fill four rows of three. The empty key does nothing in onKey(), and the delete
     * key removes the last digit.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private final StringBuilder strPassword = new StringBuilder();
    private final TextView[] tvPass = new TextView[PASSWORD_LENGTH];
    private final ImageView imgCancel;
    private final TextView tvForget;
    private OnPasswordInputFinish onPasswordInputFinish;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot set to true, the layout's children are added to this view, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_password, this, true);
        imgCancel = (ImageView) findViewById(R.id.pwd_cancel);
        tvForget = (TextView) findViewById(R.id.pwd_forget);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout boxes = (LinearLayout) findViewById(R.id.pwd_boxes);
        // Width 0 with weight 1 gives every box an equal share of the row.
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            tvPass[i] = new TextView(context);
            tvPass[i].setGravity(Gravity.CENTER);
            tvPass[i].setTextColor(Color.BLACK);
            tvPass[i].setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            // The stroke is one dp truncated to whole pixels, so on a density of 1.5 it is 1 px.
            border.setStroke((int) density, Color.parseColor("#CCCCCC"));
            tvPass[i].setBackground(border);
            boxes.addView(tvPass[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        LinearLayout keys = (LinearLayout) findViewById(R.id.pwd_keys);
        LinearLayout row = null;
        // A new row starts at keys 0, 3, 6 and 9, so row is always set before the first key is
        // added to it.
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                keys.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(20);
            keyView.setTextColor(Color.BLACK);
            // Single-character keys are white; the empty key and the delete key get the grey
            // background.
            keyView.setBackgroundColor(key.length() == 1 ? Color.WHITE : Color.parseColor("#E0E0E0"));
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(1, 1, 1, 1);
            row.addView(keyView, params);
        }
    }

    private void onKey(String key) {
        // Delete shortens the entry first, so the new length is the index of the box to blank:
        // with three digits, box 2 is cleared.
        if ("删除".equals(key)) {
            if (strPassword.length() > 0) {
                strPassword.deleteCharAt(strPassword.length() - 1);
                tvPass[strPassword.length()].setText("");
            }
        } else if (key.length() == 1 && strPassword.length() < PASSWORD_LENGTH) {
            // The dot goes into the box at the current length before the append, so box i always
            // marks digit i.
            tvPass[strPassword.length()].setText("●");
            strPassword.append(key);
            // inputFinish() carries no data; the host reads the digits with getStrPassword().
            if (strPassword.length() == PASSWORD_LENGTH && onPasswordInputFinish != null) {
                onPasswordInputFinish.inputFinish();
            }
        }
    }

    public void clear() {
        // Resets the digits and the boxes together, so onKey()'s index rule holds for the next
        // attempt.
        strPassword.setLength(0);
        for (TextView tv : tvPass) {
            tv.setText("");
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    public String getStrPassword() {
        return strPassword.toString();
    }

    public ImageView getCancelImageView() {
        return imgCancel;
    }

    public TextView getForgetTextView() {
        return tvForget;
    }

    public interface OnPasswordInputFinish {
        void inputFinish();
    }
}
