/*
 * Checks a server for a newer app version, asks the user to update, downloads the APK on a worker
 * thread and installs it once its signatures match the installed app's. doUpdate fetches the
 * update info and, on a version mismatch, calls showDialog and then showUpDialog. Confirming in
 * that prompt starts a thread that runs downLoadNewApp, which posts message codes to the handler;
 * the handler drives the progress dialog, the notification and the final install. The singleton
 * keeps one context and screen size for all of these, and doUpdate must run before a download
 * because it sets the preference helper and notification fields the handler uses.
 */
package com.norsanor.agencymanager.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.appmanager.AppManager;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.update.bean.UpdateInfo;
import com.norsanor.agencymanager.view.MyListview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 应用更新工具类
 */
public class UpdateUtil {
	/**
	 * Single shared instance; getUpdateUtil creates it on first call and returns it afterwards.
	 */
	private static UpdateUtil updateUtil;

	/**
	 * Replaced by every getUpdateUtil call; showDialog and showUpDialog cast it to Activity, so
	 * callers must pass an Activity.
	 */
	private static Context mContext;
	private AlertDialog dialog;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Used as the width and height of the progress dialog window in showDialog.
	 */
	private static int mScreenHeight, mScreenWidth;
	/**
	 * Message codes the download thread sends to handler; each maps to one case in handleMessage.
	 */
	public static final int NO_SD_CARD = 0X01;
	public static final int PROGRESS_UPDATE = 0X02;
	public static final int PROGRESS_COMPLETE = 0X03;
	public static final int PROGRESS_UPDATE_DIALOG = 0X04;
	public static final int NULL_PATH = 0X64;
	public static final int FAILED_UPDATE = 0X65;

	/**
	 * Written by the download thread and read by handler on its looper thread; holds 0 to 100 once
	 * a Content-Length is known.
	 */
	private int downloadPercent;
	/**
	 * Loop exit flag for downLoadNewApp: cleared before each download starts, set when the stream
	 * ends.
	 */
	private boolean cancelDownload;
	private File downloadAppFile;
	private PopupWindow pw;
	private ProgressDialog progressDialog;
	private SharePrefHelper mSh;
	/**
	 * Update content lines from the last server response, passed to MyAdapter in showUpDialog.
	 */
	private List<String> list = new ArrayList<String>();
	private boolean isClicked = true;//是否点击下载

	/**
	 * 让实例化时采用懒汉模式
	 * 
	 * @param screenWidth
	 * @param screenHeight
	 */
	public static UpdateUtil getUpdateUtil(Context context, int screenWidth,
			int screenHeight) {
		// These are overwritten even when the instance already exists, so the latest caller's
		// context and size win.
		mContext = context;
		mScreenHeight = screenHeight;
		mScreenWidth = screenWidth;
		if (updateUtil == null) {
			updateUtil = new UpdateUtil();
		}
		return updateUtil;
	}

	private UpdateUtil() {
	}

	/**
	 * 获取更新信息
	 */
	public void doUpdate(final boolean isManual) {
		// These fields are read later by showDownLoadNotice and handler, so a download must not
		// start before this method has run.
		mSh = SharePrefHelper.getInstance();
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		SdjNetWorkManager.updateInfo(new Callback() {

			@Override
			public void onResponse(Call call, Response response) {
				// A null body or a non-positive return value is ignored with no message to the
				// user.
				Msg msg = (Msg) response.body();
				if (msg != null && msg.getRetValue() > 0) {
					UpdateInfo updateInfo = (UpdateInfo) msg.getData();
					String version = updateInfo.version;
					list = updateInfo.updateContent;
					// Any difference in version name triggers the prompt, not only a higher
					// version.
					if (!SoftApplication.softApplication
							.getAppVersionName().equals(version)){
						showDialog();
						showUpDialog(updateInfo.isForce.equals("1") ? true : false,updateInfo.url);
					} else if (!mSh.isClick()){
						mSh.setDownLoadApp(0);
						mSh.setIsClick(true);
						showToast("已经是最新版本");
					}
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				// A failed request only clears the download flag; no message is shown.
				mSh.setDownLoadApp(0);
			}
		});
	}

	public void showToast(String str){
		Toast.makeText(SoftApplication.softApplication, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Any dialog still showing is dismissed first so only one exists; BadTokenException is caught
	 * for when the activity's window is gone.
	 */
	public void showProgressDialog(String tip) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(tip);
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private Dialog dialogUp;
	private ProgressBar probar;
	private TextView tv_pro;

	@SuppressLint("InflateParams")
	public void showDialog() {
		// Builds the non-cancelable download progress dialog; the bar's max of 100 lets
		// downloadPercent be set on it directly.
		isClicked = false;
		dialogUp = new Dialog(mContext, R.style.customDialog);
		dialogUp.setContentView(R.layout.app_upgrade_ui);
		tv_pro = (TextView) dialogUp.findViewById(R.id.tv_progress);
		TextView tv_pro_title = (TextView) dialogUp.findViewById(R.id.tv_pro_title);
		dialogUp.setCancelable(false);
		probar = (ProgressBar) dialogUp.findViewById(R.id.pg_upgrade);
		probar.setMax(100);
		// The dialog is shown only while the activity is not finishing, yet its window size is set
		// either way.
		if (mContext != null && !(((Activity) mContext).isFinishing())){
			dialogUp.show();
		}

		WindowManager.LayoutParams params = dialogUp.getWindow()
				.getAttributes();
		params.width = mScreenWidth;
		params.height = mScreenHeight;
		dialogUp.getWindow().setAttributes(params);
	}

	/**
	 * 显示下载提醒
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private void showDownLoadNotice() {
		// Uses notification id 0, the same id handler updates and cancels.
		notification.icon = R.drawable.img_logo;
		notification.tickerText = "某某";
		notification.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.app_upgrade_notice);

		notificationManager.notify(0, notification);
	}

	/**
	 * 下载新的apk文件
	 * 
	 * @param fileName
	 *            下载时的文件名
	 * @param path
	 *            下载路径
	 */
	@SuppressLint("InlinedApi")
	public void downLoadNewApp(final String fileName, String path) {
		// Runs on the worker thread started in showUpDialog; without mounted external storage it
		// clears the upgrade flag and reports NO_SD_CARD.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			SoftApplication.softApplication.isAppUpgrading = false;
			handler.sendEmptyMessage(NO_SD_CARD);
			return;
		}

		HttpURLConnection connection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			File temPath = new File(getFileCacheDirectory());
			if (!temPath.exists()) {
				temPath.mkdirs();
			}

			connection = (HttpURLConnection) new URL(path).openConnection();
			inputStream = connection.getInputStream();
			// HttpURLConnection reports -1 when the length is unknown.
			double totalSize = connection.getContentLength();
			downloadAppFile = new File(getFileCacheDirectory() + "/" + fileName);
			fileOutputStream = new FileOutputStream(downloadAppFile);
			long lastUpdateTime = System.currentTimeMillis();
			double downloadedBytes = 0;
			int readCount;
			final byte[] buf = new byte[1024];
			while (true) {
				if ((readCount = inputStream.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, readCount);
					downloadedBytes += readCount;
					// Percentage of bytes read against the Content-Length; totalSize is a double
					// so the division isn't truncated. For example, 512000 of 2048000 bytes gives
					// 25. Without a Content-Length (-1) the percentage stays as it is.
					if (totalSize > 0) {
						downloadPercent = (int) (downloadedBytes / totalSize * 100);
					}
					long currentTime = System.currentTimeMillis();
					// Progress is posted only when more than 500 ms have passed since the last
					// post, so a fast stream does not flood the handler.
					if (currentTime - lastUpdateTime > 500) {
						handler.sendEmptyMessage(PROGRESS_UPDATE);
						handler.sendEmptyMessage(PROGRESS_UPDATE_DIALOG);
						lastUpdateTime = currentTime;
					}
				} else {
					// End of stream: the flag ends the loop after this pass, and a file whose
					// signatures differ from the installed app's is deleted, not installed.
					fileOutputStream.flush();
					cancelDownload = true;
					if (hasInstalledAppSignatures(downloadAppFile)) {
						handler.sendEmptyMessage(PROGRESS_COMPLETE);
					} else {
						downloadAppFile.delete();
						handler.sendEmptyMessage(FAILED_UPDATE);
					}
				}
				if (cancelDownload)
					break;
			}
		} catch (Exception ex) {
			// Any error while connecting, reading or writing ends as FAILED_UPDATE.
			handler.sendEmptyMessage(FAILED_UPDATE);
			ex.printStackTrace();
		} finally {
			// Runs for every outcome, so the upgrade flag is cleared even after an error.
			SoftApplication.softApplication.isAppUpgrading = false;
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Built with the no-argument constructor, it runs on the looper of the thread that first calls
	 * getUpdateUtil; every case touches views or toasts, so that must be the main thread.
	 */
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		@SuppressLint("InlinedApi")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PROGRESS_UPDATE:
				// PROGRESS_UPDATE moves the notification bar and text, while
				// PROGRESS_UPDATE_DIALOG, always sent with it, moves the dialog bar.
				notification.contentView.setProgressBar(R.id.pg_upgrade, 100,
						downloadPercent, false);
				tv_pro.setText(downloadPercent + "%");
				notificationManager.notify(0, notification);
				break;

			case PROGRESS_UPDATE_DIALOG:
				probar.setProgress(downloadPercent);
				break;

			case PROGRESS_COMPLETE:
				// On success the download flag is cleared, the notification removed and both
				// dialogs closed before the installer is started.
				mSh.setDownLoadApp(0);
				notificationManager.cancel(0);
				dismissProgressDialog();
				dialogUp.dismiss();
				isClicked = true;
				installLoadedApkFile(downloadAppFile);
				break;

			case NO_SD_CARD:
				mSh.setDownLoadApp(0);
				dismissProgressDialog();
				dialogUp.dismiss();
				Toast.makeText(mContext, "升级失败，请插入SD卡", Toast.LENGTH_SHORT).show();
				break;

			case NULL_PATH:
				mSh.setDownLoadApp(0);
				Toast.makeText(mContext, "下载路径为空", Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
				dialogUp.dismiss();
				SoftApplication.softApplication.isAppUpgrading = false;
				break;

			case FAILED_UPDATE:
				mSh.setDownLoadApp(0);
				Toast.makeText(mContext, "升级失败！", Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
				dialogUp.dismiss();
				notificationManager.cancel(0);
				SoftApplication.softApplication.isAppUpgrading = false;
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 校验下载的apk与当前应用的签名证书一致
	 */
	@SuppressWarnings("deprecation")
	private boolean hasInstalledAppSignatures(File apkFile) {
		// Compares signer sets, so order does not matter: an archive signed by A matches an
		// installed app signed by A, but A and B against A alone gives false. An unparseable file
		// or any exception also gives false.
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0 || installedInfo.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String getFileCacheDirectory() {
		// Returns a fixed subfolder under the external storage root, or a fixed fallback path when
		// the root is null.
		File filePath = Environment.getExternalStorageDirectory();
		if (filePath != null && !"".equals(filePath)) {
			return filePath.getAbsolutePath() + "/moumou/apk";
		} else {
			return "/mnt/sdcard";
		}
	}

	/**
	 * 安装文件
	 * @param downloadApkFile
	 */
	private void installLoadedApkFile(File downloadApkFile) {
		// 安装apk
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// From Android O on, installing needs the unknown-sources permission, which is no
			// runtime permission: without it, the user is sent to its settings page, and no install
			// starts in this call.
			if (mContext.getPackageManager().canRequestPackageInstalls()){ //有安装未知来源权限
				// Hands the file to the system installer through ACTION_VIEW with the APK MIME
				// type; the new-task flag lets the activity start outside a task.
				Intent install = new Intent();
		        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        install.setAction(Intent.ACTION_VIEW);
		        install.setDataAndType(Uri.fromFile(downloadApkFile), "application/vnd.android.package-archive");
		        mContext.startActivity(install);
			} else {
				mContext.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mContext.getPackageName())));
			}
		} else {
			Intent install = new Intent();
	        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        install.setAction(Intent.ACTION_VIEW);
	        install.setDataAndType(Uri.fromFile(downloadApkFile), "application/vnd.android.package-archive");
	        mContext.startActivity(install);
		}
	}

	public void showUpDialog(final boolean isForce,final String url){
		// Prompt listing the update content; the close icon dismisses it and, when the update is
		// forced, exits the whole app.
		dialog = new AlertDialog.Builder(mContext, R.style.MyNetworkDialog).create();
		dialog.setCanceledOnTouchOutside(false);

		View view = View.inflate(mContext, R.layout.update_dialog_layout, null);
		if (mContext != null && !(((Activity) mContext).isFinishing())){
			dialog.show();
		}
		dialog.getWindow().setContentView(view);
		MyListview myListView = (MyListview) view.findViewById(R.id.myListView);
		myListView.setAdapter(new MyAdapter(list));
		ImageView update_cancel = (ImageView) view.findViewById(R.id.update_cancel);
		update_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(isForce){
					AppManager.getAppManager().exitApplication(SoftApplication.softApplication);
				}
			}
		});

		TextView tv_yes = (TextView) view.findViewById(R.id.update_yes);
		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared upgrading flag blocks a second download while a thread is already
				// running.
				if(SoftApplication.softApplication.isAppUpgrading){
					Toast.makeText(mContext, "当前正在升级，您不需要重新下载！", Toast.LENGTH_SHORT).show();
				} else {
					boolean forced = isForce;

					showDialog();
					showDownLoadNotice();
					new Thread() {
						@Override
						public void run() {
							// The flag is set and the exit flag cleared before downloading, so the
							// read loop runs until the stream ends.
							SoftApplication.softApplication.isAppUpgrading = true;
							cancelDownload = false;
							if (StringUtil.isNotNull(url)) {
								String ext = url.substring(url.lastIndexOf("."), url.length());
								String fileName = "temp" + ext;
								downLoadNewApp(fileName, url);
							} else {
								handler.sendEmptyMessage(NULL_PATH);
							}
						}
					}.start();
					dialog.dismiss();
				}
			}
		});
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 500);
		// Closes the progress dialog from showDialog, so showDialog must have run before this
		// method or dialogUp is null.
		dialogUp.dismiss();
	}

	private int dp2px(Context context, float dp) {
		// Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, cast to 8.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Shows each update content line as a row; a null or empty list becomes an empty list, so
	 * getCount returns 0.
	 */
	public class MyAdapter extends BaseAdapter{
		public List<String> list;

		public MyAdapter(List<String> list){
			if (list != null && list.size()>0){
				this.list = list;
			}else {
				this.list = new ArrayList<String>();
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			ViewHolder viewHolder;
			if (view == null){
				view = View.inflate(SoftApplication.softApplication,R.layout.update_item,null);
				viewHolder = new ViewHolder();
				viewHolder.tv_content_item = (TextView) view.findViewById(R.id.tv_content_item);

				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.tv_content_item.setText(list.get(i));

			return view;
		}

		public class ViewHolder{
			TextView tv_content_item;
		}
	}
}
