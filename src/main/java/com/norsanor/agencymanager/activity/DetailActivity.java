/*
 * Shows one product of a shop and lets the user put it in a cart kept in the local database
 * through CarInfoDao. initView reads the product and shop values from the launching intent and
 * calls getGoodsDetail. Its response stores the product in model, then fills the banner, the spec
 * badge, the cart totals and the text fields; the cart handlers all read model, so they depend on
 * that response having arrived. Products without specs are counted per goodsid by add and reduce,
 * and products with specs are counted per specid in the spec dialog. After each change getNumber
 * reloads the shop's cart rows, recomputes all_total and all_money and switches the checkout
 * button between the minimum-order label and the settle label; the checkout click then reads
 * all_money.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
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
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.ShopModel;
import com.norsanor.agencymanager.bean.StoreGoodsBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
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
 * Receives scroll changes from its own scroll view, spec taps from the grid in the spec dialog and
 * the dismissal of the cart dialog; each of these callbacks is wired up by this activity itself.
 */
public class DetailActivity extends BaseActivity implements
        GradationScrollView.ScrollViewListener, GoodsViewGroup.OnGroupItemClickListener, ShopCartDialog.ShopCartDialogImp {

    private ImageView return_img, shop_img_car;
    private GradationScrollView scrollView;
    private ListView listView;
    private TextView textView;
    /**
     * Image views handed to the banner, cleared and rebuilt by setBanner.
     */
    private List<SimpleDraweeView> views = new ArrayList<>();
    private CycleViewPagerFragment ivBanner;
    /**
     * Scroll distance over which the title bar fades in; onScrollChanged divides the scroll offset
     * by it.
     */
    private int height;
    private CoordinatorLayout detail_main;
    private CycleViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment.ImageCycleViewListener() {

        @Override
        public void onImageClick(Object info, int position, View imageView) {
            ivBanner.isCycle();
        }

    };
    private TextView tv_gm_button;
    private TextView type_tv, tv_shop_num, tv_shop_num1;
    private LinearLayout add_linear;
    AlertDialog type_dialog;
    private ImageView cancel;
    private TextView food_name, food_price;
    private TextView add_tv, number_tv, tv_goods_money, tv_bottom_stary_price;
    private ImageView dialog_add_img, dialog_reduce_img;
    private TextView dialog_number_tv, dialog_add_car, sell_number;
    private String chooseText;
    private ImageView jian_img, jia_img;
    private String shopid;
    /**
     * Delivery fee, minimum order amount, shop picture and shop name from the intent; the two
     * amounts are shown in labels and qs_money is parsed as a double whenever the total is
     * compared with it.
     */
    private String ps_money, qs_money, head, name;
    private TextView good_name, good_price, good_js;
    private StoreGoodsBean.goodsBean bean;
    /**
     * Index into model.specs of the spec selected in the dialog; showTypeDialog resets it to 0 and
     * onGroupItemClick changes it.
     */
    private int chooseID = 0;
    private CarInfoDao infoData;
    /**
     * Count of the selected spec, always read back from the database before the dialog changes it.
     */
    private int number;
    /**
     * Sum of the stored counts of every spec of this product, shown on the tv_shop_num badge.
     */
    private int speTotal = 0;
    /**
     * Cart rows of this shop as of the last getNumber, reFreshRed or add; the spec handlers search
     * this snapshot to choose between update2 and add2.
     */
    List<DataBaseEntity> goodsList;
    int length;
    GoodsViewGroup myGridView;
    /**
     * Full product detail from the server; null until getGoodsDetail succeeds.
     */
    ShopModel.DataItems model;
    /**
     * Stored count of this product when it is sold without specs.
     */
    private int good_all = 0;
    private MyDialog loadDialog;
    SharePrefHelper mSh;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_food_detail);

        // The activity registers itself as scroll listener so onScrollChanged can fade the title
        // text view.
        scrollView = (GradationScrollView) findViewById(R.id.scrollview);
        scrollView.setScrollViewListener(this);
        listView = (ListView) findViewById(R.id.listview);
        textView = (TextView) findViewById(R.id.textview);

        ivBanner = (CycleViewPagerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.iv_banner);


    }

    @Override
    public void initView() {
        mSh = SharePrefHelper.getInstance();
        infoData = CarInfoDao.getInstance(this);
        detail_main = (CoordinatorLayout) findViewById(R.id.detail_main);
        type_tv = (TextView) findViewById(R.id.type_tv);
        type_tv.setOnClickListener(this);
        tv_shop_num = (TextView) findViewById(R.id.spe_good_num);
        add_linear = (LinearLayout) findViewById(R.id.add_linear);
        number_tv = (TextView) findViewById(R.id.number_goos);

        // The serialized product from the intent supplies only the goodsid used to fetch the full
        // detail.
        bean = (StoreGoodsBean.goodsBean) getIntent().getSerializableExtra("SER_KEY");
        // Each shop value is optional; a missing extra leaves its field null.
        if (getIntent().hasExtra("PS")) {
            ps_money = getIntent().getStringExtra("PS");
        }
        if (getIntent().hasExtra("QS")) {
            qs_money = getIntent().getStringExtra("QS");
        }
        if (getIntent().hasExtra("shopid")) {
            shopid = getIntent().getStringExtra("shopid");
        }
        if (getIntent().hasExtra("head")) {
            head = getIntent().getStringExtra("head");
        }
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        good_name = (TextView) findViewById(R.id.good_name);
        sell_number = (TextView) findViewById(R.id.sell_number);
        good_price = (TextView) findViewById(R.id.good_price);
        good_js = (TextView) findViewById(R.id.good_js);
        jian_img = (ImageView) findViewById(R.id.addwidget);
        jian_img.setOnClickListener(this);
        jia_img = (ImageView) findViewById(R.id.jia_img);
        jia_img.setOnClickListener(this);
        shop_img_car = (ImageView) findViewById(R.id.shop_img_car);
        shop_img_car.setOnClickListener(this);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        tv_bottom_stary_price = (TextView) findViewById(R.id.tv_bottom_stary_price);
        // Both labels are built by string concatenation from the fee and the minimum amount.
        tv_bottom_stary_price.setText("配送费:￥" + ps_money);
        tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);
        tv_gm_button.setText("￥" + qs_money + "起送");
        tv_gm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to the login screen with isFirst set to
                // "100" instead of checking out.
                if (!mSh.getLoginSuccess()) {
                    Intent aintent = new Intent(DetailActivity.this, com.norsanor.agencymanager.activity.LoginActivity.class);
                    aintent.putExtra("isFirst", "100");
                    startActivity(aintent);
                } else {
                    // all_money is the total computed by the last getNumber; zero means nothing of
                    // this shop is in the cart.
                    if (all_money == 0) {
                        Toast.makeText(DetailActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    } else {
                        // For example, with QS "20", a total of 19.5 shows the below-minimum toast
                        // and a total of 20 opens SubOrderActivity.
                        if (all_money >= Double.valueOf(qs_money)) {
                            Intent intent = new Intent(DetailActivity.this, SubOrderActivity.class);
                            // The total is passed on as text, formed by concatenating the double
                            // to an empty string.
                            intent.putExtra("ALL", "" + all_money);
                            intent.putExtra("PS", ps_money);
                            intent.putExtra("shopid", shopid);
                            intent.putExtra("SHOPPIC", head);
                            intent.putExtra("SHOPNAME", name);
                            intent.putExtra("tz", "0");
                            startActivity(intent);
                        } else {
                            Toast.makeText(DetailActivity.this, "商品总价格低于起送价", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        tv_shop_num1 = (TextView) findViewById(R.id.tv_shop_num);
        return_img = (ImageView) findViewById(R.id.return_img);
        return_img.setOnClickListener(this);
        // Starts the detail request; the views that depend on model are filled only when it
        // answers.
        getGoodsDetail(bean.goodsid);

    }

    @Override
    public void dealLogicAfterInitView() {
    }

    private void setMsg() {
        // A product with no specs gets the plain plus/minus row; one with specs gets the spec
        // selector and its badge instead.
        if (model.specs == null || model.specs.size() <= 0) {
            type_tv.setVisibility(View.GONE);
            tv_shop_num.setVisibility(View.GONE);
            tv_shop_num.setVisibility(View.GONE);
            add_linear.setVisibility(View.VISIBLE);
        } else {
            type_tv.setVisibility(View.VISIBLE);
            tv_shop_num.setVisibility(View.VISIBLE);
            tv_shop_num.setVisibility(View.VISIBLE);
            add_linear.setVisibility(View.GONE);
        }
        good_name.setText(model.name);
        sell_number.setText("月售" + model.orderMonthCount + "单");
        good_price.setText(model.price);
        good_js.setText(model.description);
    }

    /**
     * 设置轮播效果
     */
    private void setBanner() {
        // Collects the image urls of the product; with no images the list stays empty.
        List<String> list = new ArrayList<String>();
        if (model.imgList != null && model.imgList.size() > 0) {
            for (int j = 0; j < model.imgList.size(); j++) {
                list.add(model.imgList.get(j).src);
            }
        }

        views.clear();
        if (list == null) {
            return;
        }
        // Views get the last image first, then every image in order, then the first again, so urls
        // [a, b, c] give views [c, a, b, c, a], two more than the url list.
        if (list.size() > 0) {
            views.add(BaseUtils.getImageView(this,
                    list.get(list.size() - 1)));
            for (int i = 0; i < list.size(); i++) {
                views.add(BaseUtils.getImageView(this, list.get(i)));
            }
            views.add(BaseUtils.getImageView(this, list.get(0)));
        }

        // 设置轮播属性
        if (list.size() > 1) {
            ivBanner.setCycle(true);
            ivBanner.setWheel(true);
            ivBanner.setShowIndicators(true);
            ivBanner.setScrollable(true);
        } else {
            ivBanner.setCycle(false);
            ivBanner.setWheel(false);
            ivBanner.setShowIndicators(false);
            ivBanner.setScrollable(false);
        }
        // The padded views and the plain url list are handed over together.
        ivBanner.setData(views, list, mAdCycleViewListener);
        // 设置轮播时间
        ivBanner.setTime(3000);
        // 设置圆点指示图标组居中显示
        ivBanner.setIndicatorCenter();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // addwidget is the minus button held in jian_img and jia_img is the plus button; both
            // act on the non-spec count.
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

            default:
                break;
        }
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // At the top the title background is fully transparent.
        if (y <= 0) {
            textView.setBackgroundColor(Color.argb(0, 144, 151, 166));
        } else if (y > 0 && y <= height) {
            // Alpha grows with the scroll offset; with a height of 400 and y of 100, scale is 0.25
            // and alpha 63.75, cast to 63 for text and background.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            textView.setTextColor(Color.argb((int) alpha, 255, 255, 255));
            textView.setBackgroundColor(Color.argb((int) alpha, 144, 151, 166));
        } else {
            textView.setBackgroundColor(Color.argb(255, 144, 151, 166));
        }

    }

    public void showTypeDialog() {
        // Each opening starts on the first spec, matching the price shown for specs.get(0) below.
        chooseID = 0;
        type_dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_fl1, null);
        myGridView = (GoodsViewGroup) view.findViewById(R.id.myGridView);
        // The grid reports taps on a spec to onGroupItemClick of this activity.
        myGridView.addItemViews((ArrayList) model.specs, "TEVMODE");
        myGridView.setGroupClickListener(this);
        cancel = (ImageView) view.findViewById(R.id.cancel);
        // Closing the dialog refreshes the spec badge so it reflects the counts changed inside the
        // dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reFreshRed();
                type_dialog.dismiss();
            }
        });
        food_name = (TextView) view.findViewById(R.id.food_name);
        food_name.setText(model.name);
        food_price = (TextView) view.findViewById(R.id.food_price);
        food_price.setText(model.specs.get(0).price);
        dialog_add_img = (ImageView) view.findViewById(R.id.add_img);
        dialog_number_tv = (TextView) view.findViewById(R.id.number_tv);
        dialog_reduce_img = (ImageView) view.findViewById(R.id.reduce_img);
        dialog_add_car = (TextView) view.findViewById(R.id.add_car);
        // Plus button for the selected spec.
        dialog_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count comes from the database, not from the label, so a tap adds one to what
                // is stored for this specid; a stored 2 becomes 3.
                number = infoData.querSpec(model.specs.get(chooseID).specid).specnum;
                number++;
                dialog_number_tv.setText(number + "");
                dialog_reduce_img.setVisibility(View.VISIBLE);
                dialog_number_tv.setVisibility(View.VISIBLE);
                // With no cart rows for the shop yet, a new spec row is inserted with the new
                // count.
                if (goodsList == null || goodsList.size() <= 0) {
                    infoData.add2(model.goodsid, shopid, model.name,
                            model.price, model.srcThumbs, model.stockTotal,
                            model.specs.get(chooseID).specid, model.specs.get(chooseID).price,
                            model.specs.get(chooseID).spec, model.specs.get(chooseID).stockCount, number, 0, 0);
                } else {
                    // A row whose specid matches the selected spec is updated and the method
                    // returns, skipping the insert below.
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (goodsList.get(i).specid.toString().equals(model.specs.get(chooseID).specid)) {
                            infoData.update2(model.goodsid, shopid, model.name,
                                    model.price, model.srcThumbs, model.stockTotal,
                                    model.specs.get(chooseID).specid, number, 0, 0);
                            getNumber();
                            return;
                        }
                    }
                    // No row matched the selected spec, so a new spec row is inserted.
                    infoData.add2(model.goodsid, shopid, model.name,
                            model.price, model.srcThumbs, model.stockTotal,
                            model.specs.get(chooseID).specid, model.specs.get(chooseID).price,
                            model.specs.get(chooseID).spec, model.specs.get(chooseID).stockCount,
                            number, 0, 0);
                }
                getNumber();
            }
        });
        dialog_reduce_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus button for the selected spec, again starting from the stored count.
                number = infoData.querSpec(model.specs.get(chooseID).specid).specnum;
                number = number - 1;
                dialog_number_tv.setText(number + "");
                // At zero or below the spec row is deleted, the counter controls are replaced by
                // the add-to-cart button, and StoreActivityDetail is told to refresh its count for
                // this shop.
                if (number <= 0) {
                    dialog_reduce_img.setVisibility(View.GONE);
                    dialog_number_tv.setText("");
                    dialog_number_tv.setVisibility(View.GONE);
                    dialog_add_img.setVisibility(View.GONE);
                    dialog_add_car.setVisibility(View.VISIBLE);
                    dialog_number_tv.setText(number + "");
                    infoData.deleSpe(model.specs.get(chooseID).specid);
                    getNumber();
                    StoreActivityDetail.SetNum(shopid);
                } else {
                    // Above zero, the matching spec row in the snapshot gets the lowered count.
                    if (goodsList != null && goodsList.size() > 0) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (goodsList.get(i).specid.toString().equals(model.specs.get(chooseID).specid)) {
                                infoData.update2(model.goodsid, shopid, model.name,
                                        model.price, model.srcThumbs, model.stockTotal,
                                        model.specs.get(chooseID).specid, number, 0, 0);
                            }
                        }
                    }
                    getNumber();
                }
            }
        });
        // Add-to-cart button, shown while the selected spec has no stored count; it swaps itself
        // for the counter controls.
        dialog_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                number = infoData.querSpec(model.specs.get(chooseID).specid).specnum;
                number++;
                dialog_add_car.setVisibility(View.GONE);
                dialog_number_tv.setVisibility(View.VISIBLE);
                dialog_number_tv.setText(number + "");
                dialog_add_img.setVisibility(View.VISIBLE);
                dialog_reduce_img.setVisibility(View.VISIBLE);
                if (goodsList == null || goodsList.size() <= 0) {
                    infoData.add2(model.goodsid, shopid, model.name,
                            model.price, model.srcThumbs, model.stockTotal,
                            model.specs.get(chooseID).specid, model.specs.get(chooseID).price,
                            model.specs.get(chooseID).spec, model.specs.get(chooseID).stockCount, number, 0, 0);
                } else {
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (goodsList.get(i).specid.equals(model.specs.get(chooseID).specid)) {
                            infoData.update2(model.goodsid, shopid, model.name,
                                    model.price, model.srcThumbs, model.stockTotal,
                                    model.specs.get(chooseID).specid, number, 0, 0);
                            getNumber();
                            // When an existing row is updated here, StoreActivityDetail is also
                            // told to refresh its count for this shop.
                            StoreActivityDetail.SetNum(shopid);
                            return;
                        }
                    }
                    infoData.add2(model.goodsid, shopid, model.name,
                            model.price, model.srcThumbs, model.stockTotal,
                            model.specs.get(chooseID).specid, model.specs.get(chooseID).price,
                            model.specs.get(chooseID).spec, model.specs.get(chooseID).stockCount, number, 0, 0);
                }
                getNumber();
            }
        });
        // The initial controls depend on whether the first spec already has a stored count.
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
        type_dialog.setCanceledOnTouchOutside(false);
        type_dialog.show();
        // The custom view is put into the window after show(), replacing the standard content of
        // the AlertDialog.
        type_dialog.getWindow().setContentView(view);
    }


    @Override
    public void onGroupItemClick(int chooseID) {
        // Stores the tapped index so the plus, minus and add-to-cart handlers act on that spec.
        this.chooseID = chooseID;
        chooseText = myGridView.getChooseText(chooseID);
        food_price.setText(model.specs.get(chooseID).price);
        // Shows the counter with the stored count when the spec is already in the cart, otherwise
        // only the add-to-cart button.
        if (infoData.querSpec(model.specs.get(chooseID).specid).specnum != 0) {
            number = infoData.querSpec(model.specs.get(this.chooseID).specid).specnum;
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

    public void reFreshRed() {
        // Recomputes the spec badge from the database rather than adjusting it, so repeated calls
        // give the same result.
        speTotal = 0;
        goodsList = infoData.queryData(shopid);
        // The badge is only maintained when specsHas is "1"; otherwise it is left as it is.
        if (model != null && model.specsHas != null && model.specsHas.toString().equals("1")) {
            if (goodsList != null && goodsList.size() > 0) {
                for (int i = 0; i < goodsList.size(); i++) {
                    // Rows of every spec of this product are summed; spec rows holding 2 and 3
                    // give a badge of 5.
                    if (goodsList.get(i).goodsid.toString().equals(model.goodsid.toString())) {
                        speTotal = speTotal + goodsList.get(i).specnum;
                        tv_shop_num.setText(speTotal + "");
                        tv_shop_num.setVisibility(View.VISIBLE);
                    }
                }
                // A sum of zero hides the badge.
                if (speTotal == 0) {
                    tv_shop_num.setText("0");
                    tv_shop_num.setVisibility(View.GONE);
                }
            } else {
                tv_shop_num.setText("0");
                tv_shop_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Item count and money total of the whole shop's cart, rebuilt from scratch by getNumber.
     */
    private int all_total;
    private double all_money;

    public void getNumber() {
        good_all = 0;
        all_total = 0;
        all_money = 0;
        goodsList = infoData.queryData(shopid);
        // The non-spec count of this product drives the minus button and the number beside it.
        DataBaseEntity did = infoData.queryNumEntityId(model.goodsid);
        if (did.num > 0) {
            number_tv.setText(did.num + "");
            good_all = did.num;
            jian_img.setVisibility(View.VISIBLE);
            number_tv.setVisibility(View.VISIBLE);
        } else {
            jian_img.setVisibility(View.GONE);
            number_tv.setVisibility(View.GONE);
            good_all = 0;
        }
        if (goodsList != null && goodsList.size() > 0) {
            tv_shop_num1.setVisibility(View.VISIBLE);
            for (int i = 0; i < goodsList.size(); i++) {
                // A row with a spec count is priced by specnum times specprice, otherwise by num
                // times price; rows of 2 at "3.5" and of 3 at "1.1" give a total of 10.3 and a
                // count of 5.
                if (goodsList.get(i).specnum != 0) {
                    all_total = all_total + goodsList.get(i).specnum;
                    all_money = all_money + mul(goodsList.get(i).specnum, Double.valueOf(goodsList.get(i).specprice));
                } else {
                    all_total = all_total + goodsList.get(i).num;
                    all_money = all_money + mul(goodsList.get(i).num, Double.valueOf(goodsList.get(i).price));
                }
            }
        } else {
            tv_shop_num1.setVisibility(View.GONE);
        }
        tv_shop_num1.setText(all_total + "");
        // The displayed total is rounded to two decimals by getNum.
        tv_goods_money.setText("总计：￥" + getNum(all_money));
        // Reaching the minimum amount turns the button into the settle button; below it the button
        // shows the minimum again.
        if (all_money >= Double.valueOf(qs_money)) {
            tv_gm_button.setText("去结算");
            tv_gm_button.setBackgroundColor(Color.rgb(249, 158, 32));
        } else {
            tv_gm_button.setText("￥" + qs_money + "起送");
            tv_gm_button.setBackgroundColor(Color.rgb(204, 204, 204));
        }
    }

    /**
     * Multiplies through the decimal strings of both doubles, so 3 times 1.1 gives 3.3 instead of
     * the binary product 3.3000000000000003.
     */
    public static double mul(double d1, double d2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        return bd1.multiply(bd2).doubleValue();

    }

    /**
     * Adds one to the stored non-spec count of this product.
     */
    public void add() {
        goodsList = infoData.queryData(shopid);
        good_all = infoData.queryNumEntityId(model.goodsid).num;
        good_all = good_all + 1;
        Log.e("shuliang", good_all + "++++");
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                // If the shop already has a row for this goodsid, it is updated with the new count
                // and the method returns.
                if (goodsList.get(i).goodsid.equals(model.goodsid)) {
                    infoData.update(model.goodsid, shopid, model.name, model.price,
                            model.srcThumbs, model.stockTotal, 0, good_all, 0);
                    number_tv.setText(good_all + "");
                    getNumber();
                    return;
                }
            }
            // Otherwise a new row for this product is inserted with the new count.
            infoData.add1(model.goodsid, shopid, model.name, model.price,
                    model.srcThumbs, model.stockTotal, "spe", 0, good_all, 0, model.goodscateid);
        } else {
            infoData.add1(model.goodsid, shopid, model.name, model.price,
                    model.srcThumbs, model.stockTotal, "spe", 0, good_all, 0, model.goodscateid);
        }
        getNumber();
        number_tv.setText(good_all + "");
        jian_img.setVisibility(View.VISIBLE);
        number_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Removes one from the stored non-spec count; reaching zero or below deletes the product's row
     * and hides the minus controls.
     */
    public void reduce() {
        good_all = infoData.queryNumEntityId(model.goodsid).num;
        good_all = good_all - 1;
        Log.e("shuliang", good_all + "----");
        if (good_all <= 0) {
            infoData.deleData(model.goodsid);
            jian_img.setVisibility(View.GONE);
            number_tv.setVisibility(View.GONE);
        } else {
            infoData.update(model.goodsid, shopid, model.name, model.price,
                    model.srcThumbs, model.stockTotal, 0, good_all, 0);
        }
        getNumber();
        // The label is set after getNumber so it shows the new count even when getNumber hid it.
        number_tv.setText(good_all + "");

    }

    /**
     * 显示购物车
     */
    public void showCart() {
        // The cart dialog gets the shop values so it can show the fees and start checkout itself.
        Dialog dialog = new ShopCartDialog(this, R.style.cartdialog,
                shopid, ps_money, qs_money, head, name);
        Window window = dialog.getWindow();
        ((ShopCartDialog) dialog).setShopCartDialogImp(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        // The window is sized after show(): full width and height, anchored to the bottom, with
        // the content behind dimmed by half.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void dialogDismiss() {
        getNumber();
    }

    /**
     * Rounds to two decimals with a US format so the dot is the decimal separator; 3.456 formats
     * as "3.46" and parses back to 3.46.
     */
    public static double getNum(double num) {
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        return Double.parseDouble(df.format(num));
    }

    /**
     * Shows a loading dialog, then requests the product detail; both callbacks close that dialog.
     */
    public void getGoodsDetail(String goodsid) {
        loadDialog = MyDialog.showDialog(this);
        loadDialog.show();
        SdjNetWorkManager.getGoodsDetail(goodsid, new Callback<Msg<ShopModel.DataItems>>() {
            @Override
            public void onResponse(Call<Msg<ShopModel.DataItems>> call, Response<Msg<ShopModel.DataItems>> response) {
                // The dialog reference is cleared after dismissing so a later check skips it.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
                // A missing body is reported as a network error.
                Msg<ShopModel.DataItems> m = response.body();
                if (m == null) {
                    Toast.makeText(DetailActivity.this, "网络错误，请检查网络",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // A positive return value means success; the views are then filled in order, with
                // the banner, badge and totals before the text fields.
                if (m.getRetValue() > 0) {
                    model = m.getData();
                    setBanner();
                    reFreshRed();
                    getNumber();
                    setMsg();
                } else {
                    // Otherwise the server's message is shown and model keeps its previous value.
                    showToast(m.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call<Msg<ShopModel.DataItems>> call, Throwable t) {
                // A failed request only shows the network error toast and closes the loading
                // dialog.
                Toast.makeText(DetailActivity.this, "网络错误，请检查网络",
                        Toast.LENGTH_SHORT).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
            }
        });
    }
}
