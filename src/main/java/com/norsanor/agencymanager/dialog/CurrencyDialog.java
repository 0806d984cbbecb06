/*
 * Builds and shows a general dialog from a layout resource. The Builder inflates the layout in
 * setContentView, and setText and setOnClickListener then look up views inside that layout, so
 * setContentView has to be called first or they fail on a null view. showDialog creates the
 * dialog, applies the window animation and top offset if they were set, shows the dialog and
 * returns it so the caller can dismiss it.
 */
package com.norsanor.agencymanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

/**
 * 通用对话框：布局、文字、点击、动画和位置由 Builder 设置，showDialog 显示。
 */
public class CurrencyDialog extends Dialog {

    /**
     * Private, so dialogs are made only through Builder.showDialog.
     */
    private CurrencyDialog(Context context) {
        super(context, R.style.PlainDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int animation;
        /** 距屏幕顶部的距离（px），小于 0 时居中 */
        private int fromTop = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            ((TextView) contentView.findViewById(viewId)).setText(text);
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            contentView.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        /** 进出动画的 style */
        public Builder setAnimation(int styleId) {
            animation = styleId;
            return this;
        }

        /** 显示在屏幕上方，距顶部 y 像素 */
        public Builder fromTop(int y) {
            fromTop = y;
            return this;
        }

        public CurrencyDialog showDialog() {
            CurrencyDialog dialog = new CurrencyDialog(context);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            // 0 means no animation was set, so the window keeps its style's default.
            if (animation != 0) {
                window.setWindowAnimations(animation);
            }
            // For example, fromTop(120) places the dialog 120 px down from the top, centred
            // horizontally; the default of -1 skips this block and leaves it centred.
            if (fromTop >= 0) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.y = fromTop;
                window.setAttributes(params);
            }
            dialog.show();
            return dialog;
        }
    }
}
