/*
 * A single-button dialog in PlainDialogStyle: the button's click is forwarded to a listener stored
 * later by setSingleOnclickListener, which also sets the button text. Nothing here dismisses the
 * dialog on a tap.
 */
package com.norsanor.agencymanager.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

/**
 * 只有一个按钮的提示框，提示文字在布局里。
 */
public class Dialog01 extends Dialog {

    private final TextView singleButton;
    /**
     * Null until set, so a tap before setSingleOnclickListener does nothing.
     */
    private onsingleOnclickListener singleOnclickListener;

    /**
     * @param type 提示的种类；目前只有 1：修改的昵称不可用
     */
    public Dialog01(Context context, int type) {
        super(context, R.style.PlainDialogStyle);
        setContentView(R.layout.dialog01);
        singleButton = (TextView) findViewById(R.id.dialog01_single);
        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleOnclickListener != null) {
                    singleOnclickListener.onSingleClick();
                }
            }
        });
    }

    /**
     * Text and listener are set together; calling again replaces both.
     */
    public void setSingleOnclickListener(String text, onsingleOnclickListener listener) {
        singleButton.setText(text);
        singleOnclickListener = listener;
    }

    public interface onsingleOnclickListener {
        void onSingleClick();
    }
}
