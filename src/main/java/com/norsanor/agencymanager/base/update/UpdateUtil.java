/*
 * Runs an in-app upgrade as a single shared instance. showUpDialog asks the user to confirm, then
 * starts a background thread that downloads the package over HTTP into external storage. The
 * thread talks to the UI only by sending message codes to handler, which updates a notification
 * and a progress dialog, reports failures, or launches the package installer. getUpdateUtil must
 * run first to set the static context and screen size, and doUpdate must run before a download so
 * handler and showDownLoadNotice find their notification objects. The application-wide
 * isAppUpgrading flag blocks a second download while one is running.
 */
package com.norsanor.agencymanager.base.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.appmanager.AppManager;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * app升级相关工具类
 */
public class UpdateUtil {

    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";// 字库信息
    /**
     * Message codes sent from the download thread to handler; each value picks one branch of
     * handleMessage, so the values must stay distinct.
     */
    public static final int PROGRESS_UPDATE = 2;
    public static final int PROGRESS_COMPLETE = 3;
    public static final int NO_SD_CARD = 1;
    public static final int PROGRESS_UPDATE_DIALOG = 4;
    public static final int NULL_PATH = 100;
    public static final int FAILED_UPDATE = 101;
    /**
     * Replaced on every getUpdateUtil call, so dialogs, toasts and the install intent use
     * whichever context was passed last.
     */
    private static Context mContext;
    private static UpdateUtil updateUtil;
    /**
     * Applied as the width and height of the upgrade dialog window in showDialog.
     */
    private static int mScreenHeight, mScreenWidth;
    private boolean isClicked = true;
    private TextView tv_pro;
    /**
     * Loop flag for downLoadNewApp; the download thread clears it at start and the loop sets it
     * when the stream ends.
     */
    private boolean cancelDownload;
    private ProgressDialog progressDialog;
    private AlertDialog dialog;
    /**
     * Holds a percentage from 0 to 100, written by the download thread and read by handler when a
     * progress message arrives.
     */
    private int hadDownloadSize;
    private Dialog dialogUp;
    private ProgressBar probar;
    private Notification notification;
    private NotificationManager notificationManager;
    private SharePrefHelper mSh;
    /**
     * Messages sent from the download thread are handled here, so every dialog, toast and
     * notification change happens on the handler's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case PROGRESS_COMPLETE:// 下载完成，安装应用
                    // Resets the stored download value to 0, as every terminal branch below does.
                    mSh.setDownLoadApp(0);
                    // Removes the notification posted under id 0 by showDownLoadNotice.
                    notificationManager.cancel(0);
                    dismissProgressDialog();
                    dialogUp.dismiss();
                    isClicked = true;
                    installLoadedApkFile(downloadAppFile);
                    break;
                case PROGRESS_UPDATE: // 更新进度条
                    // With hadDownloadSize 50, the bar (max 100) is half full and the label reads
                    // "50%"; notifying again with id 0 updates the same notification in place.
                    notification.contentView.setProgressBar(R.id.pg_upgrade, 100, hadDownloadSize, false);
                    tv_pro.setText(hadDownloadSize + "%");
                    notificationManager.notify(0, notification);
                    break;
                case NO_SD_CARD: // 没有SD卡
                    mSh.setDownLoadApp(0);
                    dismissProgressDialog();
                    dialogUp.dismiss();
                    Toast.makeText(mContext, "升级失败，请插入SD卡", Toast.LENGTH_SHORT).show();
                    break;
                case PROGRESS_UPDATE_DIALOG:
                    probar.setProgress(hadDownloadSize);
                    break;
                case NULL_PATH: // 下载路径为空
                    mSh.setDownLoadApp(0);
                    Toast.makeText(mContext, "下载路径为空", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    dialogUp.dismiss();
                    // The path check runs before downLoadNewApp, whose finally block would
                    // otherwise clear this flag, so it is cleared here.
                    SoftApplication.softApplication.isAppUpgrading = false;
                    break;
                case FAILED_UPDATE: // 升级失败
                    mSh.setDownLoadApp(0);
                    Toast.makeText(mContext, "升级失败！", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    dialogUp.dismiss();
                    isClicked = true;
                    notificationManager.cancel(0);
                    SoftApplication.softApplication.isAppUpgrading = false;
                    break;
            }
        }
    };
    private File downloadAppFile;

    /**
     * Private so instances come only from getUpdateUtil.
     */
    private UpdateUtil() {
    }

    /**
     * The instance is created once, so handler, dialogs and flags persist across callers while the
     * context and screen size are overwritten each call.
     */
    public static UpdateUtil getUpdateUtil(Context context, int screenWidth, int screenHeight) {
        mContext = context;
        mScreenHeight = screenHeight;
        mScreenWidth = screenWidth;
        if (updateUtil == null) {
            updateUtil = new UpdateUtil();
        }
        return updateUtil;
    }

    /**
     * 升级入口
     */
    public void doUpdate(boolean forcedUpgrade) {
        // These three must be set before any download, because showDownLoadNotice and the handler
        // branches dereference them.
        mSh = SharePrefHelper.getInstance();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
    }

    /**
     * 显示Toast
     */
    public void showToast(String message) {
        Toast.makeText(SoftApplication.softApplication, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示等待框
     */
    public void showProgressDialog(String message) {
        // A dialog that exists but is not showing is simply overwritten.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        // show throws BadTokenException when the context's window is no longer valid; it is caught
        // so the caller continues without a dialog.
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏等待框
     */
    public void dismissProgressDialog() {
        // The reference is cleared only when the dialog was showing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * 升级弹出框
     */
    public void showDialog() {
        isClicked = false;
        // Not cancelable, so only the handler's complete, failure, missing-storage or empty-path
        // branches close it.
        dialogUp = new Dialog(mContext, R.style.customDialog);
        dialogUp.setContentView(R.layout.app_upgrade_ui);
        tv_pro = (TextView) dialogUp.findViewById(R.id.tv_progress);
        TextView tv = (TextView) dialogUp.findViewById(R.id.tv_pro_title);
        dialogUp.setCancelable(false);
        probar = (ProgressBar) dialogUp.findViewById(R.id.pg_upgrade);
        // Max of 100 matches the percentage stored in hadDownloadSize.
        probar.setMax(100);
        dialogUp.show();

        // Runs after show so the window exists, then sizes it to the screen dimensions given to
        // getUpdateUtil.
        WindowManager.LayoutParams params = dialogUp.getWindow().getAttributes();
        params.width = mScreenWidth;
        params.height = mScreenHeight;
        dialogUp.getWindow().setAttributes(params);
    }

    /**
     * 显示通知栏的下载
     */
    private void showDownLoadNotice() {
        notification.icon = R.drawable.img_logo;
        notification.tickerText = "某某";
        // 设置通知栏的信息
        notification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.app_upgrade_notice);
        // Id 0 is shared with the handler's notify and cancel calls.
        notificationManager.notify(0, notification);
    }

    /**
     * 下载新的app
     */
    public void downLoadNewApp(String apkName, String strPath) {
        // Without mounted external storage there is nowhere to write, so the flag is cleared and
        // NO_SD_CARD is reported.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            SoftApplication.softApplication.isAppUpgrading = false;
            handler.sendEmptyMessage(NO_SD_CARD);
            return;
        }

        InputStream in = null;
        FileOutputStream out = null;
        try {
            File apkCacheDir = new File(getFileCacheDirectory());
            if (!apkCacheDir.exists()) {
                apkCacheDir.mkdirs();
            }
            URL url = new URL(strPath);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            in = urlConnection.getInputStream();
            // Doubles make the later division fractional instead of integer.
            double readSize = 0;
            // getContentLength returns -1 when the length is unknown; then the guard below skips
            // the percentage and it keeps its previous value.
            double totalSize = urlConnection.getContentLength();

            downloadAppFile = new File(getFileCacheDirectory() + "/" + apkName);
            out = new FileOutputStream(downloadAppFile);

            byte buffer[] = new byte[1024];
            long time1 = System.currentTimeMillis();
            int len;
            do {
                if ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    readSize += len;
                    if (totalSize > 0) {
                        // For 512000 of 1024000 bytes: 0.5 * 100 gives 50.
                        hadDownloadSize = (int) ((readSize / totalSize) * 100);
                    }
                    long time2 = System.currentTimeMillis();
                    // Throttles UI messages to about two per second; the last percentage may never
                    // be posted before completion.
                    if (time2 - time1 > 500) { // 半秒更新一次状态栏
                        handler.sendEmptyMessage(UpdateUtil.PROGRESS_UPDATE);
                        handler.sendEmptyMessage(UpdateUtil.PROGRESS_UPDATE_DIALOG);
                        time1 = time2;
                    }
                } else {
                    // End of stream: the handler will close dialogs and start the installer, and
                    // setting cancelDownload ends the loop.
                    handler.sendEmptyMessage(UpdateUtil.PROGRESS_COMPLETE);
                    cancelDownload = true;
                    out.flush();
                }
            } while (!cancelDownload);
        } catch (Exception e) {
            // Any failure, such as a bad URL, network error or file error, ends up here and is
            // reported as FAILED_UPDATE.
            handler.sendEmptyMessage(FAILED_UPDATE);
            e.printStackTrace();
        } finally {
            // Runs on every exit path, success included, so a new download can be started later.
            SoftApplication.softApplication.isAppUpgrading = false;
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Directory under the external storage root; a fixed path is returned if the root is null.
     */
    public static String getFileCacheDirectory() {
        final File f = Environment.getExternalStorageDirectory();
        if (f != null) {
            return f.getAbsolutePath() + "/moumou/apk";
        } else {
            return "/mnt/sdcard";
        }
    }

    // 安装应用
    private void installLoadedApkFile(File file) {
        // ACTION_VIEW with the package-archive MIME type opens the system installer;
        // FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an Activity.
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        mContext.startActivity(install);
    }

    /**
     * Cancel closes the prompt and, for a forced upgrade, exits the application; confirm starts
     * the download unless one is already running.
     */
    public void showUpDialog(final boolean forcedUpgrade, final String upgradeUrl) {
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(mContext, R.layout.update_alertdialog, null);
        dialog.show();
        // The content view is set after show, once the dialog's window exists.
        dialog.getWindow().setContentView(view);
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (forcedUpgrade) {
                    AppManager.getAppManager().exitApplication(SoftApplication.softApplication);
                }
            }
        });

        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shared flag set by the download thread and cleared by downLoadNewApp or the
                // empty-path branch.
                if (SoftApplication.softApplication.isAppUpgrading) {
                    Toast.makeText(mContext, "当前正在升级，您不需要重新下载！", Toast.LENGTH_SHORT).show();
                } else {
                    boolean cause = forcedUpgrade;// 是否是强制升级
                    showDialog();
                    showDownLoadNotice();
                    // Network and file I/O run on a separate thread; progress reaches the UI only
                    // through handler.
                    new Thread() {
                        public void run() {
                            SoftApplication.softApplication.isAppUpgrading = true;
                            cancelDownload = false;
                            if (StringUtil.isNotNull(upgradeUrl)) {
                                // The saved name is "temp" plus everything from the last dot of
                                // the URL, so a URL ending in app.apk is saved as temp.apk.
                                String temp = upgradeUrl.substring(upgradeUrl.lastIndexOf("."), upgradeUrl.length());
                                String newAppName = "temp" + temp;
                                downLoadNewApp(newAppName, upgradeUrl);
                            } else {
                                // A null or empty URL is reported through NULL_PATH instead of
                                // downloading.
                                handler.sendEmptyMessage(NULL_PATH);
                            }
                        }
                    }.start();

                    // The prompt closes at once while the download continues behind the progress
                    // dialog.
                    dialog.dismiss();
                }
            }
        });

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

            }
        }, 500);


        // Closes a progress dialog left from an earlier download when the prompt is shown again.
        if (dialogUp != null) {
            dialogUp.dismiss();
        }
    }
}
