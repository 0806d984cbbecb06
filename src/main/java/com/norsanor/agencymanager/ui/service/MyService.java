/*
 * Runs the JPush push SDK in the background: each start posts a message to a handler, which turns
 * on debug logging, initializes JPush and installs a default notification style with the app logo
 * as small icon, auto-cancel and lights. The handler then reschedules itself, repeating this until
 * the service is destroyed.
 */
package com.norsanor.agencymanager.ui.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.norsanor.agencymanager.R;

public class MyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through start requests.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mHandler.sendEmptyMessage(0);
		return super.onStartCommand(intent, START_NOT_STICKY, startId);
	}
	
	/*
	 * 推送
	 */
	private void setStyleBasic() {
		//自定义推送通知样式,和图标
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.img_logo; //通知栏小图标
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
	        JPushInterface.init(getApplicationContext());  
	        setStyleBasic();
			// Re-posts itself after 1000 ms, so initialization repeats once a second.
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}
		
	};
	
	@Override
	public void onDestroy() {
		// A null token removes all pending messages, ending the one-second loop.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
