/*
 * Handles JPush broadcasts by logging registration, notification and connection events, playing an
 * order sound or opening a red-packet screen when a custom message arrives, and routing the user
 * to an order, funds, bonus or web screen when a notification is opened. onReceive caches the
 * Context and dispatches on the intent action. getEntityByJsonObject turns the extras JSON into a
 * JPushModel and also sets the flag and index fields, which the custom-message branch reads right
 * after. msgAlreadyRead reports each opened message before navigation. The notification builders
 * and the asset-copy helper share the cached Context and one notification ID.
 */
package com.norsanor.agencymanager.ui.broadcase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.appmanager.AppManager;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.activity.BonusActivity;
import com.norsanor.agencymanager.ui.activity.FenRunActivity;
import com.norsanor.agencymanager.ui.activity.HBActivity;
import com.norsanor.agencymanager.activity.LoadingActivity;
import com.norsanor.agencymanager.ui.activity.MainActivity;
import com.norsanor.agencymanager.ui.activity.MoneyActivity;
import com.norsanor.agencymanager.ui.activity.OrderListActivity;
import com.norsanor.agencymanager.ui.activity.SJOrderListActivity;
import com.norsanor.agencymanager.activity.WebViewActivity;
import com.norsanor.agencymanager.ui.bean.JPushModel;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.popupwindow.HBPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver implements HBPopupWindow.OnOpenClickListener {
	/**
	 * Log tag for the JPush-specific messages; the receive, open and failure logs use "Test"
	 * instead.
	 */
	private static final String TAG = "JPush";
	/**
	 * Set by getEntityByJsonObject: 1 for a "bills" push and -1 for "order" or "message"; the
	 * custom-message branch switches on it, and only case 1 does anything.
	 */
	private int index = -1;
	/**
	 * True only after an "order" push was parsed, which makes the order-model cast in the sound
	 * branch match; "bills" and "message" reset it to false, while an unrecognised pushtype leaves
	 * both this and index as they were.
	 */
	private boolean flag;
	private JPushModel model;
	/**
	 * Preference store that holds the sound setting and the first-push counter.
	 */
	private SharedPrefHelper mSh = SharedPrefHelper.getInstance1();
	private HBPopupWindow mHp;
	/**
	 * One player per clip: mp for R.raw.aa (new order), mp3 for bb (receipt confirmed), mp4 for fh
	 * (shipped), mp2 for sd (delivered), and mp1 for the system notification ringtone.
	 */
	private MediaPlayer mp, mp1,mp2,mp3,mp4;
	String msg;
	/**
	 * Captured at the start of each onReceive; the ringtone, playback and notification helpers
	 * read it, so they must only run after onReceive has set it.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are used unchecked below, starting with printBundle, so a broadcast without
		// extras throws before any action is handled.
		Bundle bundle = intent.getExtras();
		this.context = context;
		Log.d("Test", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Parsing also updates flag and index, which the lines below depend on, so this call
			// must come before the flag test.
			model = getEntityByJsonObject(extras);
			if (model != null) {
				// The raw extras string is persisted here, before any sound or popup handling.
				SharedPrefHelper.setPushExtras(extras);
				// 根据不同的推送标题播放不同的提示音
				if (flag) {
					JPushModel.JPushInfoOrderModel t = (JPushModel.JPushInfoOrderModel) model.t;
					// String.valueOf turns a missing title into the text "null", which matches
					// none of the phrases, so no sound plays.
					String title = String.valueOf(bundle.getString(JPushInterface.EXTRA_TITLE));
					//新订单
					if (title.contains("您有新的订单")) {
						mp = MediaPlayer.create(context, R.raw.aa);
						// The stored sound setting works as a mute switch: only a false value lets
						// the clip play.
						if (!mSh.getJPushSound()) {
							playMusic();
						}
					} else if (title.contains("已确认收货")) {
						mp3 = MediaPlayer.create(context, R.raw.bb);
						if (!mSh.getJPushSound()) {
							playMusicQS();
						}
					} else if (title.contains("已发货")) {
						mp4 = MediaPlayer.create(context, R.raw.fh);
						if (!mSh.getJPushSound()) {
							playMusicFH();
						}
					} else if (title.contains("已送达")) {
						mp2 = MediaPlayer.create(context, R.raw.sd);
						if (!mSh.getJPushSound()) {
							playMusicSD();
						}
					}
				} else {
					mp1 = MediaPlayer.create(context, getSystemDefultRingtoneUri());
					switch (index) {
						case 1:
							JPushModel.JPushInfoBlanceModel blance = (JPushModel.JPushInfoBlanceModel) model.t;
							// Example: bbid "12" with the app in the foreground opens HBActivity
							// on the first qualifying push for this receiver instance; bbid "0",
							// or any later push once single() has returned true, skips it.
							if (!blance.bbid.equals("0")) {
								if (AppManager.isAction(context) && single()) {
									Intent i = new Intent(context, HBActivity.class);
									// NEW_TASK is required because the Context here is not an
									// Activity.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.putExtra("MONEY", blance.money);
									i.putExtra("PUSHTYPE", model.pushtype);
									i.putExtra("MESSAGEID", blance.messageid);
									context.startActivity(i);
								}
							}
							break;
					}
					// MediaPlayer.create returns null when the ringtone cannot be prepared, so
					// release is guarded.
					if (mp1 != null) {
						mp1.release();
					}
				}
			}
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("Test", "[MyReceiver] 用户点击打开了通知");
			String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
			// 打开自定义的Activity
			try {
				// The model comes from this notification's own extras; only a notification without
				// extras falls back to the last push kept by the custom-message branch. A null model,
				// a failed cast or a non-numeric type drops into the catch below.
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				model = extras != null ? getEntityByJsonObject(extras) : SharedPrefHelper.getPushExtras();
				//判断是否在运行当中
				if (AppManager.isAction(context)) {
					if (model.pushtype.equals("order")) {
						JPushModel.JPushInfoOrderModel t = (JPushModel.JPushInfoOrderModel) model.t;
						// The read report is sent before the screen opens, for each of the three
						// push types.
						msgAlreadyRead(model.pushtype, t.messageid);
						// type "0" opens the delivery-side list and "1" the shipping-side list;
						// any other number opens nothing.
						switch (Integer.parseInt(t.type)) {
							case 0://送达方
								Intent i = new Intent(context, SJOrderListActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
								break;
							case 1://发货方
								Intent i1 = new Intent(context, OrderListActivity.class);
								i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i1);
								break;
						}
					} else if (model.pushtype.equals("bills")) {
						JPushModel.JPushInfoBlanceModel t = (JPushModel.JPushInfoBlanceModel) model.t;
						msgAlreadyRead(model.pushtype, t.messageid);
						// Decision order for bills: btype "1" wins, then a non-"0" bbid whose
						// alert mentions 奖金, then the balance or profit split below. msg is the
						// local alert text, so a null alert makes contains throw into the catch.
						if (t.btype.equals("1")) {
							Intent intent2 = new Intent(context, BonusActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
						} else {
							if (!t.bbid.equals("0") && msg.contains("奖金")) {//红包推送
								Intent intent2 = new Intent(context, BonusActivity.class);
								intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent2);

							} else {
								// Worked case: bbid "7", pbid "0" and an alert without 奖金 or 分润
								// reach this branch, but the inner test needs bbid "0", so no
								// screen opens; with pbid "3" the FenRunActivity branch runs
								// instead.
								if (t.pbid.equals("0") && !msg.contains("分润")) {//充值 到账-余额
									if (t.bbid.equals("0") && t.pbid.equals("0")) {
										Intent intent0 = new Intent(context, MoneyActivity.class);
										intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent0);
									}
								} else {
									Intent intent2 = new Intent(context, FenRunActivity.class);
									intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent2);
								}
							}
						}

					} else if (model.pushtype.equals("message")) {//活动推送
						JPushModel.JPushMessage t = (JPushModel.JPushMessage) model.t;
						msgAlreadyRead(model.pushtype, t.messageid);
						// The page URL comes from the push's own pushinfo.
						WebViewActivity.start(context, "活动", t.url);
					}
				} else {
					//后台-从notification 进入app
					Intent i1 = new Intent(context, MainActivity.class);
					i1.putExtras(bundle);
					i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (model.pushtype.equals("order")) {//订单推送
						JPushModel.JPushInfoOrderModel t = (JPushModel.JPushInfoOrderModel) model.t;
						msgAlreadyRead(model.pushtype, t.messageid);
						// Same type mapping as the foreground path: "0" for the delivery side, "1"
						// for the shipping side.
						switch (Integer.parseInt(t.type)) {
							case 0://送达方
								Intent i = new Intent(context, SJOrderListActivity.class);
								context.startActivities(new Intent[]{i1, i});
								break;
							case 1://发货方
								Intent i2 = new Intent(context, OrderListActivity.class);
								context.startActivities(new Intent[]{i1, i2});
								break;
						}
					} else if (model.pushtype.equals("bills")) {// 资金推送
						JPushModel.JPushInfoBlanceModel t = (JPushModel.JPushInfoBlanceModel) model.t;
						msgAlreadyRead(model.pushtype, t.messageid);
						if (t.btype.equals("1")) {
							Intent intent2 = new Intent(context, BonusActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.putExtra("MONEY", t.money);
							intent2.putExtra("FLAG", 1);
							intent2.putExtra("PUSHTYPE", model.pushtype);
							intent2.putExtra("MESSAGEID", t.messageid);
							context.startActivities(new Intent[]{i1, intent2});
						} else {
							if (!t.bbid.equals("0") && msg.contains("奖金")) {
								// Shares the once-per-instance guard with the custom-message
								// popup; once it has fired, BonusActivity opens instead with the
								// same money and message extras plus FLAG 1.
								if (single()) {
									Intent i = new Intent(context, HBActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.putExtra("MONEY", t.money);
									i.putExtra("PUSHTYPE", model.pushtype);
									i.putExtra("MESSAGEID", t.messageid);
									context.startActivities(new Intent[]{i1, i});
								} else {
									Intent intent2 = new Intent(context, BonusActivity.class);
									intent2.putExtra("MONEY", t.money);
									intent2.putExtra("FLAG", 1);
									intent2.putExtra("PUSHTYPE", model.pushtype);
									intent2.putExtra("MESSAGEID", t.messageid);
									context.startActivities(new Intent[]{i1, intent2});
								}
							} else {
								if (t.pbid.equals("0") && !msg.contains("分润")) {//充值 到账-余额
									if (t.bbid.equals("0") && t.pbid.equals("0")) {
										Intent intent0 = new Intent(context, MoneyActivity.class);
										context.startActivities(new Intent[]{i1, intent0});
									}
								} else {
									Intent intent2 = new Intent(context, FenRunActivity.class);
									context.startActivities(new Intent[]{i1, intent2});
								}
							}
						}
					} else if (model.pushtype.equals("message")) {//活动推送
						JPushModel.JPushMessage t = (JPushModel.JPushMessage) model.t;
						msgAlreadyRead(model.pushtype, t.messageid);
						// Unlike the foreground call, start1 is also given the MainActivity intent
						// i1.
						WebViewActivity.start1(i1, context, "活动", t.url);
					}
				}
			} catch (Exception e) {
                // Any routing failure ends here, and the notification extras are handed to
                // LoadingActivity, so a failed route still opens an app screen.
                Log.e("Test", "[MyReceiver] " + e.getMessage(), e);
				Intent i = new Intent(context, LoadingActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtras(bundle);
				context.startActivity(i);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			// Actions not matched above are only logged.
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}


	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Called from onReceive before dispatch; a null bundle throws at keySet.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification ID and connection flag are stored as int and boolean, so they are
			// read with matching getters; every other key is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a JPushModel even when nothing parses: a null JSON root gives a model whose pushtype
	 * and t are null. When the root exists, pushtype and pushinfo must be present, since equals
	 * and the getString calls on obj would otherwise throw. An unrecognised pushtype leaves t null
	 * and keeps the previous flag and index.
	 */
	public JPushModel getEntityByJsonObject(String extras) {
		JPushModel j = new JPushModel();
		JSONObject jo = JSONObject.parseObject(extras);
		if (jo != null) {
			j.pushtype = jo.getString("pushtype");
			JSONObject obj = jo.getJSONObject("pushinfo");
			if (j.pushtype.equals("order")) {//订单推送
				flag = true;
				index = -1;
				// The inner classes need an enclosing JPushModel, so a separate instance is
				// created for each; the result is attached to j, not to that instance.
				JPushModel.JPushInfoOrderModel jp = new JPushModel().new JPushInfoOrderModel();
				jp.messageid = obj.getString("messageid");
				jp.oid = obj.getString("oid");
				jp.type = obj.getString("type");
				j.t = jp;
			} else if (j.pushtype.equals("bills")) {//资金推送
				flag = false;
				index = 1;
				JPushModel.JPushInfoBlanceModel jp = new JPushModel().new JPushInfoBlanceModel();
				jp.bbid = obj.getString("bbid");
				jp.btype = obj.getString("btype");
				jp.bid = obj.getString("bid");
				jp.messageid = obj.getString("messageid");
				jp.money = obj.getString("money");
				jp.pbid = obj.getString("pbid");
				j.t = jp;
			} else if (j.pushtype.equals("message")) {//消息推送
				flag = false;
				index = -1;
				JPushModel.JPushMessage jp = new JPushModel().new JPushMessage();
				jp.messageid = obj.getString("messageid");
				jp.mid = obj.getString("mid");
				jp.url = obj.getString("url");
				j.t = jp;
			}
		}
		return j;
	}

	/**
	 * Reads the cached context, so it is valid only after onReceive.
	 */
	private Uri getSystemDefultRingtoneUri() {
		return RingtoneManager.getActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_NOTIFICATION);
	}

	/**
	 * Requires mp1 to be non-null; it replaces the player with a fresh one for the current default
	 * ringtone and starts it, without a completion release.
	 */
	public void playSysMusic() {
		mp1.release();
		mp1 = MediaPlayer.create(context, getSystemDefultRingtoneUri());
		mp1.start();
	}

	/**
	 * 播放音乐
	 */
	public void playMusic() {
		// mp must already be assigned, as release() is called on it before it is replaced by a fresh
		// player for the same clip.
		mp.release();
		mp = MediaPlayer.create(context, R.raw.aa);
		releaseWhenDone(mp);
		mp.start();
	}

	/**
	 * 播放音乐
	 */
	public void playMusicQS() {
		mp3.release();
		mp3 = MediaPlayer.create(context, R.raw.bb);
		releaseWhenDone(mp3);
		mp3.start();
	}

	/**
	 * 播放音乐
	 */
	public void playMusicFH() {
		mp4.release();
		mp4 = MediaPlayer.create(context, R.raw.fh);
		releaseWhenDone(mp4);
		mp4.start();
	}

	/**
	 * 播放音乐
	 */
	public void playMusicSD() {
		mp2.release();
		mp2 = MediaPlayer.create(context, R.raw.sd);
		releaseWhenDone(mp2);
		mp2.start();
	}

	/**
	 * Each play method registers this so a started clip frees its player when playback finishes,
	 * without the receiver tracking it.
	 */
	private void releaseWhenDone(MediaPlayer player) {
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				p.release();
			}
		});
	}

	/**
	 * Directory chosen by saveMps2SD; it stays null until that method runs.
	 */
	String path = null;

	@SuppressLint("NewApi")
	public void setNotification() {
		// The counter is set to 1 before copying, so the asset copy is attempted at most once,
		// even if it fails.
		if (mSh.getFirstGetTuisong() <= 0) {
			mSh.setFirstGetTuisong(1);
			saveMps2SD();
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.shundaojia);
		builder.setContentTitle("");
		builder.setContentText("");
		builder.setTicker("");
		// An empty pattern gives setVibrate no vibration steps; title, text and ticker are empty
		// strings.
		builder.setVibrate(new long[]{});
		String path1;
		// Uses the same mounted check as saveMps2SD, so the sound URI points at the file that
		// method writes.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			path1 = Environment.getExternalStorageDirectory().toString() + "/notification/a.mp3";
		} else {
			path1 = context.getFilesDir().getAbsolutePath() + "/notification/a.mp3";
		}
		builder.setSound(Uri.fromFile(new File(path1)));
		Notification notification = builder.build();
		// setNotification and setNotificationClient share ID 123, so each posting replaces the
		// other's notification.
		manager.notify(123, notification);
	}

	public void saveMps2SD() {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/notification";
			} else {
				path = context.getFilesDir().getAbsolutePath() + "/notification";
			}
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			File mFile = new File(f, "a.mp3");
			// Copies the bundled asset aa.mp3 to notification/a.mp3, overwriting any earlier copy.
			InputStream in = context.getAssets().open("aa.mp3");
			try {
				FileOutputStream fos = new FileOutputStream(mFile.getAbsolutePath());
				try {
					// A 4 MiB buffer (1024 × 1024 × 4 = 4,194,304 bytes); the loop runs until read
					// returns -1 and writes only the temp bytes read in each pass.
					byte[] b = new byte[1024 * 1024 * 4];
					int temp;
					while ((temp = in.read(b)) != -1) {
						fos.write(b, 0, temp);
					}
				} finally {
					// The nested finally blocks close the output stream first and then the asset
					// stream, even when a read or write throws.
					fos.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// I/O errors are only printed; callers get no signal that the copy failed.
			e.printStackTrace();
		}
	}

	/**
	 * 显示通知栏通知
	 */
	@SuppressLint("NewApi")
	public void setNotificationClient() {
		if (mSh.getFirstGetTuisong() <= 0) {
			mSh.setFirstGetTuisong(1);
			saveMps2SD();
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.shundaojia);
		builder.setContentTitle("");
		builder.setContentText("");
		builder.setTicker("");
		builder.setVibrate(new long[]{});
		// The sound comes from the system default through setDefaults, not from the copied file.
		builder.setDefaults(Notification.DEFAULT_SOUND);
		Notification notification = builder.build();
		manager.notify(123, notification);
	}


	public void msgAlreadyRead(String pushType, final String msgID) {
		// Reports the opened message by push type and ID; each override only delegates to the
		// ApiCallBack2 base class.
		BankCardRequest.getAlreadyMsg(pushType, msgID, new ApiCallBack2<Msg>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}


	/**
	 * Listener callback from HBPopupWindow, with an empty body.
	 */
	@Override
	public void onWork() {

	}

	/**
	 * Stays 0 until single() first succeeds, then 1 for the rest of this instance's life; nothing
	 * resets it.
	 */
	private int single;

	/**
	 * Check-and-set under one lock: the first caller gets true and flips the field, and every
	 * later call on this instance gets false. String.class is one process-wide lock object, so
	 * calls from any instance are serialized here.
	 */
	public boolean single() {
		synchronized (String.class) {
			if (single == 0) {
				single = 1;
				return true;
			}
		}
		return false;
	}
}
