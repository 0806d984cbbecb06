/*
 * Shows a full-screen red-envelope popup over a dimmed backdrop with two layouts. Tapping the
 * closed layout runs the caller's OnOpenClickListener and swaps in the open layout, and tapping
 * the open layout dismisses the window. The amount text is set once in the constructor.
 */
package com.norsanor.agencymanager.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

/**
 * 红包的 自定义弹窗布局的弹出框
 *
 */

public class HBPopupWindow extends PopupWindow {

    private TextView tv_money_num;
    private View view;
    private RelativeLayout rela_close;
    private RelativeLayout rela_open;

    public HBPopupWindow(Context context, final OnOpenClickListener listener, String num) {

        this.view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.show_hb_dialog, null);

        this.rela_close = (RelativeLayout) this.view
                .findViewById(R.id.rela_close);
        this.rela_open = (RelativeLayout) this.view
                .findViewById(R.id.rela_open);
        tv_money_num = (TextView) view.findViewById(R.id.tv_money_num);
        // This exact text is shown unchanged; any other value is treated as an amount and prefixed
        // with ￥, so "8.88" appears as ￥8.88. num must not be null.
        if (num.equals("去奖金查看")) {
            tv_money_num.setText(num);
        }else {
            tv_money_num.setText("￥"+num);
        }


        // 设置弹出窗体的View
        this.setContentView(this.view);

        // 监听
        rela_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs listener.onWork() right away, once per tap, before the layouts are swapped.
                setOnOpenClickListener(listener);
                rela_close.setVisibility(View.GONE);
                rela_open.setVisibility(View.VISIBLE);
            }
        });
        rela_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Despite its name this stores nothing: it just calls onWork() on the given listener and
     * ignores null.
     */
    public void setOnOpenClickListener(OnOpenClickListener listener) {

        if (listener != null) {
            listener.onWork();
        }
    }

    public interface OnOpenClickListener {
        public void onWork();
    }

}
