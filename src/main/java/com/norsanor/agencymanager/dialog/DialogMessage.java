/*
 * Shows a message with an OK button. The constructor builds the view, sets the text and a listener
 * that dismisses the dialog, and then calls show, so making one displays it.
 */
package com.norsanor.agencymanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

/**
 * 显示一句提示，点确定关闭；创建即显示。
 */
public class DialogMessage extends Dialog {

    public DialogMessage(Context context, String message) {
        super(context, R.style.PlainDialogStyle);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_message_text)).setText(message);
        findViewById(R.id.dialog_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The caller does not need a separate show call.
        show();
    }
}
