/*
 * Shows a user image and a seller image fetched from the server, switches between them with two
 * tabs, and lets the user save the current image or share a link for it through ShareSDK. initView
 * initialises ShareSDK, wires the views and calls getTwoCode, whose response fills twoCodeModel
 * and shows the user side. Each tab click then reloads its own image, web page and bitmap. A long
 * press on either image opens a bottom dialog that either saves the latest loaded bitmap or opens
 * the share options. The share methods read twoCodeModel and use isP to choose the user or seller
 * fields.
 */
package com.norsanor.agencymanager.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.TwoCodeModel;
import com.norsanor.agencymanager.dialog.ShareOptionDialog;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.GlideUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.utils.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the long-click listener of both images, so either image opens the same
 * save-or-share dialog.
 */
public class MyCodeActivity extends BaseActivity implements View.OnLongClickListener {

    private ImageView ivBack;

    private RelativeLayout tabPt;
    private RelativeLayout tabSj;
    private TextView codePt;
    private TextView codeSj;

    private TextView codePtLine;
    private TextView codeSjLine;

    private LinearLayout activityCodePt;
    private LinearLayout activityCodeSj;
    private ImageView imgage;
    private ImageView hy_code;


    /**
     * Replaced by a new Dialog on every long press; the button listeners dismiss whichever
     * instance this field holds at that moment.
     */
    Dialog dialog;
    /**
     * Null until a background load finishes. Loader threads write it while holding the activity's
     * lock, and the save button reads it. A save before any load has finished passes null to
     * SavaImage.
     */
    Bitmap bitmap;
    /**
     * Ticket counter for loadBitmap. It is incremented on the calling thread, and each loader
     * thread keeps its own ticket. Example: two calls take tickets 1 and 2; if load 1 finishes
     * last, it sees imageRequest == 2 and drops its bitmap. It is volatile so loader threads read
     * the newest value.
     */
    private volatile int imageRequest;
    /**
     * Stays null until a response carries data. The tab handlers skip reloading while it is null,
     * and every share method reads its fields.
     */
    private TwoCodeModel twoCodeModel;
    private WebView webView_seller;
    /**
     * True selects the user_* fields in the share methods and false selects the seller_* fields.
     * It starts true to match the user side shown first, and a tab click changes it only once
     * twoCodeModel is loaded.
     */
    private boolean isP=true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mycode);
        StatusBarCompat.initSystemBar(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void initView() {
        // Must run before any ShareSDK.getPlatform call in the share methods, which can only be
        // reached later through the dialogs.
        ShareSDK.initSDK(this);

        ivBack = (ImageView) findViewById(R.id.iv_back);

        tabPt = (RelativeLayout) findViewById(R.id.tab_pt);
        tabSj = (RelativeLayout) findViewById(R.id.tab_sj);

        codePt = (TextView) findViewById(R.id.code_pt);
        codeSj = (TextView) findViewById(R.id.code_sj);

        codePtLine = (TextView) findViewById(R.id.code_pt_line);
        codeSjLine = (TextView) findViewById(R.id.code_sj_line);

        activityCodePt = (LinearLayout) findViewById(R.id.activity_code_pt);
        activityCodeSj = (LinearLayout) findViewById(R.id.activity_code_sj);

        ivBack.setOnClickListener(this);
        tabPt.setOnClickListener(this);
        tabSj.setOnClickListener(this);

        imgage = (ImageView) findViewById(R.id.imgage);
        imgage.setOnLongClickListener(this);
        hy_code = (ImageView) findViewById(R.id.hy_code);
        hy_code.setOnLongClickListener(this);
        webView_seller = (WebView) findViewById(R.id.webView_seller);
        // Only starts the request. The image, web page and bitmap are filled in when the response
        // arrives.
        getTwoCode();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tab_pt:
                // Only the other tab's typeface is reset here. Colour, underline and content
                // visibility are swapped for both tabs.
                codeSj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                codePt.setTextColor(getResources().getColor(R.color.black));
                codeSj.setTextColor(getResources().getColor(R.color.colorM));
                codePtLine.setVisibility(View.VISIBLE);
                codeSjLine.setVisibility(View.GONE);
                activityCodePt.setVisibility(View.VISIBLE);
                activityCodeSj.setVisibility(View.GONE);
                // Before the response arrives, a tab click only changes the visuals. isP keeps its
                // old value, so sharing would still use the previously chosen side.
                if (twoCodeModel != null){
                    GlideUtil.getInstance().loadImage(this,hy_code,twoCodeModel.user, R.drawable.default_header, false);
                    webView_seller.loadUrl(twoCodeModel.user_url);
                    // Reloads the bitmap so that a later save writes the image of the tab now
                    // shown.
                    loadBitmap(twoCodeModel.user);
                    isP=true;
                }

                break;
            case R.id.tab_sj:
                codePt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                codePt.setTextColor(getResources().getColor(R.color.colorM));
                codeSj.setTextColor(getResources().getColor(R.color.black));

                codePtLine.setVisibility(View.GONE);
                codeSjLine.setVisibility(View.VISIBLE);
                activityCodePt.setVisibility(View.GONE);
                activityCodeSj.setVisibility(View.VISIBLE);
                if (twoCodeModel != null){
                    GlideUtil.getInstance().loadImage(this,imgage,twoCodeModel.seller, R.drawable.default_header, false);
                    webView_seller.loadUrl(twoCodeModel.seller_url);
                    loadBitmap(twoCodeModel.seller);
                    isP=false;
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {


        // A new dialog is built on every long press rather than reused.
        showHeadDialog();
        return false;


    }

    /**
     * Inflates the dialog layout into a full-width, content-height window with the menu animation,
     * closed by a touch outside it. Its three buttons cancel, save the current bitmap, or open the
     * share options.
     */
    private void showHeadDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_mycode, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置显示位置
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置宽度
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited width, height and offsets to the dialog's window.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        // The buttons are looked up through the dialog because the layout was inflated without a
        // parent and now lives only in the dialog's window.
        Button dialog_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button dialog_zhaoxiang = (Button) dialog
                .findViewById(R.id.head_dialog_zhaoxiang);
        dialog_zhaoxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes the bitmap from the latest loadBitmap call into a Test folder under
                // external storage. SavaImage catches its own exceptions and shows the toast only
                // when the write succeeds.
                SavaImage(bitmap, Environment.getExternalStorageDirectory().getPath()+"/Test");
                dialog.dismiss();

            }
        });
        Button dialog_tuku = (Button) dialog
                .findViewById(R.id.head_dialog_tuku);
        dialog_tuku.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share dialog is opened first and this dialog is dismissed afterwards. Each
                // is a separate window.
                showQuickOption();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Creates the target folder with mkdir, which makes only the last path level. It names each
     * file by the current time in milliseconds, so every save gets a new name, and compresses at
     * quality 100. The toast appears only when compress reports success. Any exception, such as
     * one thrown when bitmap is null, is printed and ends the save without a toast.
     */
    public void SavaImage(Bitmap bitmap, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        FileOutputStream fileOutputStream = null;
        try {
            // For example, a path ending in /Test gives /Test/<millis>.png.
            fileOutputStream = new FileOutputStream(path + "/" + System.currentTimeMillis() + ".png");

            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            fileOutputStream.close();
            if (written) {
                showToast("保存成功");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On success this does the same work as the user tab branch, without touching the tab visuals:
     * it stores the model, shows the user image, loads user_url and starts the bitmap load. A null
     * body or null data returns silently, and a failure does nothing.
     */
    public void getTwoCode(){
        SdjNetWorkManager.getTwoCode(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg body = (Msg) response.body();
                if (body == null) {
                    return;
                }
                // The unchecked cast relies on getData returning a TwoCodeModel for this request.
                TwoCodeModel data = (TwoCodeModel) body.getData();
                if (data != null){
                   twoCodeModel = data;
                    GlideUtil.getInstance().loadImage(MyCodeActivity.this, hy_code, twoCodeModel.user,  R.drawable.default_header, false);
                    webView_seller.loadUrl(twoCodeModel.user_url);
                    loadBitmap(twoCodeModel.user);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });

    }
    /**
     * Glide's get() blocks until the image is ready, so the load runs on its own thread. The
     * result is a 500x500 center-cropped bitmap. Each call starts a new thread with no cancelling,
     * and only the most recently started load sets bitmap.
     */
    public void loadBitmap(final String url){
        // Takes a new ticket before the thread starts, so any load that is still running loses
        // ownership of bitmap.
        final int request = ++imageRequest;
        Runnable saveRunnable= new Runnable() {
            @Override
            public void run() {
                try {
                    // Glide's get() blocks, which is why this runs on a separate thread and not on
                    // the UI thread.
                    Bitmap loaded = Glide.with(MyCodeActivity.this)
                            .load(url)
                            .asBitmap()
                            .centerCrop()
                            .into(500, 500)
                            .get();
                    // The ticket check and the assignment happen together under the activity's
                    // lock, so the ticket cannot change between the check and the write.
                    synchronized (MyCodeActivity.this) {
                        if (request == imageRequest) {
                            bitmap = loaded;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        };
        new Thread(saveRunnable).start();
    }

    /**
     * 判断是否安装了微信，qq
     */
    private boolean isAppInstalled(Context context,String packagename) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null){
            return false;
        }else {
            return true;
        }
    }
    /**
     * The dialog reports the id of the tapped button as type. Each id checks that the matching app
     * is installed, then calls its share method or shows a toast. WeChat and Moments both check
     * the same package, and so do QQ and QZone.
     */
    private void showQuickOption() {
        final ShareOptionDialog shareOptionDialog = new ShareOptionDialog(this);
        shareOptionDialog.setCancelable(true);
        shareOptionDialog.setCanceledOnTouchOutside(true);
        shareOptionDialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int type) {
                switch (type) {
                    case R.id.imgbtn_share_weixin:
                        if (isAppInstalled(MyCodeActivity.this,"com.tencent.mm")){
                            shareToWechat(twoCodeModel);
                        }else {
                            Toast.makeText(MyCodeActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_friends:
                        if (isAppInstalled(MyCodeActivity.this,"com.tencent.mm")){
                            shareToWechatfriend(twoCodeModel);
                        }else {
                            Toast.makeText(MyCodeActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_qq:
                        if (isAppInstalled(MyCodeActivity.this,"com.tencent.mobileqq")){
                            shareToQQ(twoCodeModel);
                        }else {
                            Toast.makeText(MyCodeActivity.this, "请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.imgbtn_share_qqfriends:
                        if (isAppInstalled(MyCodeActivity.this,"com.tencent.mobileqq")) {
                            Log.e("+++++","++++++++1");
                            shareToQQKJ(twoCodeModel);
                        }else {
                            Toast.makeText(MyCodeActivity.this, "请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.imgbtn_share_weibo:
                        if (isAppInstalled(MyCodeActivity.this,"com.sina.weibo")) {
                            shareToSina(twoCodeModel);
                        }else {
                            Toast.makeText(MyCodeActivity.this, "请安装新浪微博后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;


                }
            }
        });
        shareOptionDialog.show();
    }

    /**
     * 分享到微信
     */
    private void shareToWechat(final TwoCodeModel twoCodeModel) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        String spText;
        if (isP){
            sp.setTitle(twoCodeModel.user_title);
            sp.setUrl(twoCodeModel.user_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.user_content) ?
                    twoCodeModel.user_content : "优选到家";
            sp.setText(spText);
            // spText is reused to hold the picture URL for the image check below.
            spText = twoCodeModel.user_pic;
        }else {
            sp.setTitle(twoCodeModel.seller_title);
            sp.setUrl(twoCodeModel.seller_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.seller_content) ?
                    twoCodeModel.seller_content : "优选到家";
            sp.setText(spText);
            spText = twoCodeModel.seller_pic;
        }

        // Only null falls back to the fixed default icon. An empty picture string is passed
        // through unchanged.
        if (spText != null) {
            sp.setImageUrl(spText);
        }else {
            sp.setImageUrl("http://static.example/app_icon.png");
        }
        // Marks the share as a web page link, so the URL set above is what is shared.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // On success this logs every entry of the result map, and errors are logged with
                // their stack trace.
                Log.d("Test", "onComplete");
                for (Map.Entry<String, Object> entry : hashMap.entrySet()){
                    Log.d("Test", entry.getKey()+":"+entry.getValue().toString());
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("Test", throwable.getMessage(), throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechat.share(sp);
    }

    /**
     * 分享到新浪微博
     */
    private void shareToSina(final TwoCodeModel twoCodeModel) {
        Platform.ShareParams sp = new Platform.ShareParams();


       String spText;
        if (isP){
            sp.setTitle(twoCodeModel.user_title);
            sp.setUrl(twoCodeModel.user_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.user_content) ?
                    twoCodeModel.user_content : "优选到家";
            sp.setText(spText);
            spText = twoCodeModel.user_pic;
        }else {
            sp.setTitle(twoCodeModel.seller_title);
            sp.setUrl(twoCodeModel.seller_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.seller_content) ?
                    twoCodeModel.seller_content : "优选到家";
            sp.setText(spText);
            spText = twoCodeModel.seller_pic;
        }

        if (spText != null) {
            sp.setImageUrl(spText);
        }else {
            sp.setImageUrl("http://static.example/app_icon.png");
        }

        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message msg = Message.obtain();
                msg.obj = twoCodeModel;
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("Test", throwable.getMessage(), throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        sinaWeibo.share(sp);
    }
    /**
     * 分享到QQ
     */
    private void shareToQQ(final TwoCodeModel twoCodeModel) {
        Platform.ShareParams sp = new Platform.ShareParams();

        String spText;
        if (isP){
            sp.setTitle(twoCodeModel.user_title);
            sp.setUrl(twoCodeModel.user_shareUrl);
            sp.setTitleUrl(twoCodeModel.user_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.user_content) ?
                    twoCodeModel.user_content : "优选到家";
            sp.setText(spText);
            spText = twoCodeModel.user_pic;
        }else {
            sp.setTitle(twoCodeModel.seller_title);
            sp.setUrl(twoCodeModel.seller_shareUrl);
            sp.setTitleUrl(twoCodeModel.seller_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.seller_content) ?
                    twoCodeModel.seller_content : "优选到家";
            sp.setText(spText);
            spText = twoCodeModel.seller_pic;
        }

        if (spText != null) {
            sp.setImageUrl(spText);
        } else {
            sp.setImageUrl("http://static.example/app_icon.png");
        }

        // Only errors are logged. Success and cancel are ignored.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("Test", throwable.getMessage(), throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });

        qq.share(sp);
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQQKJ(final TwoCodeModel twoCodeModel) {
        Platform.ShareParams sp = new Platform.ShareParams();

        String spText;
        if (isP){
            sp.setTitle(twoCodeModel.user_title);
            sp.setUrl(twoCodeModel.user_shareUrl);
            sp.setTitleUrl(twoCodeModel.user_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.user_content) ?
                    twoCodeModel.user_content : "优选到家";
            sp.setText(spText);
            spText = twoCodeModel.user_pic;
        }else {
            sp.setTitle(twoCodeModel.seller_title);
            sp.setUrl(twoCodeModel.seller_shareUrl);
            sp.setTitleUrl(twoCodeModel.seller_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.seller_content) ?
                    twoCodeModel.seller_content : "优选到家";
            sp.setText(spText);
            spText = twoCodeModel.seller_pic;
        }

        if (spText != null) {
            sp.setImageUrl(spText);
        } else {
            sp.setImageUrl("http://static.example/app_icon.png");
        }

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });

        qzone.share(sp);
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWechatfriend(final TwoCodeModel twoCodeModel) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

        String spText ;
        if (isP){
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.user_title) ?
                    twoCodeModel.user_title : "优选到家";
            sp.setTitle(spText);
            sp.setUrl(twoCodeModel.user_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.user_content) ?
                    twoCodeModel.user_content : "优选到家";
            sp.setText(spText);
            spText = twoCodeModel.user_pic;
        }else {
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.seller_title) ?
                    twoCodeModel.seller_title : "优选到家";
            sp.setTitle(spText);
            sp.setUrl(twoCodeModel.seller_shareUrl);
            spText = !StringUtil.isNullOrEmpty(twoCodeModel.seller_content) ?
                    twoCodeModel.seller_content : "优选到家";
            sp.setText(spText);
            spText = twoCodeModel.seller_pic;
        }

        if (spText != null) {
            sp.setImageUrl(spText);
        }else {
            sp.setImageUrl("http://static.example/app_icon.png");
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform wechatfriend = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatfriend.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Logs each result entry only on success. Errors and cancels are ignored.
                for (Map.Entry<String, Object> entry : hashMap.entrySet()){
                    Log.d("Test", entry.getKey()+":"+entry.getValue().toString());
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });

        wechatfriend.share(sp);
    }
}
