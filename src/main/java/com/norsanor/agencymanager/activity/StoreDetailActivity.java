/*
 * Shows one shop's detail page with two fragments that the two tab rows swap, a review-count
 * label, a favourite toggle and share buttons for several social platforms. initView reads the
 * SHOPID, like, NAME and BEAN intent extras. It hands the shop id to both fragments through one
 * Bundle, requests the review count and sets the favourite icon from like. Tapping the favourite
 * icon sends like to the server, and the reply both picks the popup text and flips like, so the
 * next tap sends the opposite value. The share dialog routes each platform button to a ShareSDK
 * method that uses the ShareBean from the intent. handler closes the favourite popup after a
 * delay.
 */
package com.norsanor.agencymanager.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.FragmentUtil;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.PJModel;
import com.norsanor.agencymanager.bean.ShareGoodModel;
import com.norsanor.agencymanager.bean.StoreDetailBean;
import com.norsanor.agencymanager.dialog.ShareOptionDialog;
import com.norsanor.agencymanager.fragment.PJFragment;
import com.norsanor.agencymanager.fragment.StoreFragment;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//商铺的详情
public class StoreDetailActivity extends FragmentActivity implements View.OnClickListener {
    StoreFragment storeFragment = new StoreFragment();
    PJFragment pjFragment = new PJFragment();
    /**
     * Order matters: fragmentUtil.switchTo(0) shows storeFragment and switchTo(1) shows
     * pjFragment, so the tab handlers depend on this index layout.
     */
    private Fragment[] fragments = {storeFragment, pjFragment};
    FragmentUtil fragmentUtil;
    private ImageView iv_return;
    private ImageView iv_share;
    private TextView tv_shopname;
    private String shopName;
    private String shopid;
    private TextView all, in;
    private RelativeLayout all_rl, in_rl;
    private View all_view, in_view;
    private ImageView iv_sc;
    FrameLayout frameLayout;
    /**
     * "1" means the shop is favourited; any other value, including null when the extra is absent,
     * counts as not favourited.
     */
    private String like;
    private Dialog dialog_sc;
    /**
     * Comes from the BEAN extra; each share method reads its fields directly, so the extra has to
     * be present before the user shares.
     */
    private StoreDetailBean.DataBean.ShareBean bean;

    /**
     * The handler dismisses the favourite popup only for messages whose what equals this value; a
     * Message from Message.obtain() also starts with what 0, so the Weibo completion messages
     * match it too.
     */
    private static final int BACK_TO_APP = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.initSystemBar(this, R.color.white);


        setContentView(R.layout.activity_storedetail);

        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));

        initView();
    }

    public void initView() {

        // Each extra is read only when present; a missing extra leaves its field null, so
        // tv_shopname then gets null text and like falls back to the not-favourited icon.
        if (getIntent().hasExtra("SHOPID")){
            shopid = getIntent().getStringExtra("SHOPID");
        }
        if (getIntent().hasExtra("like")){
            like = getIntent().getStringExtra("like");
        }
        if (getIntent().hasExtra("NAME")){
            shopName = getIntent().getStringExtra("NAME");
        }
        if (getIntent().hasExtra("BEAN")){
            bean = (StoreDetailBean.DataBean.ShareBean) getIntent().getSerializableExtra("BEAN");
        }

        // Has to exist before switchTo at the end of initView; it swaps the fragments array inside
        // the framlayout container.
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.framlayout);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_shopname.setText(shopName);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        iv_return.setOnClickListener(this);

        in = (TextView) findViewById(R.id.in);

        all_rl = (RelativeLayout) findViewById(R.id.all_rl);
        all_rl.setOnClickListener(this);
        in_rl = (RelativeLayout) findViewById(R.id.in_rl);
        in_rl.setOnClickListener(this);
        frameLayout = (FrameLayout) findViewById(R.id.framlayout);
        all_view = findViewById(R.id.all_view);
        in_view = findViewById(R.id.in_view);
        all = (TextView) findViewById(R.id.all);
        in = (TextView) findViewById(R.id.in);


        iv_sc = (ImageView) findViewById(R.id.iv_sc);
        iv_sc.setOnClickListener(this);

        // Opens on index 0 so the first fragment shown matches the all tab, which onClick also
        // uses for index 0.
        fragmentUtil.switchTo(0);

        //因为考虑到Fragment之间的Activity传值，所以总fragment初始化之前就将数据放在bundle里传到Fragment中
        Bundle b = new Bundle();
        b.putString("SHOPID",shopid);//商铺id
        // The same Bundle instance goes to both fragments, so each one reads the identical SHOPID
        // value.
        storeFragment.setArguments(b);
        pjFragment.setArguments(b);

        // Fills the review tab label with the count from the server; the tag is empty here.
        getPjList(shopid, "", true);

        // Only the exact string "1" shows sc_yes; "0", null or anything else shows sc_img.
        if ("1".equals(like)){
            iv_sc.setBackgroundResource(R.drawable.sc_yes);
        }else {
            iv_sc.setBackgroundResource(R.drawable.sc_img);
        }
    }

    @Override
    public void onClick(View v) {
        // The two tab cases mirror each other: tapping in_rl shows in_view, bolds in, hides
        // all_view, sets all to normal weight and switches to index 1.
        switch (v.getId()) {
            case R.id.all_rl:
                all_view.setVisibility(View.VISIBLE);
                all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                in_view.setVisibility(View.GONE);
                in.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                fragmentUtil.switchTo(0);

                break;
            case R.id.in_rl:
                all_view.setVisibility(View.GONE);
                all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                in_view.setVisibility(View.VISIBLE);
                in.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                fragmentUtil.switchTo(1);

                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_share:
                showQuickOption();
                break;
            case R.id.iv_sc:
                // Sends the current like value; the server reply decides the new state, so like is
                // updated only in the callback.
                SCShop(shopid, like);//收藏
                break;
        }
    }

    //评论数量
    public void getPjList(String id,String tag, final boolean show) {
        // Passes the string "1" as the second argument; the raw Callback means the body and its
        // data are cast by hand.
        SdjNetWorkManager.getPjList(id, 1 + "", tag,new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                PJModel pj = msg == null ? null : (PJModel) msg.getData();
                // A null body or null data leaves the label untouched; if pj.all is 12 the label
                // reads 评论(12). Failures are ignored, so the label keeps its layout text.
                if (pj != null) {
                    in.setText("评论(" + pj.all + ")");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    //收藏
    public void SCShop(String shopid,String like){
        SdjNetWorkManager.SCShop(shopid,like, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg b = (Msg) response.body();
                // A null body or null data skips both the popup and the like update, so the next
                // tap sends the same value again.
                if (b != null && b.getData() != null){//data为0代表收藏成功，为1代表取消收藏。
                    showSC(b.getData().toString());

                    // Flips like from the reply: a reply of "1" sets like to "0" and any other
                    // reply sets it to "1"; with like "0" and a reply of "0", like becomes "1".
                    if (b.getData().toString().equals("1")){
                        StoreDetailActivity.this.like = "0";//未收藏
                    }else {
                        StoreDetailActivity.this.like = "1";//收藏
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    //显示收藏的弹窗
    public void showSC(String type){

        // A new dialog is built on every call and stored in dialog_sc, replacing the reference to
        // any earlier one.
        dialog_sc = new Dialog(this, R.style.loading_dialog);

        View view = View.inflate(this, R.layout.sc_dialog, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        dialog_sc.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog_sc.show();

        // These views come from the same inflated tree as layout, so setting them after show()
        // still updates the popup that is on screen.
        ImageView scImage = (ImageView) view.findViewById(R.id.sc_img);//图片
        TextView scText = (TextView) view.findViewById(R.id.sc_tv);//文字

        // Only "0" counts as a new favourite: it shows sc_yes on both the popup and the page icon;
        // any other value shows sc_no on both.
        if (type.equals("0")){
            scImage.setBackgroundResource(R.drawable.sc_yes);
            iv_sc.setBackgroundResource(R.drawable.sc_yes);
            scText.setText("收藏商家成功");
        }else {
            scImage.setBackgroundResource(R.drawable.sc_no);
            iv_sc.setBackgroundResource(R.drawable.sc_no);
            scText.setText("取消收藏成功");
        }

        // The popup closes about one second later. dialog_sc is replaced on every call, so each
        // delayed message dismisses whichever dialog was created last.
        handler.sendEmptyMessageDelayed(BACK_TO_APP,1000);
    }

    //显示分享的弹窗
    private void showQuickOption() {
        ShareOptionDialog shareOptionDialog = new ShareOptionDialog(this);
        shareOptionDialog.setCancelable(true);// 点击其他区域，关闭对话框
        shareOptionDialog.setCanceledOnTouchOutside(true);
        // which is the view id of the tapped button; each case checks that the target app is
        // installed before sharing and shows a toast otherwise.
        shareOptionDialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int which) {
                switch (which){
                    case R.id.imgbtn_share_weixin://微信分享
                        // Both WeChat options check the same package, com.tencent.mm.
                        if (isAppInstalled(StoreDetailActivity.this, "com.tencent.mm")) {
                            shareToWechat(bean);
                        }else {
                            Toast.makeText(StoreDetailActivity.this,"请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_friends://朋友圈
                        if (isAppInstalled(StoreDetailActivity.this, "com.tencent.mm")) {
                            shareToWechatfriend(bean);
                        }else {
                            Toast.makeText(StoreDetailActivity.this,"请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_qq://qq分享
                        if(isAppInstalled(StoreDetailActivity.this,"com.tencent.mobileqq")){
                            shareToQQ(bean);
                        }else {
                            Toast.makeText(StoreDetailActivity.this,"请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_weibo://微博分享
                        if (isAppInstalled(StoreDetailActivity.this, "com.sina.weibo")) {
                            // bean is declared as a ShareBean, so this call binds to the ShareBean
                            // overload of shareToSina at compile time.
                            shareToSina(bean);

                        }else {
                            Toast.makeText(StoreDetailActivity.this,"请安装新浪微博后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        shareOptionDialog.show();
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the catch
     * turns that into false, and a found package returns true.
     */
    private boolean isAppInstalled(Context context,String packagename){
        PackageInfo packageInfo;
        try{
            packageInfo = context.getPackageManager().getPackageInfo(packagename,0);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null){
            return false;
        }else {
            return true;
        }
    }

    //新浪微博分享
    private void shareToSina(final ShareGoodModel model) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(model.title);
        sp.setUrl(model.url);
        sp.setText(!StringUtil.isNullOrEmpty(model.desc)?model.desc:"顺道嘉");
        String imgUrl = model.imgUrl;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://dn-florallife.qbox.me/app_icon.png");
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The message carries the model in obj and keeps what 0, so handler treats it as
                // BACK_TO_APP and dismisses dialog_sc if one exists.
                Message m = Message.obtain();
                m.obj = model;
                handler.sendMessage(m);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("Test", throwable.getMessage(), throwable);
                // Unlike the ShareBean overload, this variant shows toasts on error and on cancel.
                Toast.makeText(StoreDetailActivity.this, "分享出错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(StoreDetailActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        weibo.share(sp);
    }


    //微信好友分享
    private void shareToWechat(StoreDetailBean.DataBean.ShareBean bean) {
        // Shares to a WeChat contact as a web-page card made from title, url, content and pic,
        // with the same text and image fallbacks as the Weibo share.
        final Wechat.ShareParams params = new Wechat.ShareParams();
        params.setTitle(bean.title);
        params.setUrl(bean.url);
        params.setText(!StringUtil.isNullOrEmpty(bean.content)?bean.content:"顺道嘉");
        String imgUrl = bean.pic;
        if (imgUrl != null) {
            params.setImageUrl(imgUrl);
        } else {
            params.setImageUrl("http://dn-florallife.qbox.me/app_icon.png");
        }

        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("Test", "onComplete");
                // On success every entry of the result map is logged as key:value.
                Set<Map.Entry<String, Object>> sets = hashMap.entrySet();
                for (Map.Entry<String, Object> entry : sets) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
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
        weChat.share(params);
    }

    //新浪微博
    private void shareToSina(final StoreDetailBean.DataBean.ShareBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(bean.title);
        sp.setUrl(bean.url);
        sp.setText(!StringUtil.isNullOrEmpty(bean.content)?bean.content:"顺道嘉");
        String imgUrl = bean.pic;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://dn-florallife.qbox.me/app_icon.png");
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message m = Message.obtain();
                m.obj = bean;
                handler.sendMessage(m);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("Test", throwable.getMessage(), throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        weibo.share(sp);
    }
    //qq好友分享
    private void shareToQQ(StoreDetailBean.DataBean.ShareBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(bean.title);
        sp.setUrl(bean.url);
        sp.setTitleUrl(bean.url);  // 标题的超链接
        sp.setText(!StringUtil.isNullOrEmpty(bean.content)?bean.content:"顺道嘉");
        String imgUrl = bean.pic;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://dn-florallife.qbox.me/app_icon.png");
        }
        Platform weibo = ShareSDK.getPlatform(QQ.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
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
        weibo.share(sp);
    }

    //QQ空间分享
    private void shareToQQKJ(StoreDetailBean.DataBean.ShareBean bean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(bean.title);
        sp.setUrl(bean.url);
        sp.setTitleUrl(bean.url);  // 标题的超链接
        sp.setText(!StringUtil.isNullOrEmpty(bean.content)?bean.content:"顺道嘉");
        String imgUrl = bean.pic;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://dn-florallife.qbox.me/app_icon.png");
        }
        Platform weibo = ShareSDK.getPlatform(QZone.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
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
        weibo.share(sp);
    }

    //微信朋友圈分享
    private void shareToWechatfriend(StoreDetailBean.DataBean.ShareBean bean) {
        // Unlike shareToWechat, the title here also falls back to 顺道嘉 when it is null or empty.
        WechatMoments.ShareParams params = new WechatMoments.ShareParams();
        params.setTitle(!StringUtil.isNullOrEmpty(bean.title)?bean.title:"顺道嘉");
        params.setUrl(bean.url);
        params.setText(!StringUtil.isNullOrEmpty(bean.content)?bean.content:"顺道嘉");
        String imgUrl = bean.pic;
        if (imgUrl != null) {
            params.setImageUrl(imgUrl);
        } else {
            params.setImageUrl("http://dn-florallife.qbox.me/app_icon.png");
        }

        // Shares to WeChat Moments as a web-page card; on success the result map is logged entry
        // by entry.
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Set<Map.Entry<String, Object>> sets = hashMap.entrySet();
                for (Map.Entry<String, Object> entry : sets) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        weChat.share(params);
    }

    //关闭收藏的弹窗
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BACK_TO_APP && dialog_sc != null){
                dialog_sc.dismiss();
            }
        }
    };
}
