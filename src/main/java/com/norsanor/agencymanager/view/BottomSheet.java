/*
 * Builds a dialog pinned to the bottom edge, with two labelled choices and a cancel row.
 * Subclasses supply the two labels and wrap the choice listeners. Calls must go build, then
 * onChoice, then show or dismiss, because the dialog and both text views are null until build
 * creates them. Cancel dismisses the sheet itself, but the two choices do nothing until onChoice
 * sets them, and they do not close the sheet on their own.
 */
package com.norsanor.agencymanager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

/**
 * Sheet at the bottom of the screen with two choices and cancel (layout dialog_bottom_sheet),
 * shared by DialogCarmera and DialogFoot. Use builder() before setOnClick() and show().
 */
class BottomSheet {

    private final Context context;
    private final String first;
    private final String second;
    private Dialog dialog;
    private TextView tvFirst;
    private TextView tvSecond;

    BottomSheet(Context context, String first, String second) {
        this.context = context;
        this.first = first;
        this.second = second;
    }

    void build() {
        // Inflated with no parent, so the layout's root parameters are dropped and the window size
        // set below decides the width.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet, null);
        tvFirst = (TextView) view.findViewById(R.id.sheet_one);
        tvFirst.setText(first);
        tvSecond = (TextView) view.findViewById(R.id.sheet_two);
        tvSecond.setText(second);
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = new Dialog(context);
        // This must come before setContentView, because a window feature can only be requested
        // before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Stretches the sheet across the full screen width, only as tall as its rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    void onChoice(View.OnClickListener onFirst, View.OnClickListener onSecond) {
        // Replaces any earlier listeners on the two choices.
        tvFirst.setOnClickListener(onFirst);
        tvSecond.setOnClickListener(onSecond);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
