/*
 * Runs the app's self-update flow. doUpdate asks the server for the latest version and, when it
 * differs from the installed one, shows a confirm popup. Confirming starts a worker thread that
 * downloads the package to external storage. The worker posts message codes to a Handler that
 * drives the dialog progress bar, a notification and, at the end, the system package installer.
 * getUpdateUtil must run first because it stores the shared static context, screen size and
 * typeface that every other method reads, and doUpdate must run before any download because it
 * creates the notification objects the Handler uses.
 */
package com.norsanor.agencymanager.framwork.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.appmanager.AppManager;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateUtil {

    /**
     * Asset path of the font that is loaded into face and applied to every TextView in the upgrade
     * dialog and popup.
     */
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    public static Typeface face;

    private static int mScreenWidth;
    private static int mScreenHeight;
    private static Context mContext;

    private static UpdateUtil updateUtil;

    private UpdateUtil() {

    }

    /**
     * Every call overwrites the static context, screen size and typeface, even when the single
     * instance already exists, so the last caller's context is the one dialogs and toasts attach
     * to. The font is reloaded from assets on each call.
     */
    public static UpdateUtil getUpdateUtil(Context context, int screenWidth, int screenHeight) {

        mContext = context;
        mScreenHeight = screenHeight;
        mScreenWidth = screenWidth;
        face = Typeface.createFromAsset(mContext.getAssets(), FONTPATH);

        if (updateUtil == null) {
            updateUtil = new UpdateUtil();
        }
        return updateUtil;
    }


    private SharedPrefHelper mSh;
    private NotificationManager notificationManager;
    private Notification notification;

    /**
     * Sets up the preference helper, notification manager and notification that the Handler later
     * uses, then fires the version request. Versions are compared as plain strings, so any
     * difference triggers the prompt, whether the server value is lower or higher. For example,
     * server "1.3" against installed "1.2" prompts, and "1.2" against "1.2" does not.
     */
    public void doUpdate(final boolean showDialog) {

        mSh = SharedPrefHelper.getInstance1();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();

        ShopRequest.updata(new ApiCallBack2<UpdateInfo>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                // Clears the download flag in preferences so a failed check does not leave it set.
                mSh.setDownLoadApp(0);
            }

            @Override
            public void onMsgSuccess(UpdateInfo param) {
                super.onMsgSuccess(param);
                if (param != null) {
                    String ver = param.version;
                    String verCode = SoftApplication.softApplication.getAppVersionCode();
                    if (!verCode.equals(ver)) {
                        showDialog();
                        showUpDialog(false, param.path);
                    } else {
                        // The up-to-date toast is shown only while the isClick preference is
                        // false. Setting it to true keeps later identical checks silent.
                        if (!SharedPrefHelper.getInstance1().isClick()) {
                            mSh.setDownLoadApp(0);
                            SharedPrefHelper.getInstance1().setIsClick(true);
                            showToast("已经是最新版本");
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    public void showToast(String info) {
        Toast.makeText(SoftApplication.softApplication, info, Toast.LENGTH_SHORT).show();
    }

    private ProgressDialog progressDialog;

    /**
     * Any dialog still showing is dismissed before a new one replaces it. BadTokenException is
     * caught because show throws it when the context's window is no longer valid, for example when
     * the Activity has finished.
     */
    public void showProgressDialog(String msg) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(msg);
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

    /**
     * Rebuilds the non-cancelable upgrade dialog and keeps its progress bar and percent label in
     * fields for the Handler. The bar's range is 0 to 100, matching downloadPercent. The window
     * size is applied after show, using the screen size stored by getUpdateUtil.
     */
    public void showDialog() {
        isClicked = false;
        dialogUp = new Dialog(mContext, R.style.customDialog);
        dialogUp.setContentView(R.layout.app_upgrade_ui);
        tv_pro = (TextView) dialogUp.findViewById(R.id.tv_progress);
        tv_pro.setTypeface(face);

        TextView tv_pro_title = (TextView) dialogUp.findViewById(R.id.tv_pro_title);
        tv_pro_title.setTypeface(face);
        dialogUp.setCancelable(false);
        probar = (ProgressBar) dialogUp.findViewById(R.id.pg_upgrade);
        probar.setMax(100);
        dialogUp.show();
        android.view.WindowManager.LayoutParams lp = dialogUp.getWindow().getAttributes();
        lp.width = mScreenWidth; // 宽度
        lp.height = mScreenHeight; // 高度
        dialogUp.getWindow().setAttributes(lp);
    }

    /**
     * Runs on the looper of the thread that created this instance, so the download thread never
     * touches views directly. It only posts these codes. Every terminal case clears the download
     * flag and dismisses the upgrade dialog.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case PROGRESS_UPDATE:

                    // Updates the progress bar inside the notification's RemoteViews and re-posts
                    // it under id 0, the id shared with showDownLoadNotice and the cancel calls.
                    notification.contentView.setProgressBar(R.id.pg_upgrade, 100, downloadPercent, false);
                    tv_pro.setText(downloadPercent + "%");
                    notificationManager.notify(0, notification);
                    break;
                case NULL_PATH:
                    mSh.setDownLoadApp(0);
                    Toast.makeText(mContext, "下载路径为空", Toast.LENGTH_SHORT)
                            .show();
                    dismissProgressDialog();
                    dialogUp.dismiss();
                    SoftApplication.softApplication.isAppUpgrading = false;
                    break;
                case PROGRESS_UPDATE_DIALOG:
                    probar.setProgress(downloadPercent);
                    break;
                case PROGRESS_COMPLETE:
                    mSh.setDownLoadApp(0);
                    notificationManager.cancel(0);
                    dismissProgressDialog();
                    dialogUp.dismiss();
                    isClicked = true;
                    // downloadAppFile was assigned by the worker before any bytes were read, so it
                    // already points at the written package.
                    installLoadedApkFile(downloadAppFile);
                    break;
                case FAILED_UPDATE:
                    mSh.setDownLoadApp(0);
                    Toast.makeText(mContext, "升级失败！", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    dialogUp.dismiss();
                    notificationManager.cancel(0);
                    SoftApplication.softApplication.isAppUpgrading = false;
                    break;
                case NO_SD_CARD:
                    mSh.setDownLoadApp(0);
                    dismissProgressDialog();
                    dialogUp.dismiss();
                    Toast.makeText(mContext, "升级失败，请插入SD卡", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    /**
     * Message codes exchanged between the download thread and the Handler. Each value is distinct
     * so the switch can tell them apart.
     */
    public static final int NULL_PATH = 100;
    public static final int FAILED_UPDATE = 101;
    /**
     * Ends the read loop in downLoadNewApp. The worker resets it to false before each download,
     * and the loop sets it to true at end of stream.
     */
    private boolean cancelDownload;
    private boolean isClicked = true;

    private File downloadAppFile;
    public static final int NO_SD_CARD = 1;
    public static final int PROGRESS_COMPLETE = 3;
    public static final int PROGRESS_UPDATE = 2;
    public static final int PROGRESS_UPDATE_DIALOG = 4;

    /**
     * Attaches the custom progress layout to the notification created in doUpdate and posts it
     * under id 0. PROGRESS_UPDATE later refreshes it and the Handler cancels it.
     */
    private void showDownLoadNotice() {

        notification.icon = R.drawable.img_logo; // 通知图标
        notification.tickerText = "某某";
        notification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.app_upgrade_notice);
        notificationManager.notify(0, notification);
    }

    /**
     * Written by the download thread and read by the Handler. If the server reports no content
     * length, it keeps its previous value.
     */
    private int downloadPercent;

    /**
     * Runs on the worker thread and blocks on network and file I/O. The percent is the byte ratio
     * times 100, truncated. For example, 512000 of 2048000 bytes gives 0.25 × 100 = 25. Progress
     * messages are throttled to at most one pair per 500 ms. Any exception posts FAILED_UPDATE.
     * The finally block clears the upgrading flag and closes both streams on every path.
     */
    public void downLoadNewApp(String appName, String downLoadUrl) {
        boolean isSDCardExists = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!isSDCardExists) {
            SoftApplication.softApplication.isAppUpgrading = false;
            handler.sendEmptyMessage(NO_SD_CARD);
            return;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Creates the cache folder chain if it is missing, before the output stream opens a
            // file inside it.
            File directory = new File(getFileCacheDirectory());
            if (!directory.exists()) {
                directory.mkdirs();
            }
            URL url = new URL(downLoadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();// 获取输入流
            // getContentLength returns -1 when the length is unknown. The fileSize > 0 check below
            // then skips the percent calculation.
            double fileSize = conn.getContentLength();// 根据响应获取文件大小
            // FileOutputStream truncates an existing file, so each download replaces the previous
            // package with the same name.
            downloadAppFile = new File(getFileCacheDirectory() + "/" + appName);
            fos = new FileOutputStream(downloadAppFile);

            long notifUpdataPeriod = System.currentTimeMillis();
            byte[] buffer = new byte[1024];
            double hasDownLoadFileSize = 0;
            // Reads until the end of the stream, or until the download is cancelled
            do {
                int len = is.read(buffer);
                if (len != -1) {// 写缓存
                    fos.write(buffer, 0, len);
                    hasDownLoadFileSize += len;
                    if (fileSize > 0) {
                        downloadPercent = (int) ((hasDownLoadFileSize / fileSize) * 100);// 计算百分比
                    }
                    if (System.currentTimeMillis() - notifUpdataPeriod > 500) {
                        handler.sendEmptyMessage(PROGRESS_UPDATE);// 消息传递
                        handler.sendEmptyMessage(PROGRESS_UPDATE_DIALOG);
                        notifUpdataPeriod = System.currentTimeMillis();
                    }
                } else {
                    handler.sendEmptyMessage(PROGRESS_COMPLETE);
                    cancelDownload = true;
                    fos.flush();
                }
            } while (!cancelDownload);
        } catch (Exception e) {
            handler.sendEmptyMessage(FAILED_UPDATE);
            e.printStackTrace();
        } finally {
            SoftApplication.softApplication.isAppUpgrading = false;
            try {
                if (is != null)
                    is.close(); // 关闭输入流
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to the fixed mount path when external storage returns null. Otherwise it appends
     * the app's subfolder to the storage root. Because it is static, it can be called without an
     * instance.
     */
    public static String getFileCacheDirectory() {
        String fileCacheDirectoryPath = "/mnt/sdcard";
        File dirFile = Environment.getExternalStorageDirectory();
        if (dirFile != null) {
            fileCacheDirectoryPath = dirFile.getAbsolutePath() + "/moumou/apk";
        }
        return fileCacheDirectoryPath;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the installer start even when mContext is not an Activity. The
     * package is passed as a file URI with the Android package MIME type.
     */
    private void installLoadedApkFile(File file) {
        Intent installIntent = new Intent();
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(installIntent);
    }

    /**
     * When no network device is available, the request is not sent and the listener is never
     * called.
     */
    public void getNetWorkDate(Request1 request, HttpRequestAsyncTask.OnCompleteListener onCompleteListener) {
        boolean isConnection = NetWorkUtil.isNetDeviceAvailable(SoftApplication.softApplication);
        if (isConnection) {
            SoftApplication.softApplication.requestNetWork(request, onCompleteListener);
        }
    }


    private PopupWindow pw;

    /**
     * The popup is shown after 500 ms through a Handler on the calling thread, and mContext is
     * cast to Activity for its decor view, so the stored context must be an Activity. dialogUp is
     * dismissed at once, so showDialog must have run first, as doUpdate does. With forcedUpgrade
     * true, cancelling exits the whole application.
     */
    public void showUpDialog(final boolean forcedUpgrade, final String upgradeUrl) {
        pw = new PopupWindow(mContext);
        View view = View.inflate(mContext, R.layout.update_dialog, null);
        pw.setContentView(view);
        pw.setHeight(LayoutParams.MATCH_PARENT);
        pw.setWidth(LayoutParams.MATCH_PARENT);

        TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        btn_cancle.setTypeface(face);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setTypeface(face);

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        tv1.setTypeface(face);

        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        tv2.setTypeface(face);

        TextView tv3 = (TextView) view.findViewById(R.id.tv3);
        tv3.setTypeface(face);

        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                if (forcedUpgrade) {
                    AppManager.getAppManager().exitApplication(SoftApplication.softApplication);
                }
            }
        });

        TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        btn_sure.setTypeface(face);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared isAppUpgrading flag stops a second download from starting while one
                // is running. The worker sets it, and downLoadNewApp clears it in its finally
                // block.
                if (SoftApplication.softApplication.isAppUpgrading) {
                    Toast.makeText(mContext, "当前正在升级，您不需要重新下载！", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                    showDownLoadNotice();
                    // 开启下载任务
                    new Thread() {


                        @Override
                        public void run() {

                            SoftApplication.softApplication.isAppUpgrading = true;
                            cancelDownload = false;
                            if (StringUtil.isNotNull(upgradeUrl)) {
                                // Takes the URL's extension from the last dot, for example
                                // "files/app.apk" gives ".apk", so the package is saved as
                                // "temp.apk".
                                String suffixName = upgradeUrl.substring(upgradeUrl.lastIndexOf("."), upgradeUrl.length());
                                downLoadNewApp("temp" + suffixName, upgradeUrl);
                            } else {
                                handler.sendEmptyMessage(NULL_PATH);
                            }
                        }

                    }.start();
                    // The popup closes right after the thread starts. From then on, the rebuilt
                    // upgrade dialog and the notification show progress.
                    pw.dismiss();
                }
            }
        });
        pw.setAnimationStyle(R.style.AnimBottom);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pw.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }, 500);
        dialogUp.dismiss();
    }
}
