/*
 * Starts MyService whenever this receiver gets a broadcast; the intent's action is never checked,
 * so any intent routed here starts it.
 */
package com.norsanor.agencymanager.ui.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norsanor.agencymanager.ui.service.MyService;

/**
 * 开机广播接收器
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 启动所在的服务
        Log.e("啊啊啊","===================3");
        // An explicit intent that targets MyService directly, with no extras.
        Intent service = new Intent(context, MyService.class);
           context.startService(service);
        Log.e("TAG", "开机自动服务自动启动.....");
    }
}
