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
 * Sheet at the bottom of the screen for choosing how to top up: Alipay, WeChat Pay,
 * or cancel. Use builder() before setOnClick() and show().
 */
public class DialogFoot {

    private final Context context;
    private Dialog dialog;
    private TextView tvZfb;
    private TextView tvWx;

    public DialogFoot(Context context) {
        this.context = context;
    }

    public DialogFoot builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet, null);
        tvZfb = (TextView) view.findViewById(R.id.sheet_one);
        tvZfb.setText("支付宝支付");
        tvWx = (TextView) view.findViewById(R.id.sheet_two);
        tvWx.setText("微信支付");
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public DialogFoot setOnClick(final OnSheetItemClickListener listener) {
        tvZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onZfb();
            }
        });
        tvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWx();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnSheetItemClickListener {
        void onZfb();

        void onWx();
    }
}
