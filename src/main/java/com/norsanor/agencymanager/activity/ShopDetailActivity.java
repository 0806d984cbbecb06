/*
 * Shows one product's detail page and lets the user change how many of it sit in a local cart kept
 * per shop, then go on to place the order. initView reads the intent extras and requests the
 * product by its goodsid. When the response arrives, the returned model fills the banner, the text
 * fields and the counters. Products with specs are counted per spec in a dialog, and other
 * products through the plus and minus buttons on the page. Both paths write rows through
 * CarInfoDao and then call getNumber, which re-reads every row of the shop to recompute the count,
 * the total price and the checkout button. The model field stays null until that response
 * succeeds, and add, reduce, getNumber and the spec dialog all dereference it.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.ShopModel;
import com.norsanor.agencymanager.bean.StoreGoodsBean;
import com.norsanor.agencymanager.bean.StoreSearchBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.dialog.CurrencyDialog;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.shopcar.ShopCartDialog;
import com.norsanor.agencymanager.utils.BaseUtils;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.view.CycleViewPagerFragment;
import com.norsanor.agencymanager.view.GoodsViewGroup;
import com.norsanor.agencymanager.view.scollview.GradationScrollView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @descripiton:商品详情页
 */

public class ShopDetailActivity extends AppCompatActivity
        implements GradationScrollView.ScrollViewListener, GoodsViewGroup.OnGroupItemClickListener, ShopCartDialog.ShopCartDialogImp, View.OnClickListener {
    /**
     * Its scroll offset drives the fade of textView in onScrollChanged.
     */
    private GradationScrollView scrollView;
    private ListView listView;
    private TextView textView;
    private CoordinatorLayout detail_main;
    /**
     * Banner image views that setBanner rebuilds, padded at both ends so the pager can wrap
     * around.
     */
    private List<SimpleDraweeView> views = new ArrayList<>();
    private CycleViewPagerFragment ivBanner;
    CurrencyDialog currencyDialog;
    /**
     * Scroll distance over which the title bar fades from transparent to opaque.
     */
    private int height;
    private TextView food_name;
    private TextView food_price;
    private TextView type_tv;
    private LinearLayout add_linear;
    private TextView number_tv;
    private TextView tv_shop_num;
    private TextView tv_shop_num1;
    private TextView sell_number;
    private TextView good_js;
    private TextView mGoodsText;
    private TextView good_name;
    private TextView good_price;
    private TextView tv_goods_money;
    private TextView tv_bottom_stary_price;
    private TextView tv_gm_button;
    private TextView dialog_add_car;
    private ImageView dialog_add_img;
    private TextView dialog_number_tv;
    private ImageView dialog_reduce_img;
    private ImageView cancel;
    /**
     * Snapshot of every cart row for this shop. getNumber, reFreshRed and add re-read it, so after
     * each write it reflects the database as of the last refresh.
     */
    List<DataBaseEntity> goodsList;
    private CarInfoDao infoData;
    private ImageView shop_img_car, return_img, jia_img;
    /**
     * Set only when the SER_KEY extra is a StoreGoodsBean.goodsBean, and null for the other two
     * extra types.
     */
    private StoreGoodsBean.goodsBean bean;
    SharePrefHelper mSh;
    AlertDialog type_dialog;
    /**
     * Product detail from the server, and null until getGoodsDetail gets a successful response.
     */
    ShopModel.DataItems model;
    GoodsViewGroup myGridView;
    private String chooseText;
    private String shopid;
    private String ps_money, qs_money;
    private String head;
    private String name;
    /**
     * Used as an index into model.specs rather than as a spec id. It keeps its value between
     * openings of the spec dialog.
     */
    private int chooseID = 0;//规格的选择对应商品的ID
    private MyDialog loadDialog;


    //标识
    private int number;
    /**
     * Cart total for the whole shop. getNumber recomputes it, and the checkout button compares it
     * with qs_money.
     */
    private double all_money;
    /**
     * Item count over all rows of the shop, shown in the cart badge.
     */
    private int all_total;
    /**
     * Quantity of this product in its row without a spec.
     */
    private int good_all = 0;
    /**
     * Sum of the spec quantities of this product, shown on the spec badge.
     */
    private int speTotal = 0;

    int length;

    /**
     * 轮播图监听事件
     */
    private CycleViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment.ImageCycleViewListener() {
        // Handed to ivBanner.setData in setBanner as the click listener for every banner image.
        @Override
        public void onImageClick(Object info, int position, View imageView) {
            ivBanner.isCycle();
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A window feature has to be requested before setContentView; requesting it after the
        // content is set throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_food_detail);


        // initView also starts the detail request, so the page content arrives asynchronously
        // after onCreate returns.
        initView();


    }


    public void initView() {
        scrollView = (GradationScrollView) findViewById(R.id.scrollview);
        // The activity receives scroll events so the title bar can fade in as the page scrolls.
        scrollView.setScrollViewListener(this);
        listView = (ListView) findViewById(R.id.listview);
        textView = (TextView) findViewById(R.id.textview);
        // The banner is a fragment declared in the layout, so it is looked up through the fragment
        // manager instead of findViewById.
        ivBanner = (CycleViewPagerFragment) this.getSupportFragmentManager().findFragmentById(R.id.iv_banner);

        mSh = SharePrefHelper.getInstance();
        infoData = CarInfoDao.getInstance(this);
        detail_main = (CoordinatorLayout) findViewById(R.id.detail_main);


        //各种点击事件
        type_tv = (TextView) findViewById(R.id.type_tv);
        type_tv.setOnClickListener(this);


        tv_shop_num = (TextView) findViewById(R.id.spe_good_num);
        add_linear = (LinearLayout) findViewById(R.id.add_linear);
        number_tv = (TextView) findViewById(R.id.number_goos);


        /*车内数据*/
        List goods = new ArrayList();
        // The "SER_KEY" extra is required; its goodsid is what the detail request is made with at
        // the end of this method.
        // GoodsFragment hands its list row (StoreGoodsBean.goodsBean), SecondFragment its menu item
        // (ShopModel.DataItems), ShopSearchActivity its result row (StoreSearchBean); each carries
        // the goodsid.
        Object item = getIntent().getSerializableExtra("SER_KEY");
        bean = item instanceof StoreGoodsBean.goodsBean ? (StoreGoodsBean.goodsBean) item : null;


        // qs_money must end up holding numeric text. The checkout button and getNumber parse it
        // with Double.valueOf, which throws on null or non-numeric text.
        if (getIntent().hasExtra("PS"))
            ps_money = getIntent().getStringExtra("PS");

        if (getIntent().hasExtra("QS"))
            qs_money = getIntent().getStringExtra("QS");

        if (getIntent().hasExtra("shopid"))
            shopid = getIntent().getStringExtra("shopid");

        if (getIntent().hasExtra("head"))
            head = getIntent().getStringExtra("head");

        if (getIntent().hasExtra("name"))
            name = getIntent().getStringExtra("name");
        Log.e("name", "name---->" + name);


        good_name = (TextView) findViewById(R.id.good_name);
        sell_number = (TextView) findViewById(R.id.sell_number);
        good_price = (TextView) findViewById(R.id.good_price);
        good_js = (TextView) findViewById(R.id.good_js);
        mGoodsText = (TextView) findViewById(R.id.goods_text);
        // The minus button. Its layout id is addwidget, and onClick maps that id to reduce.
        jian_img = (ImageView) findViewById(R.id.addwidget);
        jian_img.setOnClickListener(this);
        jia_img = (ImageView) findViewById(R.id.jia_img);
        jia_img.setOnClickListener(this);
        shop_img_car = (ImageView) findViewById(R.id.shop_img_car);
        shop_img_car.setOnClickListener(this);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        tv_bottom_stary_price = (TextView) findViewById(R.id.tv_bottom_stary_price);
        // These labels use ps_money and qs_money, so the extras above have to be read first.
        tv_bottom_stary_price.setText("配送费:￥" + ps_money);
        tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);
        // Starting label. getNumber replaces it with the checkout text once the cart total reaches
        // qs_money.
        tv_gm_button.setText("￥" + qs_money + "起送");
        tv_gm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in goes to the login screen, and no total is checked.
                if (!mSh.getLoginSuccess()) {
                    Intent intent = new Intent(ShopDetailActivity.this, LoginActivity.class);
                    intent.putExtra("isFirst", "100");
                    startActivity(intent);
                } else {
                    Log.i("qaz", "onClick: " + all_money + "----" + qs_money);
                    // A zero total means getNumber found no priced rows, or the detail has not
                    // loaded yet.
                    if (all_money == 0) {
                        Toast.makeText(ShopDetailActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    } else {
                        // For example, with qs_money "20", a total of 19.5 shows the below-minimum
                        // toast and 20.0 opens the order screen.
                        if (all_money >= Double.valueOf(qs_money)) {
                            // The order screen gets the total as text together with the shop
                            // extras, and this page finishes so the user does not come back to it
                            // from there.
                            Intent it = new Intent(ShopDetailActivity.this, SubOrderActivity.class);
                            it.putExtra("ALL", all_money + "");
                            it.putExtra("PS", ps_money);
                            it.putExtra("shopid", shopid);
                            it.putExtra("SHOPPIC", head);
                            it.putExtra("SHOPNAME", name);
                            it.putExtra("tz", "0");
                            startActivity(it);
                            finish();
                        } else {
                            Toast.makeText(ShopDetailActivity.this, "商品总价格低于起送价", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        tv_shop_num1 = (TextView) findViewById(R.id.tv_shop_num);
        return_img = (ImageView) findViewById(R.id.return_img);
        return_img.setOnClickListener(this);


        // The goodsid comes from whichever of the three extra types was passed. Any object that is
        // neither goodsBean nor StoreSearchBean is cast to ShopModel.DataItems.
        getGoodsDetail(bean != null ? bean.goodsid : item instanceof StoreSearchBean ? ((StoreSearchBean) item).goodsid
                : ((ShopModel.DataItems) item).goodsid);
    }

    /**
     * Switches the page between spec mode and plain mode and fills in the text fields from model.
     */
    private void setMsg() {
        // With specs, the plus and minus row is hidden and quantities go through the spec dialog
        // opened by type_tv. Without specs, the row is shown and the spec controls are hidden.
        if (model.specs != null && model.specs.size() > 0) {
            type_tv.setVisibility(View.VISIBLE);
            tv_shop_num.setVisibility(View.VISIBLE);
            tv_shop_num.setVisibility(View.VISIBLE);
            add_linear.setVisibility(View.GONE);
        } else {
            type_tv.setVisibility(View.GONE);
            tv_shop_num.setVisibility(View.GONE);
            tv_shop_num.setVisibility(View.GONE);
            add_linear.setVisibility(View.VISIBLE);
        }
        good_name.setText(model.name);
        sell_number.setText("月售" + model.orderMonthCount + "单");
        // Shows the base price. Spec prices appear only inside the spec dialog.
        good_price.setText(model.price);
        // The description and its heading are hidden together when the description is empty or
        // null.
        if (!TextUtils.isEmpty(model.description)) {
            good_js.setText(model.description);
            good_js.setVisibility(View.VISIBLE);
            mGoodsText.setVisibility(View.VISIBLE);
        } else {
            good_js.setVisibility(View.GONE);
            mGoodsText.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the image URLs of the product and builds the wrapped view list for the cycling
     * pager.
     */
    private void setBanner(ShopModel.DataItems goodsBean) {
        List<String> imageS = new ArrayList<>();
        Log.i("qaz", "setBanner: " + (goodsBean.imgList == null ? 0 : goodsBean.imgList.size()));
        if (goodsBean.imgList != null && goodsBean.imgList.size() > 0) {
            for (int i = 0; i < goodsBean.imgList.size(); i++) {
                imageS.add(goodsBean.imgList.get(i).src);
                Log.i("qaz", "setBanner: "+goodsBean.imgList.get(i).src);
            }
        }
        views.clear();
        if (imageS == null)
            return;
        // For images A, B and C, views becomes C, A, B, C, A. The extra copies at each end let the
        // pager slide past the last or first image and wrap. A single image A gives A, A, A, and
        // no images leave views empty.
        if (imageS.size() > 0) {
            //将最后一个ImageView添加进来
            views.add(BaseUtils.getImageView(this, imageS.get(imageS.size() - 1)));
            for (int i = 0; i < imageS.size(); i++) {
                views.add(BaseUtils.getImageView(this, imageS.get(i)));
            }
            //将第一个ImageView添加进来
            views.add(BaseUtils.getImageView(this, imageS.get(0)));
        }
        //设置循环，在调用setData方法前调用
        if (imageS.size() > 1) {
            // With two or more images the banner cycles, auto-plays, shows indicators and accepts
            // swipes.
            ivBanner.setCycle(true);
//设置轮播
            ivBanner.setWheel(true);
//设置指示器的可见性
            ivBanner.setShowIndicators(true);
//设置是否可以触摸
            ivBanner.setScrollable(true);
        } else {
            // With one image or none, everything is switched off so the banner stays static.
            ivBanner.setCycle(false);
            ivBanner.setWheel(false);
            ivBanner.setShowIndicators(false);
            ivBanner.setScrollable(false);
        }
        // Receives both the padded views and the unpadded URL list, so views holds two more
        // entries than imageS whenever there is an image.
        ivBanner.setData(views, imageS, mAdCycleViewListener);
        ivBanner.setTime(3000);
        ivBanner.setIndicatorCenter();
    }


    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or above the top the bar is transparent. Between 0 and height the alpha grows
        // linearly: with height 400 and y 100, scale is 0.25 and alpha is 63. Past height the bar
        // is fully opaque.
        if (y <= 0) {
            textView.setBackgroundColor(Color.argb(0, 144, 151, 166));
        } else if (y > 0 && y <= height) {
            float scale = (float) y / height;
            float alpha = (255 * scale);
            textView.setTextColor(Color.argb((int) alpha, 255, 255, 255));
            textView.setBackgroundColor(Color.argb((int) alpha, 144, 151, 166));
        } else {
            textView.setBackgroundColor(Color.argb(255, 144, 151, 166));

        }
    }

    @Override
    public void dialogDismiss() {
        // ShopCartDialog calls this because showCart registers this activity. Quantities may have
        // changed in the cart, so the counters are recomputed.
        getNumber();
    }


    @Override
    public void onGroupItemClick(int m) {
        // m is the position of the tapped spec in model.specs, and the dialog price switches to
        // that spec.
        chooseID = m;
        chooseText = myGridView.getChooseText(m);
        food_price.setText(model.specs.get(chooseID).price);

        //规格选择数量的标识
        //如果已经有该规格的商品就显示加减计数器
        if (infoData.querSpec(model.specs.get(chooseID).specid).specnum != 0) {
            number = infoData.querSpec(model.specs.get(chooseID).specid).specnum;
            dialog_add_car.setVisibility(View.GONE);
            dialog_number_tv.setVisibility(View.VISIBLE);
            dialog_number_tv.setText(number + "");
            dialog_add_img.setVisibility(View.VISIBLE);
            dialog_reduce_img.setVisibility(View.VISIBLE);
        } else {
            dialog_add_car.setVisibility(View.VISIBLE);
            dialog_number_tv.setVisibility(View.GONE);
            dialog_add_img.setVisibility(View.GONE);
            dialog_reduce_img.setVisibility(View.GONE);
        }


    }

    /**
     * 规格dialog
     */
    public void showTypeDialog() {
        // Builds the spec picker from model.specs. It assumes at least one spec, since it reads
        // specs.get(0) and specs.get(chooseID).
        type_dialog = new AlertDialog.Builder(this).create();
        View v = View.inflate(this, R.layout.dialog_fl1, null);


        myGridView = (GoodsViewGroup) v.findViewById(R.id.myGridView);
        myGridView.addItemViews((ArrayList) model.specs, "TEVMODE");
        myGridView.setGroupClickListener(this);
        cancel = (ImageView) v.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog refreshes the spec badge on the page, since the spec counts
                // may have changed.
                reFreshRed();
                type_dialog.dismiss();
            }
        });
        food_name = (TextView) v.findViewById(R.id.food_name);
        food_name.setText(model.name);
        food_price = (TextView) v.findViewById(R.id.food_price);
        // Starts at the first spec's price; onGroupItemClick changes it when a spec is tapped.
        food_price.setText(model.specs.get(0).price);


        //初始化添加购物车和加减显示区域
        dialog_add_img = (ImageView) v.findViewById(R.id.add_img);
        dialog_number_tv = (TextView) v.findViewById(R.id.number_tv);
        dialog_reduce_img = (ImageView) v.findViewById(R.id.reduce_img);
        dialog_add_car = (TextView) v.findViewById(R.id.add_car);


        //添加按钮点击事
        dialog_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //以规格为标准
                number = infoData.querSpec(model.specs.get(chooseID).specid).specnum;
                number++;

                dialog_number_tv.setText(number + "");
                dialog_reduce_img.setVisibility(View.VISIBLE);
                dialog_number_tv.setVisibility(View.VISIBLE);
                // goodsList comes from the last getNumber or reFreshRed. Each write below is
                // followed by getNumber, so the next click sees the updated rows.
                if (goodsList != null && goodsList.size() > 0) {
                    for (int i = 0; i < goodsList.size(); i++) {
                        // An existing row for this spec is updated in place, and the method
                        // returns so that add2 does not insert a duplicate.
                        if (goodsList.get(i).specid.toString().equals(model.specs.get(chooseID).specid)) {
                            infoData.update2(model.goodsid, shopid, model.name,
                                    model.price, model.srcThumbs, model.stockTotal, model.specs.get(chooseID).specid, number, 0, 0);
                            getNumber();

                            return;
                        }

                    }


                    // No row for this spec exists yet, so a new one is inserted with the spec id,
                    // price, label and stock count.
                    infoData.add2(model.goodsid, shopid, model.name,
                            model.price, model.srcThumbs, model.stockTotal, model.specs.get(chooseID).specid, model.specs.get(chooseID).price, model.specs.get(chooseID).spec, model.specs.get(chooseID).stockCount, number, 0, 0);
                } else {
                    //添加商品
                    infoData.add2(model.goodsid, shopid, model.name,
                            model.price, model.srcThumbs, model.stockTotal, model.specs.get(chooseID).specid, model.specs.get(chooseID).price, model.specs.get(chooseID).spec, model.specs.get(chooseID).stockCount, number, 0, 0);

                }
                getNumber();

            }
        });

        dialog_reduce_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements from the stored count. For example, a stored 1 becomes 0 and takes
                // the delete branch.
                number = infoData.querSpec(model.specs.get(chooseID).specid).specnum;
                number--;
                dialog_number_tv.setText(number + "");

                // At zero or below, the row for the spec is deleted and the dialog falls back to
                // the add-to-cart button.
                if (number <= 0) {
                    dialog_reduce_img.setVisibility(View.GONE);
                    dialog_number_tv.setText("");
                    dialog_number_tv.setVisibility(View.GONE);
                    dialog_add_img.setVisibility(View.GONE);
                    dialog_add_car.setVisibility(View.VISIBLE);
                    dialog_number_tv.setText(number + "");
                    //删除商品
                    infoData.deleSpe(model.specs.get(chooseID).specid);
                    // Notifies StoreActivityDetail for this shop after the row is removed.
                    StoreActivityDetail.SetNum(shopid);
                    getNumber();

                } else {
                    // With a positive count, only an existing row for the spec is updated; nothing
                    // is inserted here.
                    if (goodsList != null && goodsList.size() > 0) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (goodsList.get(i).specid.toString().equals(model.specs.get(chooseID).specid)) {
                                infoData.update2(model.goodsid, shopid, model.name, model.price, model.srcThumbs, model.stockTotal, model.specs.get(chooseID).specid, number, 0, 0);

                            }
                        }


                    }
                    getNumber();
                }
            }
        });

        dialog_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First add for a spec: the count is read from the database, incremented, and the
                // dialog switches to the counter controls.
                number = infoData.querSpec(model.specs.get(chooseID).specid).specnum;
                number++;
                dialog_add_car.setVisibility(View.GONE);
                dialog_number_tv.setVisibility(View.VISIBLE);
                dialog_number_tv.setText(number + "");
                dialog_add_img.setVisibility(View.VISIBLE);
                dialog_reduce_img.setVisibility(View.VISIBLE);

                if (goodsList != null && goodsList.size() > 0) {
                    for (int i = 0; i < goodsList.size(); i++) {
                        // Compares specid directly, while the other handlers compare its
                        // toString().
                        if (goodsList.get(i).specid.equals(model.specs.get(chooseID).specid)) {

                            //更新商品数量
                            infoData.update2(model.goodsid, shopid, model.name,
                                    model.price, model.srcThumbs, model.stockTotal, model.specs.get(chooseID).specid, number, 0, 0);
                            getNumber();
                            StoreActivityDetail.SetNum(shopid);
                            return;
                        }
                    }

                    //规格商品数量
                    infoData.add2(model.goodsid, shopid, model.name,
                            model.price, model.srcThumbs, model.stockTotal, model.specs.get(chooseID).specid, model.specs.get(chooseID).price, model.specs.get(chooseID).spec, model.specs.get(chooseID).stockCount, number, 0, 0);

                } else {
                    //规格商品数量
                    infoData.add2(model.goodsid, shopid, model.name,
                            model.price, model.srcThumbs, model.stockTotal, model.specs.get(chooseID).specid, model.specs.get(chooseID).price, model.specs.get(chooseID).spec, model.specs.get(chooseID).stockCount, number, 0, 0);

                }
                getNumber();

            }
        });

        //在这次设置红点
        if (infoData.querSpec(model.specs.get(chooseID).specid).specnum != 0) {
            // Sets the starting controls for the spec at chooseID, which may be the spec picked
            // during an earlier opening of the dialog.
            number = infoData.querSpec(model.specs.get(chooseID).specid).specnum;
            dialog_add_car.setVisibility(View.GONE);
            dialog_number_tv.setVisibility(View.VISIBLE);
            dialog_number_tv.setText(number + "");
            dialog_add_img.setVisibility(View.VISIBLE);
            dialog_reduce_img.setVisibility(View.VISIBLE);
        } else {
            dialog_add_car.setVisibility(View.VISIBLE);
            dialog_number_tv.setVisibility(View.GONE);
            dialog_add_img.setVisibility(View.GONE);
            dialog_reduce_img.setVisibility(View.GONE);
        }
        // Touching outside does not close the dialog, so the cancel button, which also refreshes
        // the badge, is the usual way out.
        type_dialog.setCanceledOnTouchOutside(false);
        type_dialog.show();
        // 注意此处要放在show之后 否则会报异常
        type_dialog.getWindow().setContentView(v);
    }

    /**
     * Assigned in initView and shown by getNumber or add only when this product has a quantity
     * without a spec.
     */
    private ImageView jian_img;


    @Override
    public void onClick(View view) {
        // Dispatches the clicks registered in initView; the spec dialog and the checkout button
        // have their own listeners.
        switch (view.getId()) {
            case R.id.return_img:
                finish();
                break;
            case R.id.addwidget:
                reduce();
                break;
            case R.id.jia_img:
                add();
                break;
            case R.id.type_tv:
                showTypeDialog();
                break;
            case R.id.shop_img_car:
                showCart();
                break;
        }
    }


    /**
     * Recomputes the spec badge by summing specnum over every cart row of this product. It runs
     * only for products whose specsHas is "1".
     */
    public void reFreshRed() {
        speTotal = 0;
        goodsList = infoData.queryData(shopid);
        if (model != null) {
            if (model.specsHas != null && model.specsHas.toString().equals("1")) {
                tv_shop_num.setText("0");
                tv_shop_num.setVisibility(View.GONE);
                if (goodsList != null && goodsList.size() > 0) {
                    for (int i = 0; i < goodsList.size(); i++) {
                        // Every row of the same product adds its spec count. For example, two
                        // specs with 2 and 3 give a badge of 5. With no matching row the badge
                        // stays hidden at "0".
                        if (goodsList.get(i).goodsid.toString().equals(model.goodsid.toString())) {
                            speTotal = speTotal + goodsList.get(i).specnum;
                            tv_shop_num.setText(speTotal + "");
                            tv_shop_num.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    tv_shop_num.setText("0");
                    tv_shop_num.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Recomputes every counter from the database: this product's own quantity, the shop item count
     * and the shop total. It then updates the checkout button.
     */
    public void getNumber() {
        //普通商品时的数量
        good_all = 0;
        //所有商品的数量
        all_total = 0;
        //所有的总价格
        all_money = 0;
        //获取店铺所有商品的信息
        goodsList = infoData.queryData(shopid);
        //获取当前商品的信息
        DataBaseEntity dba = infoData.queryNumEntityId(model.goodsid);
        // queryNumEntityId returns this product's row without a spec. A positive num shows the
        // minus button and the number.
        if (dba.num > 0) {
            number_tv.setText(dba.num + "");
            good_all = dba.num;
            jian_img.setVisibility(View.VISIBLE);
            number_tv.setVisibility(View.VISIBLE);
        } else {
            jian_img.setVisibility(View.GONE);
            number_tv.setVisibility(View.GONE);
            good_all = 0;
        }
        if (goodsList != null && goodsList.size() > 0) {
            tv_shop_num1.setVisibility(View.VISIBLE);
            // A row with a spec count is priced by specnum times specprice, and any other row by
            // num times price. For example, rows of 2 at "3.5" and 1 at "10" give all_total 3 and
            // all_money 17.0.
            for (int i = 0; i < goodsList.size(); i++) {
                //规格类就加规格数量，不是加商品数量
                if (goodsList.get(i).specnum != 0) {
                    all_total = all_total + goodsList.get(i).specnum;
                    all_money = mul(Double.valueOf(goodsList.get(i).specnum), Double.valueOf(goodsList.get(i).specprice)) + all_money;
                } else {
                    all_total = all_total + goodsList.get(i).num;
                    all_money = mul(Double.valueOf(goodsList.get(i).num), Double.valueOf(goodsList.get(i).price)) + all_money;
                }
            }

        } else {
            tv_shop_num1.setVisibility(View.GONE);
        }
        tv_shop_num1.setText(all_total + "");
        // getNum rounds the total to two decimals before it is shown.
        tv_goods_money.setText("总计：￥" + getNum(all_money));
        // Reaching the minimum order total turns the button orange and changes its label to
        // checkout. Below it, the button is grey and shows the minimum.
        if (all_money >= Double.valueOf(qs_money)) {
            tv_gm_button.setText("去结算");
            tv_gm_button.setBackgroundColor(Color.rgb(249, 158, 32));
        } else {
            tv_gm_button.setText("￥" + qs_money + "起送");
            tv_gm_button.setBackgroundColor(Color.rgb(204, 204, 204));
        }


    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1
     * @param v2
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        // Each double goes through its shortest decimal text, so the product avoids binary
        // rounding noise. For example, 3 times 0.1 gives 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Adds one unit of a product without a spec, within the special-offer rule and the stock
     * limit.
     */
    public void add() {

        goodsList = infoData.queryData(shopid);
        good_all = infoData.queryNumEntityId(model.goodsid).num;
        // Products in category "312" are limited to one cart row per shop. Any existing "312" row,
        // including this product's own, blocks the add, so its quantity stays at 1.
        if (model.goodscateid.equals("312")) {
            if (goodsList != null && goodsList.size() > 0) {
                for (int i = 0; i < goodsList.size(); i++) {
                    if (goodsList.get(i).goodscateid.equals("312")) {
                        Toast.makeText(this, "特价商品只能购买一件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
        // The stock check runs after the increment. For example, with stockTotal "5" and 5 already
        // in the cart, 6 exceeds the stock and nothing is written.
        good_all++;
        if (good_all > Integer.valueOf(model.stockTotal)) {
            Toast.makeText(this, "库存不足超出库存量", Toast.LENGTH_SHORT).show();
            return;
        }
        // An existing row for this product is updated and the method returns. Otherwise a new row
        // is inserted with the given quantity.
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).goodsid.equals(model.goodsid)) {
                    //更新本地购物车内的商品的数量
                    infoData.update(model.goodsid, shopid, model.name,
                            model.price, model.srcThumbs, model.stockTotal, 0, good_all, 0);
                    number_tv.setText(good_all + "");
                    getNumber();
                    return;
                }
            }
            infoData.add1(model.goodsid, shopid, model.name,
                    model.price, model.srcThumbs, model.stockTotal, "spe", 0, good_all, 0, model.goodscateid);
        } else {
            //添加本地购物车内的商品
            //普通商品数量
            infoData.add1(model.goodsid, shopid, model.name,
                    model.price, model.srcThumbs, model.stockTotal, "spe", 0, good_all, 0, model.goodscateid);

        }


        // getNumber refreshes the totals; the lines after it set the local counter and buttons
        // directly.
        getNumber();
        number_tv.setText(good_all + "");
        jian_img.setVisibility(View.VISIBLE);
        number_tv.setVisibility(View.VISIBLE);
    }

    public void reduce() {
        // Removes one unit. When the quantity reaches zero the row is deleted rather than kept
        // with a count of 0.
        good_all = infoData.queryNumEntityId(model.goodsid).num;
        good_all--;
        Log.e("shuliang", good_all + "----");
        if (good_all <= 0) {
            infoData.deleData(model.goodsid);
            jian_img.setVisibility(View.GONE);
            number_tv.setVisibility(View.GONE);
        } else {
            infoData.update(model.goodsid, shopid, model.name,
                    model.price, model.srcThumbs, model.stockTotal, 0, good_all, 0);
        }
        getNumber();
        number_tv.setText(good_all + "");
    }

    public void showCart() {
        // Opens the cart dialog with the shop details, so it can show the shop's rows and go on to
        // ordering.
        ShopCartDialog dialog = new ShopCartDialog(this,
                R.style.cartdialog, shopid, ps_money, qs_money, head, name);
        Window window = dialog.getWindow();
        dialog.setShopCartDialogImp(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        // The window is resized after show to full width and height, anchored at the bottom with a
        // half-dimmed background.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);

    }


    public static double getNum(double f) {
        // Formats to two decimals with a dot separator and parses the text back. For example,
        // 17.456 gives 17.46, and 17.0 gives 17.0. Locale.US keeps the separator one that
        // parseDouble accepts.
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        return Double.parseDouble(df.format(f));
    }


    public void getGoodsDetail(String goodsId) {
        // A loading dialog covers the page until either callback runs.
        loadDialog = MyDialog.showDialog(this);
        loadDialog.show();
        SdjNetWorkManager.getGoodsDetail(goodsId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The reference is cleared after dismissing, so the dialog is dismissed once at
                // most.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
                // Retrofit leaves the body null for unsuccessful HTTP responses, so that case is
                // reported as a network error.
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    Toast.makeText(ShopDetailActivity.this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A positive retValue marks success. Any other value shows the server's message,
                // and model stays null.
                if (msg.getRetValue() > 0) {
                    model = (ShopModel.DataItems) msg.getData();
                    // setMsg runs last, so its visibility choice for the spec badge overrides the
                    // one reFreshRed made.
                    setBanner(model);
                    reFreshRed();
                    getNumber();
                    setMsg();
                } else
                    Toast.makeText(ShopDetailActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(ShopDetailActivity.this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, but showTC clears its flag after the first display.
        showTC();
    }

    private void showTC() {
        // Shows the top dialog only when the stored TC value is "1" and the show-once flag is
        // still set.
        if (mSh.getTC().equals("1") && mSh.getShowOnce()) {
            //通过CurrencyDialog设置布局
            currencyDialog = new CurrencyDialog.Builder(ShopDetailActivity.this)
                    //设置dialog布局资源
                    .setContentView(R.layout.tc_dialog_layout)
                    //设置dialog动画
                    .setAnimation(R.style.dialog_from_top)
                    //关闭按钮
                    .setOnClickListener(R.id.tc_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currencyDialog.dismiss();
                        }
                    })
                    //dp和px转换
                    .fromTop(dp2px(ShopDetailActivity.this, 155))
                    //设置dialog显示
                    .showDialog();
            // Clearing the flag stops later resumes from showing the dialog again.
            mSh.setShowOnce(false);
        }
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel. For example, 155 dp at density 3.0
     * gives 465.5, which truncates to 465.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
