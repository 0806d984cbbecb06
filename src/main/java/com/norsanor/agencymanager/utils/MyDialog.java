/*
 * A loading dialog in PlainDialogStyle; showDialog only constructs it, so nothing appears until
 * the caller calls show.
 */
package com.norsanor.agencymanager.utils;

import android.app.Dialog;
import android.content.Context;

import com.norsanor.agencymanager.R;

/**
 * 加载中对话框
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context, R.style.PlainDialogStyle);
        setContentView(R.layout.my_dialog_layout);
        // Outside taps do not close it, while the back key still cancels it by default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 创建加载中对话框，由调用者 show
     */
    public static MyDialog showDialog(Context context) {
        return new MyDialog(context);
    }
}
