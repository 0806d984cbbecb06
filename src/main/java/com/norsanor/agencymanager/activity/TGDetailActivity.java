/*
 * Shows one group-buy product's detail page and lets the user add it to a locally stored cart, buy
 * it at once, or share it to social platforms. initView reads the goods id from the intent,
 * recounts the cart badge from GoodsListData and calls getTgList. When the response arrives, model
 * is set and a handler message fills the views and creates ggListPopupWindow. Until then, the
 * click paths that need the detail or the popup do nothing. Spec choices made in the popup come
 * back through onWork, which writes the cart row, refreshes the badge and, for a purchase, opens
 * the order page.
 */
package com.norsanor.agencymanager.activity;

import static com.norsanor.agencymanager.SoftApplication.softApplication;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import com.google.android.gms.common.api.GoogleApiClient;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.bean.TgGoodEntity;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.ShareGoodModel;
import com.norsanor.agencymanager.bean.TgGoodDetailModel;
import com.norsanor.agencymanager.dialog.ShareOptionDialog;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.popupwindow.GGListPopupWindow;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements TGClickListener so the spec popup can hand its confirmed choice back through onWork.
 */
public class TGDetailActivity extends BaseActivity implements GGListPopupWindow.TGClickListener {
    private LinearLayout linearlayout;
    private ImageView img_tg_share;
    private TextView tv_tj;
    private TextView tv_tg_name;
    private TextView tv_tg_price;
    private TextView tv_yj;
    private TextView tv_xl;
    private TextView tv_kc;
    private RelativeLayout rela_gg;
    private ImageView img_detail;
    private TextView tv_add_car;
    private ImageView tv_car;
    private TextView tv_shop_num;
    private TextView tv_buy;
    /**
     * Sum of the num field over every cart row returned by queryData, shown as text in the
     * tv_shop_num badge; each recount must start from zero or earlier totals are added in.
     */
    private int cartotalNum;
    private ImageView img_good;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    private ImageView img_tg_back;

    private GoodsListData goodsListData;

    /**
     * Scratch value used to raise the quantity of a product without specs by one when it is
     * already in the cart.
     */
    private int no_num;

    /**
     * Null until getTgList gets a response whose data is non-null; the click guards and the share
     * dialog depend on it.
     */
    private TgGoodDetailModel model;
    private String goodsId;
    /**
     * Set to "1" when add-to-cart is tapped and to "2" when buy is tapped, matching the mode
     * string given to the popup.
     */
    private String type = "0";
    private ShareGoodModel shareGoodModel;
    private GoogleApiClient client;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.tg_detail);

        // Tints the status bar white to match the page layout.
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        // ShareSDK is initialised here because each share method later calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        // Without the GOODSID extra, goodsId stays null and that null is what getTgList sends.
        if (getIntent().hasExtra("GOODSID")) {
            goodsId = getIntent().getStringExtra("GOODSID");
        }
        imageLoader = ImageLoader.getInstance();
        // The ImageLoader singleton is configured with defaults before any displayImage call in
        // addGroupImage or the handler.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // Initialize ImageLoader with configuration.
        imageLoader.init(config);
        // Empty or failed URLs fall back to the placeholder drawable; RGB_565 uses 2 bytes per
        // pixel instead of 4, so large detail images take half the memory.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.tgzw_img)
                .showImageOnFail(R.drawable.tgzw_img)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        goodsListData = GoodsListData.getInstance(this);
        img_good = (ImageView) findViewById(R.id.img_good);

        tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
        img_tg_back = (ImageView) findViewById(R.id.img_tg_back);
        img_tg_back.setOnClickListener(this);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        img_tg_share = (ImageView) findViewById(R.id.img_tg_share);
        img_tg_share.setOnClickListener(this);
        tv_tj = (TextView) findViewById(R.id.tv_tj);
        tv_tg_name = (TextView) findViewById(R.id.tv_tg_name);
        tv_tg_price = (TextView) findViewById(R.id.tv_tg_price);
        tv_yj = (TextView) findViewById(R.id.tv_yj);
        // tv_yj later receives the market price, so it is drawn struck through beside the real
        // price.
        tv_yj.setPaintFlags(tv_yj.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_xl = (TextView) findViewById(R.id.tv_xl);
        tv_kc = (TextView) findViewById(R.id.tv_kc);
        rela_gg = (RelativeLayout) findViewById(R.id.rela_gg);
        rela_gg.setOnClickListener(this);
        img_detail = (ImageView) findViewById(R.id.img_detail);

        tv_car = (ImageView) findViewById(R.id.tv_car);
        tv_car.setOnClickListener(this);
        tv_add_car = (TextView) findViewById(R.id.tv_add_car);
        tv_add_car.setOnClickListener(this);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        // Initial badge count. For example, cart rows with num 2 and 3 give the badge "5". If the
        // cart is empty, the text becomes "0" and the badge visibility and icon stay as the layout
        // sets them.
        List<TgGoodEntity> li = goodsListData.queryData();
        if (li != null && li.size() > 0) {
            tv_shop_num.setVisibility(View.VISIBLE);
            tv_car.setImageResource(R.drawable.car_orange_icon);
            for (TgGoodEntity model1 : li) {
                cartotalNum = cartotalNum + model1.num;
            }
        }
        tv_shop_num.setText(cartotalNum + "");
        // The fetch starts only after every view is bound, because the handler that runs on
        // success writes into these views.
        getTgList(goodsId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset before summing so the badge reflects the database as it is now when the user
        // returns from the cart or order page.
        cartotalNum = 0;
        List<TgGoodEntity> li = goodsListData.queryData();
        if (li != null && li.size() > 0) {
            tv_shop_num.setVisibility(View.VISIBLE);
            tv_car.setImageResource(R.drawable.car_orange_icon);
            for (TgGoodEntity model1 : li) {
                cartotalNum = cartotalNum + model1.num;
            }
        }
        tv_shop_num.setText(cartotalNum + "");
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        // Clicks arrive here from BaseActivity for the views registered in initView. Share and
        // cart need model, and the three spec actions need ggListPopupWindow; both are null until
        // the detail loads, so early taps fall through the break.
        switch (v.getId()) {

            case R.id.img_tg_share:
                if (model == null) {
                    break;
                }
                showQuickOption();
                break;
            case R.id.tv_add_car:
                if (ggListPopupWindow == null) {
                    break;
                }
                type = "1";
                // With specs, the popup opens in mode "1" and the choice comes back as onWork(1).
                // Without specs, the cart row for this goods id has its quantity raised by one, or
                // a new row is stored with quantity 1, empty spec fields and spec price 0.
                if (model.specList != null) {
                    ggListPopupWindow.showPopListener("1");
                    showCategory();
                } else {
                    TgGoodEntity entity = goodsListData.qureyByEntityId(model.goodsid);
                    // The code treats a returned entity whose goodsid is null as "not in the
                    // cart", so qureyByEntityId must return an object rather than null.
                    if (entity.goodsid != null) {
                        no_num = entity.num;
                        no_num = no_num + 1;
                        goodsListData.updataNumByEntityId(model.goodsid, no_num);
                    } else {
                        goodsListData.addData(model.shopid, model.goodsid, model.name, model.price, model.saleCount, model.images, "", "", 0, 1);
                    }
                }
                break;
            case R.id.tv_buy:
                if (ggListPopupWindow == null) {
                    break;
                }
                type = "2";
                // Buy-now mode "2"; the confirmed choice returns as onWork(2).
                ggListPopupWindow.showPopListener("2");
                showCategory();
                break;
            case R.id.img_tg_back:
                finish();
                break;
            case R.id.rela_gg:

                if (ggListPopupWindow == null) {
                    break;
                }
                // Mode "0" opens the popup only to view or pick a spec.
                ggListPopupWindow.showPopListener("0");
                showCategory();
                break;
            case R.id.tv_car:
                if (model == null) {
                    break;
                }
                Intent intent = new Intent(this, TGCarListActivity.class);
                intent.putExtra("shopid", model.shopid);
                intent.putExtra("ps", model.distributionPrice);
                // Shop id and delivery price go to the cart page; onActivityResult reacts to its
                // result code 20, not to this request code.
                startActivityForResult(intent, CAR_CODE);
                break;

        }
    }

    private void showCategory() {
        RotateAnimation animation =
                new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
        animation.setDuration(200);
        animation.setFillAfter(true);
        // The popup is anchored at the bottom of the window; img_good only supplies the window
        // token.
        ggListPopupWindow.showAtLocation(img_good, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity to half opacity while the popup is open; the dismiss listener
        // below sets it back to fully opaque however the popup closes.
        backgroundAlpha(0.5f);
        ggListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Changes the alpha of the activity's own window, so everything behind the popup fades; valid
     * values run from 0 (invisible) to 1 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void showQuickOption() {

        // Opens a dialog with one option per platform. Each option first checks that the
        // platform's client app is installed and shows an install hint otherwise; model.share
        // supplies the shared content.
        ShareOptionDialog shareDialog = new ShareOptionDialog(this);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {

            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {

                    case R.id.imgbtn_share_weixin:

                        if (isAppInstalled(TGDetailActivity.this, "com.tencent.mm")) {
                            shareToWechat(model.share);
                        } else {
                            Toast.makeText(TGDetailActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_friends:
                        if (isAppInstalled(TGDetailActivity.this, "com.tencent.mm")) {
                            shareToWechatfriend(model.share);
                        } else {
                            Toast.makeText(TGDetailActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.imgbtn_share_qq:

                        if (isAppInstalled(TGDetailActivity.this, "com.tencent.mobileqq")) {
                            shareToQQ(model.share);
                        } else {
                            Toast.makeText(TGDetailActivity.this, "请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgbtn_share_weibo:
                        if (isAppInstalled(TGDetailActivity.this, "com.sina.weibo")) {
                            shareToSina(model.share);
                        } else {
                            Toast.makeText(TGDetailActivity.this, "请安装新浪微博后分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        shareDialog.show();
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException for a package that is not
     * installed, which leaves packageInfo null and gives false; the stack trace is only printed.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Created only in the handler after the detail loads, and re-created on every handler message.
     */
    private GGListPopupWindow ggListPopupWindow;

    /**
     * The parameter is the goods id passed from initView. A loading dialog covers the request and
     * is dismissed on both success and failure.
     */
    public void getTgList(String order) {
        // A one-element array lets the anonymous callback clear the reference, since captured
        // locals must be effectively final; the null check keeps a second dismiss from happening.
        final MyDialog[] i = {MyDialog.showDialog(this)};
        i[0].show();
        SdjNetWorkManager.getGoodDetail(order, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(softApplication, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                if (i[0] != null) {
                    i[0].dismiss();
                    i[0] = null;
                }
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (i[0] != null) {
                    i[0].dismiss();
                    i[0] = null;
                }
                // Retrofit gives a null body for unsuccessful HTTP responses, which is reported as
                // a network error. A body with null data shows the server's own message instead.
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    Toast.makeText(softApplication, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                model = (TgGoodDetailModel) msg.getData();
                if (model != null) {
                    // UI work is routed through the handler; message code 0 carries nothing, and
                    // the handler reads the model field.
                    handler.sendEmptyMessage(0);
                } else {
                    Toast.makeText(TGDetailActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Clears the container first so a repeated handler message does not stack images twice. Each
     * URL becomes a full-width ImageView whose height follows the bitmap's aspect ratio through
     * adjustViewBounds. An empty list leaves the container empty.
     */
    private void addGroupImage(List<String> imageUrls) {
        linearlayout.removeAllViews();
        for (int m = 0; m < imageUrls.size(); m++) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setAdjustViewBounds(true);
            imageLoader.displayImage(imageUrls.get(m), img,
                    options);
            linearlayout.addView(img);
        }
    }


    /**
     * Created during activity construction, so the no-argument Handler binds to the main thread's
     * looper. It ignores what and obj: any message, including the one posted after a Weibo share
     * completes, redraws every field from model and builds a new popup.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_tg_name.setText(model.name);
            tv_tg_price.setText("￥" + model.price);
            tv_yj.setText("￥" + model.marketPrice);
            tv_xl.setText("月销售" + model.saleCount + "单");
            tv_kc.setText("库存: " + model.stockTotal);
            tv_tj.setText(model.remark);
            addGroupImage(model.description);
            imageLoader.displayImage(model.images,img_good,options);
            // The activity is passed twice: as the Context and as the TGClickListener that
            // receives onWork.
            ggListPopupWindow = new GGListPopupWindow(model.goodsid,TGDetailActivity.this, model.specList,
                    model.stockTotal, model.images,TGDetailActivity.this);
        }
    };

    /**
     * Runs when the popup confirms a choice: id 1 means add to cart, id 2 means buy now. Both look
     * up the cart row by the popup's specid, update it or insert it with the popup's spec, spec
     * price and choiceNum, close the popup and recount the badge from zero.
     */
    @Override
    public void onWork(int id) {
        double allPrice = 0;
        switch (id) {
            case 1:


                cartotalNum = 0;
                tv_shop_num.setVisibility(View.VISIBLE);
                tv_car.setImageResource(R.drawable.car_orange_icon);
                // qureyBySpecId is expected to return an entity whose specid is null when no row
                // exists for that spec.
                TgGoodEntity tg = goodsListData.qureyBySpecId(ggListPopupWindow.specid);
                if (tg.specid != null) {
                    goodsListData.updataByEntityId(model.shopid, model.goodsid, model.name, model.price, model.saleCount, model.images, ggListPopupWindow.spec, ggListPopupWindow.specid, ggListPopupWindow.specPrice, ggListPopupWindow.choiceNum);

                } else {
                    goodsListData.addData(model.shopid, model.goodsid, model.name, model.price, model.saleCount, model.images, ggListPopupWindow.spec, ggListPopupWindow.specid, ggListPopupWindow.specPrice, ggListPopupWindow.choiceNum);
                }

                ggListPopupWindow.dismiss();
                List<TgGoodEntity> li = goodsListData.queryData();

                for (TgGoodEntity model : li) {
                    cartotalNum = cartotalNum + model.num;
                }
                tv_shop_num.setText(cartotalNum + "");
                break;
            case 2:
                cartotalNum = 0;
                tv_shop_num.setVisibility(View.VISIBLE);
                tv_car.setImageResource(R.drawable.car_orange_icon);
                TgGoodEntity tg1 = goodsListData.qureyBySpecId(ggListPopupWindow.specid);
                if (tg1.specid != null) {
                    goodsListData.updataByEntityId(model.shopid, model.goodsid, model.name, model.price, model.saleCount, model.images, ggListPopupWindow.spec, ggListPopupWindow.specid, ggListPopupWindow.specPrice, ggListPopupWindow.choiceNum);

                } else {
                    goodsListData.addData(model.shopid, model.goodsid, model.name, model.price, model.saleCount, model.images, ggListPopupWindow.spec, ggListPopupWindow.specid, ggListPopupWindow.specPrice, ggListPopupWindow.choiceNum);
                }

                ggListPopupWindow.dismiss();
                List<TgGoodEntity> li1 = goodsListData.queryData();

                for (TgGoodEntity model : li1) {
                    cartotalNum = cartotalNum + model.num;
                }
                tv_shop_num.setText(cartotalNum + "");
                // The order total is the chosen spec's price times the quantity now stored for
                // that spec. For example, price 12.5 and a stored num of 2 give allPrice 25.0,
                // sent as the string "25.0". If no spec id matches, the total stays 0.
                for (int i = 0; i < model.specList.size(); i++) {
                    if (ggListPopupWindow.specid.equals(model.specList.get(i).specid)) {
                        TgGoodEntity tg1a = goodsListData.qureyBySpecId(model.specList.get(i).specid);
                        allPrice = model.specList.get(i).price * tg1a.num;
                    }
                }
                // The whole detail model is passed as a Serializable, together with the chosen
                // spec id, the total as a string, the flag "2", the delivery price and the shop
                // id.
                Intent intent = new Intent(this, TGSubOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                intent.putExtra("SPECID", ggListPopupWindow.specid);
                intent.putExtra("ALL", allPrice + "");
                intent.putExtra("tz", "2");
                intent.putExtra("ps", model.distributionPrice);
                intent.putExtra("shopid", model.shopid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Request code for the cart list page.
     */
    private static final int CAR_CODE = 21;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 from a returned page triggers a badge recount; the request code is not
        // checked. An empty cart hides the badge and restores the plain cart icon.
        if (resultCode == 20) {
            List<TgGoodEntity> li = goodsListData.queryData();
            if (li != null && li.size() > 0) {
                for (TgGoodEntity model1 : li) {
                    cartotalNum = cartotalNum + model1.num;
                }
            } else {
                tv_shop_num.setVisibility(View.GONE);
                tv_car.setImageResource(R.drawable.car_tg_icon);
                cartotalNum = 0;
            }
            tv_shop_num.setText(cartotalNum + "");
        }

    }

    /**
     * Loads share content from the server into shareGoodModel, which shareToQQKJ takes as its
     * input; a null body shows a network-error toast, and the failure callback does nothing.
     */
    public void goodShare() {

        SdjNetWorkManager.goodShare(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg != null) {
                    shareGoodModel = (ShareGoodModel) msg.getData();

                } else {
                    Toast.makeText(TGDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });

    }

    /**
     * Builds Weibo share parameters from the detail's share bean. The text falls back to a default
     * label when content is null or empty, and the image URL is taken from model.url, with a fixed
     * icon URL used only when it is null.
     */
    private void shareToSina(final TgGoodDetailModel.sharBean model) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(model.title);
        sp.setUrl(model.url);
        sp.setText(!StringUtil.isNullOrEmpty(model.content) ? model.content : "便民优选");
        String imgUrl = model.url;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://cdn.example/app_icon.png");
        }
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform arg0, int arg1) {
                Toast.makeText(TGDetailActivity.this, "取消分享",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                // The bean is attached as obj, but the handler does not read it and simply redraws
                // the page from model.
                Message message = Message.obtain();
                message.obj = model;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.e("Test", arg2.getMessage(), arg2);
                Toast.makeText(TGDetailActivity.this, "分享出错",
                        Toast.LENGTH_SHORT).show();
            }
        });
        sinaWeibo.share(sp);
    }

    /**
     * Shares to a WeChat chat as a web-page card (SHARE_WEBPAGE) that links to url; unlike the
     * Moments variant, the title has no fallback.
     */
    private void shareToWechat(TgGoodDetailModel.sharBean model) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(model.title);
        sp.setUrl(model.url);
        sp.setTitleUrl(model.url);
        sp.setText(!StringUtil.isNullOrEmpty(model.content) ? model.content : "便民优选");
        String imgUrl = model.url;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://cdn.example/app_icon.png");
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.e("Test", arg2.getMessage(), arg2);
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                Log.d("Test", "onComplete");
                // On completion, every key and value in the platform's result map is logged.
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        wechat.share(sp);
    }

    /**
     * Shares to WeChat Moments as a web-page card; both title and text fall back to the default
     * label when null or empty.
     */
    private void shareToWechatfriend(TgGoodDetailModel.sharBean model) {
        WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
        wechatMoments.setTitle(!StringUtil.isNullOrEmpty(model.title) ? model.title : "便民优选");
        wechatMoments.setUrl(model.url);
        wechatMoments.setText(!StringUtil.isNullOrEmpty(model.content) ? model.content : "便民优选");
        String imgUrl = model.url;
        if (imgUrl != null) {
            wechatMoments.setImageUrl(imgUrl);
        } else {
            wechatMoments.setImageUrl("http://cdn.example/app_icon.png");
        }

        wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
        Platform Moments = ShareSDK.getPlatform(WechatMoments.NAME);

        Moments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                for (Map.Entry<String, Object> entry : arg2.entrySet()) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        Moments.share(wechatMoments);
    }

    /**
     * QQ share with the same title, text and image rules as the WeChat chat share; the listener
     * only logs errors.
     */
    private void shareToQQ(TgGoodDetailModel.sharBean model) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(model.title);
        sp.setUrl(model.url);
        sp.setTitleUrl(model.url); // 标题的超链接
        sp.setText(!StringUtil.isNullOrEmpty(model.content) ? model.content : "便民优选");
        String imgUrl = model.url;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://cdn.example/app_icon.png");
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.e("Test", arg2.getMessage(), arg2);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        qq.share(sp);
    }


    /**
     * Shares a ShareGoodModel, as loaded by goodShare, to QZone. The title is fixed, the text
     * falls back to the default label when desc is empty, and the image comes from imgUrl with the
     * icon URL as the fallback.
     */
    private void shareToQQKJ(ShareGoodModel model) {
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle("便民优选");
        sp.setUrl(model.url);
        sp.setTitleUrl(model.url); // 标题的超链接
        sp.setText(!StringUtil.isNullOrEmpty(model.desc) ? model.desc : "便民优选");
        String imgUrl = model.imgUrl;
        if (imgUrl != null) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://cdn.example/app_icon.png");
        }
        Platform qq = ShareSDK.getPlatform(QZone.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        qq.share(sp);
    }


}
