package com.norsanor.agencymanager.view;

import android.content.Context;
import android.view.View;

/**
 * Sheet at the bottom of the screen for choosing how to top up: Alipay, WeChat Pay,
 * or cancel. Use builder() before setOnClick() and show().
 */
public class DialogFoot extends BottomSheet {

    public DialogFoot(Context context) {
        super(context, "支付宝支付", "微信支付");
    }

    public DialogFoot builder() {
        build();
        return this;
    }

    public DialogFoot setOnClick(final OnSheetItemClickListener listener) {
        onChoice(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onZfb();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWx();
            }
        });
        return this;
    }

    public interface OnSheetItemClickListener {
        void onZfb();

        void onWx();
    }
}
