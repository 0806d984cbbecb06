/*
 * Shows one shop's page: it reads the shop id and display values from the launching Intent,
 * requests the shop detail from the network, and fills the header, activity summary and price
 * labels from the response. Cart totals come from a local database through the static SetNum,
 * which runs after each detail response and on every onResume. SetNum compares the sum with the
 * start price from the latest response and switches the checkout button between a grey
 * minimum-price label and an orange checkout label. The views and cart state that SetNum and
 * setRedNumber touch are static fields, so they point at whichever instance last ran initView and
 * initData. Calling the shop goes through showLXSJ and requestPermission, which together place the
 * call either at once or when the CALL_PHONE grant arrives.
 */
package com.norsanor.agencymanager.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.HDAdapter;
import com.norsanor.agencymanager.adapter.MyFragPagerAdapter;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.MenuPopwindowBean;
import com.norsanor.agencymanager.bean.StoreDetailBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.dialog.CurrencyDialog;
import com.norsanor.agencymanager.fragment.GoodsFragment;
import com.norsanor.agencymanager.fragment.SecondFragment;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.shopcar.ShopCartDialog;
import com.norsanor.agencymanager.utils.AndroidWorkaround;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.view.MenuPopwindow;
import com.norsanor.agencymanager.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 店铺详情
 */
public class StoreActivityDetail extends AppCompatActivity implements ShopCartDialog.ShopCartDialogImp,OnClickListener {

    private RelativeLayout name_container, hd_relative, search_ll;
    private TextView tv_store_name, search;
    private ImageView img_back, img_more, shop_title;
    private ViewPager viewpager;
    private ImageView image;
    private TextView qs_money, ps_money, tv_activity_num, tv_activity_tb, tv_activity_content, dialog_qs, dialog_ps, tv_bottom_stary_price, dialog_ps_time, shop_name, shoptime, tv_rank, tv_shop_name;
    /**
     * Static so the static SetNum can relabel and recolour the checkout button without an
     * instance. initView rebinds it on every creation.
     */
    private static TextView tv_gm_button;

    private XCRoundRectImageView iv_shop;
    /**
     * like stays "0" until a detail response supplies the shop's value. It is forwarded to
     * StoreDetailActivity.
     */
    private String shopid, shopName, like = "0";
    /**
     * Start and delivery prices from the latest detail response. They are also written to
     * SharePrefHelper.
     */
    private static String qsmoney, psmoney;
    private ImageView imgx; // 活动提示框x
    /**
     * Cart badge. It is shown or hidden by SetNum and setRedNumber.
     */
    private static TextView tv_shop_num;
    /**
     * Replaced by a new empty list at the start of each storeDetail call and filled with at most
     * that response's bean. SetNum reads only element 0 and skips the button update while the list
     * is empty.
     */
    private static List<StoreDetailBean> qsMoney; // 判断购买金额是否大于起送价
    private List<Fragment> fragments;
    private SecondFragment secondFragment;
    private GoodsFragment goodsFragment;
    AlertDialog dialog, dialog_lxsj; // 全部活动
    private HDAdapter hdadapter;
    private ListView listview;

    private StoreDetailBean bean;
    private MyFragPagerAdapter myFragPagerAdapter;
    /**
     * Running cart totals. SetNum resets them to zero and recomputes them from the database on
     * each call, so they never carry over between calls.
     */
    private static double all_money = 0.00;
    private static int all = 0;
    private static ImageView img_car;
    private static TextView tv_goods_money;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private CurrencyDialog setDialog;
    CurrencyDialog currencyDialog, setdialog;

    /**
     * Assigned in initData. goodsList holds the rows of the last SetNum query, and the checkout
     * click tests it for emptiness.
     */
    private static CarInfoDao infoData;
    private static List<DataBaseEntity> goodsList;
    private String ps, headUrl;
    /**
     * Start price from the QS extra. It labels the checkout button until a detail response arrives
     * and is passed on to the search screen.
     */
    private static String qs;
    private ImageView img1, img2, img3, img4, img5, return_img;
    /**
     * Each of these keeps this default unless the matching TYPE or GOODID extra is present. The
     * value is then forwarded to the fragments in the argument bundle.
     */
    private String url, mobile, typeId = "typeId";
    private String mGoodId = "0"; // 商品id

    /**
     * Holds the last blurred header drawable delivered by Glide for the app bar background.
     */
    private GlideDrawable resource1;
    private MyDialog loadDialog;

    private SharePrefHelper mSh;
    private Toolbar toolbar;
    private CollapsingToolbarLayout coordinator_Layout;
    private RelativeLayout head_layout;
    private RelativeLayout rl_shophead;
    private AppBarLayout app_bar_layout;
    private MenuPopwindow pw; //弹出框
    /**
     * Parallel arrays: index i pairs an icon with a label. The menu positions 0 and 1 built from
     * them are the cases handled in setToolBarReplaceActionBar.
     */
    int[] icons = {R.drawable.lxsj_img, R.drawable.jb_img}; //图片
    String[] texts = {"联系商家", "投诉商家"};


    /**
     * The order is layout, then initView, then initData. initView binds the views and starts the
     * detail request, and initData sets up the cart DAO before the asynchronous response can reach
     * SetNum.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_detail);

        //如果有虚拟按键，就设置一个监听
        if (AndroidWorkaround.checkDeviceHasNavigationBar(StoreActivityDetail.this)) {
            // Only applied on devices that report a virtual navigation bar.
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        initView();
        initData();
    }

    /**
     * Callback required by ShopCartDialog.ShopCartDialogImp. Nothing is done here.
     */
    @Override
    public void dialogDismiss() {
    }

    /**
     * Wires the toolbar's navigation icon to close the screen and the more icon to open a two-item
     * popup menu.
     */
    private void setToolBarReplaceActionBar() {
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        img_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu list is rebuilt and a new popup is created on every tap, so no popup
                // state survives between taps.
                List<MenuPopwindowBean> list = new ArrayList<>();
                for (int i = 0; i < icons.length; i++) {
                    MenuPopwindowBean bean = new MenuPopwindowBean();
                    bean.setIcon(icons[i]);
                    bean.setText(texts[i]);
                    list.add(bean);
                }
                pw = new MenuPopwindow(StoreActivityDetail.this, list);

                pw.setOnItemClick(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // mobile is filled from the tel field of the detail response.
                                // Before that response arrives it keeps its default value.
                                showLXSJ(mobile, "取消", "呼叫");  //拨打商家的电话
                                pw.dismiss();
                                break;
                            case 1:
                                // The second item reuses the same call dialog with a fixed number
                                // instead of the shop's tel.
                                showLXSJ("4000000000", "取消", "呼叫");
                                pw.dismiss();
                                break;
                        }
                    }
                });

                pw.showPopupWindow(img_more);

            }
        });
    }

    /**
     * Shows the collapsed toolbar title and the small store name once the app bar has scrolled
     * past half of the header height.
     */
    private void setTitleToCollapsingToolbarLayout() {

        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and grows negative while collapsing. With a
                // 400px header the threshold is -200, so an offset of -250 shows the title and
                // -150 hides it. Integer division truncates, so a 401px header also gives -200.
                if (verticalOffset <= -head_layout.getHeight() / 2) {
                    coordinator_Layout.setTitle("协议只写饱饭阿斯顿飞");
                    tv_store_name.setVisibility(View.VISIBLE);
                    // While expanded the title is made transparent, so only the collapsed toolbar
                    // shows it in white.
                    coordinator_Layout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent)); //設置還沒收縮時狀態下字體顔色
                    coordinator_Layout.setCollapsedTitleTextColor(getResources().getColor(R.color.white)); //設置收縮後Toolbar上字體的顔色
                } else {
                    coordinator_Layout.setTitle("");
                    tv_store_name.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Each extra is read only when present; otherwise the field keeps its declared default, which
     * is null for the id, prices, head URL and name. The views are then bound, the toolbar and
     * collapse behaviour are wired, and the detail request is sent last so every view it fills
     * already exists.
     */
    public void initView() {
        ShareSDK.initSDK(this);
        mSh = SharePrefHelper.getInstance();
        if (getIntent().hasExtra("SHOPID")) {
            shopid = getIntent().getStringExtra("SHOPID");
        }
        if (getIntent().hasExtra("PS")) {
            ps = getIntent().getStringExtra("PS");
        }
        if (getIntent().hasExtra("QS")) {
            qs = getIntent().getStringExtra("QS");
        }
        if (getIntent().hasExtra("HEAD")) {
            headUrl = getIntent().getStringExtra("HEAD");
        }
        if (getIntent().hasExtra("NAME")) {
            shopName = getIntent().getStringExtra("NAME");
        }
        if (getIntent().hasExtra("TYPE")) {
            typeId = getIntent().getStringExtra("TYPE");
        }
        if (getIntent().hasExtra("GOODID")) {
            mGoodId = getIntent().getStringExtra("GOODID");
        }
        name_container = (RelativeLayout) findViewById(R.id.name_container);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_more = (ImageView) findViewById(R.id.img_more);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        image = (ImageView) findViewById(R.id.image);
        iv_shop = (XCRoundRectImageView) findViewById(R.id.iv_shop);
        rl_shophead = (RelativeLayout) findViewById(R.id.rl_shophead);
        // Both the shop header row here and name_container (wired in initData) are routed to
        // onClick, where they open the same detail screen.
        rl_shophead.setOnClickListener(this);


        head_layout = (RelativeLayout) findViewById(R.id.head_layout);
        coordinator_Layout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        app_bar_layout = (AppBarLayout) findViewById(R.id.app_bar_layout);


        tv_bottom_stary_price = (TextView) findViewById(R.id.tv_bottom_stary_price);
        tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        img_car = (ImageView) findViewById(R.id.shop_img_car);
        tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);

        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        qs_money = (TextView) findViewById(R.id.qs_money);
        ps_money = (TextView) findViewById(R.id.ps_money);
        tv_activity_num = (TextView) findViewById(R.id.tv_activity_num);
        tv_activity_tb = (TextView) findViewById(R.id.tv_activity_tb);
        tv_activity_content = (TextView) findViewById(R.id.tv_activity_content);
        hd_relative = (RelativeLayout) findViewById(R.id.hd_relative);
        search = (TextView) findViewById(R.id.search); // 搜索文字
        search_ll = (RelativeLayout) findViewById(R.id.search_ll); // 搜索框点击事件


        setToolBarReplaceActionBar();
        setTitleToCollapsingToolbarLayout();
        // This first load uses the HEAD extra or the placeholder image. storeDetail reloads it
        // once the server's headPic is known.
        loadBlurAndSetStatusBar();

        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        return_img = (ImageView) findViewById(R.id.return_img);
        return_img.setOnClickListener(this);
        // The request is asynchronous; its callback fills the views later on.
        storeDetail(shopid);

    }

    // 联系商家
    public void showLXSJ(final String content, String no, String yes) {

        // The content view is set after show(), because showing an AlertDialog installs its own
        // layout into the window, which would replace a view set earlier.
        dialog_lxsj = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_order, null);
        dialog_lxsj.show();
        dialog_lxsj.getWindow().setContentView(view);
        TextView text = (TextView) view.findViewById(R.id.tv_content);
        // The number itself is the dialog's message, and the same string is dialled with a tel:
        // URI on confirm.
        text.setText(content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        // 取消
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog_lxsj.dismiss();
            }
        });
        TextView tv_clear = (TextView) view.findViewById(R.id.yes);
        tv_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The call is placed only once CALL_PHONE is granted, because ACTION_CALL needs it.
                // If the answer arrives later, the consumer in requestPermission places the call.
                // The dialog is dismissed either way.
                if (requestPermission()) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + content));
                    startActivity(intent);
                } else {
                    // Remembered for the permission consumer. requestPermission clears this field
                    // on entry, so it is set only after that call has returned false.
                    pendingTel = content;
                }
                dialog_lxsj.dismiss();
            }
        });

    }


    /**
     * 加载高斯模糊的店铺头图，作为标题栏的背景和收缩后的遮罩
     */
    private void loadBlurAndSetStatusBar() {
        // Skipped while the activity is finishing, since Glide would load into views that are
        // going away.
        if (!this.isFinishing()) {
            // With no head URL, the drawable no_good_img is blurred instead, so the header never
            // stays without a background.
            if (StringUtil.isNullOrEmpty(headUrl)) {
                // Two separate blurred loads (radius 25) are issued. This first one becomes the
                // app bar background.
                Glide.with(this)
                        .load(R.drawable.no_good_img)
                        .bitmapTransform(new BlurTransformation(this, 25))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                resource1 = resource;
                                app_bar_layout.setBackground(resource);
                            }
                        });

                // The second copy becomes the collapsing layout's scrim, which is drawn once the
                // toolbar is collapsed.
                Glide.with(this)
                        .load(R.drawable.no_good_img)
                        .bitmapTransform(new BlurTransformation(this, 25))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                coordinator_Layout.setContentScrim(resource);
                            }
                        });
            } else {

                Glide.with(this)
                        .load(headUrl)
                        .bitmapTransform(new BlurTransformation(this, 25))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                resource1 = resource;
                                app_bar_layout.setBackground(resource);
                            }
                        });

                Glide.with(this)
                        .load(headUrl)
                        .bitmapTransform(new BlurTransformation(this, 25))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                coordinator_Layout.setContentScrim(resource);
                            }
                        });
            }
        }
    }

    /**
     * A positive count only makes the badge visible and leaves its text as it is. Zero or a
     * negative count writes the number and then hides the badge.
     */
    public static void setRedNumber(int count) {

        if (count > 0) {
            tv_shop_num.setVisibility(View.VISIBLE);
        } else {
            tv_shop_num.setText(count + "");
            tv_shop_num.setVisibility(View.GONE);
        }

    }

    // 店铺详情
    public void storeDetail(final String shopId) {

        // A fresh list means SetNum cannot compare against a start price from an earlier shop or
        // response.
        qsMoney = new ArrayList<>();
        // The loading dialog is dismissed and nulled on every response path and on failure, so a
        // later call starts with a new one.
        loadDialog = MyDialog.showDialog(this);
        loadDialog.show();

        SdjNetWorkManager.getStoreDetail(shopId, new Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                // A response counts as a success only when the body is present and retValue is
                // above zero. Any other case goes to the toast branch.
                if (msg != null && msg.getRetValue() > 0) {
                    if (msg != null) {
                        if (msg.getData() != null) {

                            bean = (StoreDetailBean) msg.getData();
                            if (bean.data != null) {

                                // Adding the bean before SetNum at the end of this block lets
                                // SetNum use this response's startPrice for the button.
                                qsMoney.add(bean); // 起送价
                                mSh.setStoreType(bean.data.type);//店铺类型
                                tv_shop_name.setText(bean.data.name);
                                tv_store_name.setText(bean.data.name);

                                if (bean.data.activities != null && bean.data.activities.size() > 0) {

                                    // The count label shows the number of activities, and the
                                    // content line shows only the first activity. With no
                                    // activities, both the count and the tag are hidden.
                                    tv_activity_num.setText(bean.data.activities.size() + "个活动");
                                    tv_activity_content.setText(bean.data.activities.get(0).content);
                                    tv_activity_tb.setVisibility(View.VISIBLE);
                                    tv_activity_num.setVisibility(View.VISIBLE);

                                } else {

                                    tv_activity_tb.setVisibility(View.GONE);
                                    tv_activity_num.setVisibility(View.GONE);
                                }

                                headUrl = bean.data.headPic;
                                // Reloads the blurred header with the server's picture, which may
                                // differ from the HEAD extra.
                                loadBlurAndSetStatusBar();
                                search.setText("搜索店内商品，共" + bean.data.goodsnum + "种");
                                imageLoader.displayImage(bean.data.headPic, iv_shop, options);
                                url = bean.data.headPic;
                                like = bean.data.like;
                                mobile = bean.data.tel;
                                qsmoney = bean.data.startPrice;
                                psmoney = bean.data.distributionPrice;
                                // Persists the delivery and start prices so other screens can read
                                // them from SharePrefHelper.
                                mSh.setStorePs(psmoney);
                                mSh.setStoreQs(qsmoney);

                                qs_money.setText("起送 ¥" + bean.data.startPrice);
                                ps_money.setText("配送 ¥" + bean.data.distributionPrice);

                                // Recomputes the cart totals now that qsMoney holds the start
                                // price. Before this point SetNum could not set the button state.
                                SetNum(shopId);

                            }
                        }
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                            loadDialog = null;
                        }
                    }
                } else {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                    // Uses the server's message when a body exists, otherwise a generic network
                    // error text.
                    Toast.makeText(StoreActivityDetail.this, msg != null ? msg.getRetMessage() : "网络错误，请检查网络", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                Toast.makeText(StoreActivityDetail.this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
            }
        });

    }

    // 全部活动弹出的dialog
    public void showDialog() {

        // Does nothing until the detail response has arrived, since every field below comes from
        // bean.data.
        if (bean == null || bean.data == null) {
            return;
        }
        if (bean != null) {

            // The activities list may be null or empty; HDAdapter receives it unchanged.
            hdadapter = new HDAdapter(this, bean.data.activities);
        } else {

            hdadapter = new HDAdapter(this, null);
        }
        // As in showLXSJ, the custom view is attached after show() at the end of this method.
        dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).create();
        View view = View.inflate(this, R.layout.diaog_allhd, null);

        shop_title = (ImageView) view.findViewById(R.id.shop_title);
        imageLoader.displayImage(url, shop_title, options);
        shop_name = (TextView) view.findViewById(R.id.shop_name);
        shop_name.setText(bean.data.name);
        dialog_qs = (TextView) view.findViewById(R.id.dialog_qs);
        dialog_qs.setText("起送 ¥" + bean.data.startPrice);
        dialog_ps = (TextView) view.findViewById(R.id.dialog_ps);
        dialog_ps.setText("配送 ¥" + bean.data.distributionPrice);
        dialog_ps_time = (TextView) view.findViewById(R.id.dialog_ps_time);
        dialog_ps_time.setText(bean.data.deliverTime + "分钟");
        shoptime = (TextView) view.findViewById(R.id.shoptime);
        shoptime.setText("营业时间： " + bean.data.shopTime);
        tv_rank = (TextView) view.findViewById(R.id.tv_rank);
        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);
        img3 = (ImageView) view.findViewById(R.id.img3);
        img4 = (ImageView) view.findViewById(R.id.img4);
        img5 = (ImageView) view.findViewById(R.id.img5);

        // The rank text is shown as received. The star row uses the rank rounded to the nearest
        // integer.
        String rank = bean.data.rank;
        if (!TextUtils.isEmpty(rank)) {

            tv_rank.setText(rank);

            // Example: "3.6" parses to 3.6 and rounds to 4, giving four item_star1 images and one
            // item_star2. "2.4" rounds to 2.
            int value = (int) Math.round(Double.parseDouble(rank));
            switch (value) {
                case 0:
                    img1.setImageResource(R.drawable.item_star2);
                    img2.setImageResource(R.drawable.item_star2);
                    img3.setImageResource(R.drawable.item_star2);
                    img4.setImageResource(R.drawable.item_star2);
                    img5.setImageResource(R.drawable.item_star2);
                    break;
                case 1:
                    img1.setImageResource(R.drawable.item_star1);
                    img2.setImageResource(R.drawable.item_star2);
                    img3.setImageResource(R.drawable.item_star2);
                    img4.setImageResource(R.drawable.item_star2);
                    img5.setImageResource(R.drawable.item_star2);
                    break;
                case 2:
                    img1.setImageResource(R.drawable.item_star1);
                    img2.setImageResource(R.drawable.item_star1);
                    img3.setImageResource(R.drawable.item_star2);
                    img4.setImageResource(R.drawable.item_star2);
                    img5.setImageResource(R.drawable.item_star2);
                    break;
                case 3:
                    img1.setImageResource(R.drawable.item_star1);
                    img2.setImageResource(R.drawable.item_star1);
                    img3.setImageResource(R.drawable.item_star1);
                    img4.setImageResource(R.drawable.item_star2);
                    img5.setImageResource(R.drawable.item_star2);
                    break;
                case 4:
                    img1.setImageResource(R.drawable.item_star1);
                    img2.setImageResource(R.drawable.item_star1);
                    img3.setImageResource(R.drawable.item_star1);
                    img4.setImageResource(R.drawable.item_star1);
                    img5.setImageResource(R.drawable.item_star2);
                    break;
                case 5:
                    img1.setImageResource(R.drawable.item_star1);
                    img2.setImageResource(R.drawable.item_star1);
                    img3.setImageResource(R.drawable.item_star1);
                    img4.setImageResource(R.drawable.item_star1);
                    img5.setImageResource(R.drawable.item_star1);
                    break;
                // Rounded values outside 0 to 5 leave the star images as the layout defines them.
                default:
                    break;
            }
        }


        listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(hdadapter);
        imgx = (ImageView) view.findViewById(R.id.imgx);
        imgx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setContentView(view);
    }

    /**
     * 设置总的商品数
     */
    public static void SetNum(String shopid) {
        all = 0;
        all_money = 0.00;
        goodsList = infoData.queryData(shopid);
        if (goodsList != null && goodsList.size() > 0) {
            tv_shop_num.setVisibility(View.VISIBLE);
            img_car.setImageResource(R.drawable.shop_car_yes);
            for (int i = 0; i < goodsList.size(); i++) {
                // A row with a non-zero specnum is counted by its spec quantity and spec price,
                // otherwise by num and price. Example: rows (specnum 2, specprice 3.5) and
                // (specnum 0, num 1, price 4) give all = 3 and all_money = 7.0 + 4.0 = 11.0.
                if (goodsList.get(i).specnum != 0)//有规格
                {
                    all = goodsList.get(i).specnum + all;
                    // Each product goes through mul so the per-row product avoids binary rounding
                    // such as 0.1 times 3 giving 0.30000000000000004.
                    all_money = all_money + mul(Double.valueOf(goodsList.get(i).specnum), Double.valueOf(goodsList.get(i).specprice));
                } else {
                    all = goodsList.get(i).num + all;
                    all_money = all_money + mul(Double.valueOf(goodsList.get(i).num), Double.valueOf(goodsList.get(i).price));
                }

            }
        } else {
            img_car.setImageResource(R.drawable.shop_car_no);
            tv_shop_num.setVisibility(View.GONE);
        }

        // The text is always written, even when the badge is hidden, so it shows 0 for an empty
        // cart.
        tv_shop_num.setText(all + "");

        // getNum keeps two decimals, so a total of 11.0 is shown as 11.0 and 7.126 as 7.13.
        tv_goods_money.setText("总计：￥" + getNum(all_money));

        if (qsMoney.size() > 0) {

            Log.e("*******1111111", all_money + "------" + Double.valueOf(qsMoney.get(0).data.startPrice));
            // Example: a startPrice of "20" with all_money 11.0 gives the grey "￥20起送" label, and
            // 25.0 gives the orange "去结算" label.
            if (all_money >= Double.valueOf(qsMoney.get(0).data.startPrice)) {

                tv_gm_button.setText("去结算");
                tv_gm_button.setBackgroundColor(Color.rgb(249, 158, 32));
            } else {
                tv_gm_button.setText("￥" + qsMoney.get(0).data.startPrice + "起送");
                tv_gm_button.setBackgroundColor(Color.rgb(204, 204, 204));

            }
        }

    }

    /**
     * Runs after initView, so the views exist. It creates the cart DAO, the image loader and the
     * fragment pager, and wires the checkout, activity and search clicks.
     */
    private void initData() {
        goodsList = new ArrayList<>();
        infoData = CarInfoDao.getInstance(this);
        name_container.setOnClickListener(this);
        // 初始化imageLoader
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault(StoreActivityDetail.this));
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving the memory
        // for cached shop images. img_zw is shown for empty URIs and for failed loads.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_zw) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_zw) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        fragments = new ArrayList<Fragment>();
        secondFragment = new SecondFragment();  // 商家
        goodsFragment = new GoodsFragment();  // 商品

        // One bundle is shared by both fragments and carries the values read from the Intent in
        // initView.
        Bundle bundle = new Bundle();
        bundle.putString("SHOPID", shopid);
        bundle.putString("PS", ps);
        bundle.putString("QS", qs);
        bundle.putString("HEAD", headUrl);
        bundle.putString("NAME", shopName);
        bundle.putString("TYPE", typeId);
        bundle.putString("GOODID", mGoodId);

        secondFragment.setArguments(bundle);
        goodsFragment.setArguments(bundle);

        // The pager holds a single page, the goods fragment.
        fragments.add(goodsFragment);
        myFragPagerAdapter = new MyFragPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(myFragPagerAdapter);

        app_bar_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
            }
        });
        // These labels come from the PS and QS extras. SetNum replaces the button text once cart
        // totals and the detail response are available.
        tv_bottom_stary_price.setText("配送费:￥" + ps);
        tv_gm_button.setText("￥" + qs + "起送");
        tv_gm_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checkout needs a non-empty cart from the last SetNum query and a loaded start
                // price. If no start price has loaded, the tap does nothing.
                if (goodsList != null && goodsList.size() > 0) {

                    if (bean != null) {
                        if (bean.data != null) {
                            if (bean.data.startPrice != null) {


                                // The same rule SetNum uses for the button colour. For example,
                                // 11.0 against "20" shows the below-minimum toast.
                                if (all_money >= Double.valueOf(bean.data.startPrice)) {

                                    Intent intent;
                                    if (mSh.getLoginSuccess()) {
                                        intent = new Intent(StoreActivityDetail.this, SubOrderActivity.class);
                                        // The total travels as a string, e.g. "11.0", alongside
                                        // the delivery fee and the shop's picture and name.
                                        intent.putExtra("ALL", "" + all_money);
                                        intent.putExtra("PS", ps);
                                        intent.putExtra("shopid", shopid);
                                        intent.putExtra("SHOPPIC", bean.data.headPic);
                                        intent.putExtra("SHOPNAME", bean.data.name);
                                        intent.putExtra("tz", "0");
                                    } else {
                                        // Users who are not logged in are sent to the login screen
                                        // instead of the order screen.
                                        intent = new Intent(StoreActivityDetail.this, LoginActivity.class);
                                        intent.putExtra("isFirst", "100");
                                    }
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(StoreActivityDetail.this, "商品总价格低于起送价", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                } else {
                    Toast.makeText(StoreActivityDetail.this, "请选择商品", Toast.LENGTH_SHORT).show();
                }

            }
        });

        hd_relative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出全部活动 dialog
                showDialog();
            }
        });

        search_ll.setOnClickListener(new OnClickListener() {      // 搜索框点击事件

            @Override
            public void onClick(View v) {

            }
        });

        search.setOnClickListener(new OnClickListener() {         // 点击搜索文字

            @Override
            public void onClick(View v) {
                // Search is login-gated. The search screen receives the shop id, prices, head URL
                // and name from the launch extras.
                if (mSh.getLoginSuccess()) {

                    Intent intent = new Intent(StoreActivityDetail.this, ShopSearchActivity.class);
                    intent.putExtra("shopid", shopid);
                    intent.putExtra("qs", qs);
                    intent.putExtra("ps", ps);
                    intent.putExtra("head", headUrl);
                    intent.putExtra("name", shopName);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(StoreActivityDetail.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns the SHOPID extra, or null if the Intent had none.
     */
    public String getShopid() {

        return shopid;
    }

    /**
     * Recomputes cart totals every time the screen comes to the front, so rows changed in other
     * screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume qsMoney is still empty, so only the badge and total change, not the
        // button.
        SetNum(shopid);
        // Runs after SetNum on each resume; showTC itself decides whether the promotion dialog
        // appears.
        showTC();
    }

    /*
     * 精确乘法 v1乘数 v2乘数
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /*
     * 转换函数（格式）num 要转换的数字 保留2位小数
     */
    public static double getNum(double num) {
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        return Double.parseDouble(df.format(num));
    }

    @Override
    public void onClick(View v) {

        // The back image closes the screen. The header row and the name container open the shop's
        // detail screen, but only after bean.data has loaded.
        switch (v.getId()) {

            case R.id.return_img:  // 返回

                finish();

                break;

            case R.id.rl_shophead:  // 商家店铺详情页
            case R.id.name_container:

                if (bean == null || bean.data == null) {
                    break;
                }
                Intent intent = new Intent(StoreActivityDetail.this,StoreDetailActivity.class);
                intent.putExtra("SHOPID", shopid);
                intent.putExtra("like", like);
                intent.putExtra("NAME", shopName);
                // Passes the share field of the loaded detail to the next screen.
                intent.putExtra("BEAN", bean.data.share);
                startActivity(intent);

                break;
        }
    }

    // 特惠弹窗
    private void showTC() {

        if (mSh.getTC().equals("1") && mSh.getShowOnce()) {
            currencyDialog = new CurrencyDialog.Builder(this)
                    .setContentView(R.layout.tc_dialog_layout)
                    .setAnimation(R.style.dialog_from_top)
                    .setOnClickListener(R.id.tc_del, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currencyDialog.dismiss();
                        }
                    })
                    .fromTop(dp2px(this, 155f))
                    .showDialog();

            // Clearing the flag keeps later onResume calls from showing the dialog again.
            mSh.setShowOnce(false);
        }

    }

    /**
     * Converts dp to pixels and rounds to the nearest integer. Example: 155dp at density 3.0 gives
     * 465.5, truncated to 465; at density 2.0 it gives 310.
     */
    private int dp2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    AppOpsManager appOpsManager;


    private static final int REQUES_PERMISSION_CODE = 1;//当前的请求类型

    /**
     * 申请权限，之前需要判断是否有权限
     */
    public boolean requestPermission() {

        // Cleared first, so a grant delivered while subscribe is still running dials nothing left
        // over from an earlier dialog. showLXSJ fills it only after this method returns false.
        pendingTel = null;
        new RxPermissions(this)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            appOpsManager = (AppOpsManager) StoreActivityDetail.this.getSystemService(Context.APP_OPS_SERVICE);
                            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), "com.norsanor.agencymanager");
                            if (mode == AppOpsManager.MODE_ALLOWED) {
                                isSuccess = true;
                            } else if (mode == AppOpsManager.MODE_IGNORED) {
                                isSuccess = false;
                            }
                            // 用户已授予该权限
                            isSuccess = true;
                            if (pendingTel != null) {
                                // Dials the number parked by showLXSJ when the grant arrives after
                                // this method has returned, then clears it so the call happens
                                // once.
                                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pendingTel)));
                                pendingTel = null;
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            isSuccess = false;
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            showSetDialog();
                            isSuccess = false;
                        }
                    }
                });

        // isSuccess is written only inside the consumer above, so this returns whatever value the
        // field holds when subscribe returns. A grant that arrives later places the pending call
        // from the consumer.
        return isSuccess;  //如果已经拥有权限
    }

    // 权限申请的dialog(用户打开权限)
    public void showSetDialog() {

        setdialog = new CurrencyDialog.Builder(this)
                .setContentView(R.layout.location_dialog)
                .setText(R.id.text_content, "请到设置中设置允许打电话")
                .setOnClickListener(R.id.set_text, new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // API 9 and above use the application details settings action with a
                        // package URI. Older versions open the settings app's InstalledAppDetails
                        // component directly.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", "com.norsanor.agencymanager", null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", "com.norsanor.agencymanager");
                        }
                        startActivity(intent);

                        // The prompt is dismissed after the settings activity is started.
                        setdialog.dismiss();

                    }
                })
                .showDialog();


    }

    private boolean isShowing = false;
    /**
     * Written by the permission consumer and read by requestPermission's return value.
     */
    private boolean isSuccess = false;
    /**
     * Number waiting to be dialled once CALL_PHONE is granted. It is null when no call is pending.
     */
    private String pendingTel;
}
