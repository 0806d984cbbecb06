/*
 * Holds a Handler that turns a String message object into a short toast on its context; messages
 * with any other obj are ignored, and unlike LogDao's handler it never starts a login.
 */
package com.norsanor.agencymanager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 账号资料页绑定第三方账号时的授权结果
 */
public class LogDaoBD {

    /**
     * 收到授权出错、取消等文字消息（obj）时提示
     */
    public static class MyHandler extends Handler {
        private final Context context;

        public MyHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof String) {
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
