/*
 * A two-button dialog in PlainDialogStyle. The constructor wires both buttons to forward clicks to
 * listeners held in fields, and each setter fills in the button text, makes it visible and stores
 * its listener. Nothing here dismisses the dialog on a tap; that is left to the listeners.
 */
package com.norsanor.agencymanager.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

/**
 * 确定/取消两个按钮的对话框，内容和按钮文字由调用者设置；按钮设置了文字和监听才显示。
 */
public class Dialog02 extends Dialog {

    private final TextView content;
    private final TextView yes;
    private final TextView no;
    private onYesOnclickListener yesOnclickListener;
    /**
     * Both listeners start null, so taps are ignored until the matching setter runs.
     */
    private onNoOnclickListener noOnclickListener;

    /**
     * @param type 对话框的用途（1 提示，3 解除绑定），外观相同
     */
    public Dialog02(Context context, int type) {
        super(context, R.style.PlainDialogStyle);
        setContentView(R.layout.dialog02);
        content = (TextView) findViewById(R.id.dialog02_content);
        yes = (TextView) findViewById(R.id.dialog02_yes);
        no = (TextView) findViewById(R.id.dialog02_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * @param colorRes 文字颜色
     */
    public void setContent(String text, int colorRes) {
        content.setText(text);
        // colorRes is a color resource id, not a color value; getColor resolves it and throws if
        // the id is unknown.
        content.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public String getContent() {
        // Returns whatever text the content view holds, including text set by the layout before
        // setContent.
        return content.getText().toString();
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yes.setText(text);
        // Making the button visible in the same call that gives it text and a listener ties
        // showing it to setting it up.
        yes.setVisibility(View.VISIBLE);
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        no.setText(text);
        no.setVisibility(View.VISIBLE);
        noOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
