/*
 * Shows the cart for one shop as a dialog that slides up, and allows checkout once a minimum order
 * amount is reached. SetNum reloads the shop's rows from CarInfoDao and writes the count, the sum
 * and the button state into TextViews held in static fields. It can therefore be called from
 * outside, but only after onCreate has assigned those views. The list adapter reports changes
 * through ShopCartImp, and an optional ShopCartDialogImp is told when the dialog closes.
 * Dismissing runs a slide-down animation, and the dialog really closes only when that animation
 * ends.
 */
package com.norsanor.agencymanager.shopcar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.LoginActivity;
import com.norsanor.agencymanager.activity.SubOrderActivity;
import com.norsanor.agencymanager.adapter.PopupDishAdapter;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 弹出的购物车界面
 */

public class ShopCartDialog extends Dialog implements View.OnClickListener, ShopCartImp{
    private Context mContext;
    private LinearLayout linearLayout;
    private LinearLayout bottomLayout;
    private LinearLayout clearLayout;
    private SharePrefHelper mSh;
    /**
     * These fields are static and shared by every instance; each SetNum call rewrites the list and
     * the totals, and the most recently created dialog supplies the views.
     */
    private static List<DataBaseEntity> goodsList;
    private static int all = 0;
    private static double all_money = 0;
    private static CarInfoDao infoData;

    private RecyclerView recyclerView;
    private PopupDishAdapter dishAdapter;
    private TextView tv_bottom_stary_price;
    /**
     * The minimum order amount, kept as text; it is parsed with Double.valueOf on every
     * comparison, so it must hold a number.
     */
    private static String qs_money = "";
    private String ps_money = "";
    private final String head;
    private final String name;

    private ImageView shopingcartLayout;

    private static TextView tv_gm_button;

    private static TextView totalPriceTextView;
    private  static TextView totalPriceNumTextView;


    private String shopid;


    public ShopCartDialog(Context context, int theme, String shopid, String ps_money, String qs_money, String shoppic, String shopname) {
        super(context, theme);
        infoData=CarInfoDao.getInstance(context);
        this.shopid = shopid;
        this.ps_money = ps_money;
        this.qs_money = qs_money;
        this.head = shoppic;
        this.name = shopname;
        mContext = context;
        goodsList = new ArrayList<DataBaseEntity>();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_popupview);
        mSh = SharePrefHelper.getInstance();
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
        shopingcartLayout = (ImageView) findViewById(R.id.img_car);
        totalPriceTextView = (TextView) findViewById(R.id.tv_goods_money);
        totalPriceNumTextView=(TextView)findViewById(R.id.tv_shop_num);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        shopingcartLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        dishAdapter = new PopupDishAdapter(getContext(),shopid);
        recyclerView.setAdapter(dishAdapter);
        dishAdapter.setShopCartImp(this);
        tv_bottom_stary_price = (TextView) findViewById(R.id.tv_bottom_stary_price);
        tv_bottom_stary_price.setText("配送费:￥" + ps_money);

        tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);
        tv_gm_button.setText("￥" + qs_money + "起送");

        tv_gm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs the sum from the last SetNum to reach the minimum. A logged-out
                // user is sent to login instead. The order screen gets the total as a string,
                // along with the delivery fee and the shop data.
                if (all_money >= (Double.valueOf(qs_money))) {
                    if (mSh.getLoginSuccess()) {
                        Intent intent = new Intent(mContext,SubOrderActivity.class);
                        intent.putExtra("ALL", all_money + "");
                        intent.putExtra("PS", ps_money);
                        intent.putExtra("shopid", shopid);
                        intent.putExtra("SHOPPIC", head);
                        intent.putExtra("SHOPNAME", name);
                        intent.putExtra("tz","0");
                        mContext.startActivity(intent);
                    } else {

                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);

                    }

                } else {
                    Toast.makeText(mContext, "商品总价格低于起送价", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Fills in the totals and the button state as soon as the views exist.
        showTotalPrice();


    }

    @Override
    public void show() {
        super.show();
        // Dialog.show runs onCreate on the first call, so SetNum has already loaded goodsList when
        // the height is computed.
        setRecyclerViewHeight();
        animationShow(100);

    }

    @Override
    public void dismiss() {
        // The real dismiss waits for the animation to end; closing directly would hide the dialog
        // before the slide-down is seen.
        animationHide(100);

    }

    private void showTotalPrice() {
        SetNum(shopid);
    }

    private void animationShow(int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Slides the content panel from 1000 px below into place over duration ms.
        animatorSet.playTogether(
                //第一个参数，控制的是哪一个View
                ObjectAnimator.ofFloat(linearLayout, "translationY",
                        1000F,
                        0F)
                        .setDuration(duration));
        animatorSet.start();
    }

    private void animationHide(int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(linearLayout, "translationY",
                        0F,
                        1000F
                ).setDuration(duration));
        animatorSet.start();
        // The dismiss listener is told when the slide-down starts, not after the dialog has
        // closed.
        if (shopCartDialogImp != null) {
            shopCartDialogImp.dialogDismiss();

        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Calls Dialog.dismiss directly, because this.dismiss would start another hide
                // animation.
                ShopCartDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
            }

        });
    }

    @Override
    public void add(View view, int position) {

    }

    @Override
    public void remove(View view, int position) {
        // Called from the adapter when an item is removed; the dialog closes instead of updating
        // in place.
        this.dismiss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_layout:
                // Empties the whole cart table through clearDataBase, not only this shop's rows,
                // and then closes.
                this.clear();
                break;
            case R.id.img_car:
            case R.id.shopping_cart_bottom:
                this.dismiss();
                break;
        }
    }

    /**
     * Lets the owner react when the cart closes.
     */
    public interface ShopCartDialogImp {
        void dialogDismiss();
    }

    private ShopCartDialogImp shopCartDialogImp;

    public ShopCartDialogImp getShopCartDialogImp() {
        return shopCartDialogImp;
    }

    public void setShopCartDialogImp(ShopCartDialogImp shopCartDialogImp) {
        this.shopCartDialogImp = shopCartDialogImp;
    }

    public void clear() {
        infoData.clearDataBase();
        this.dismiss();
    }


    public static void SetNum(String shopid) {


        goodsList = infoData.queryData(shopid);
        int i = 0;
        all = 0;
        all_money = 0.0;
        // A null list leaves both totals at zero, and the views still show those zeros.
        if (goodsList != null) {

            if (goodsList.size() > 0) {
                for (i = 0; i < goodsList.size(); i++) {
                    // A row with a non-zero specnum counts by specnum and specprice, otherwise by
                    // num and price. Example: specnum 0, num 2 and price "3.5" add 2 and 7.0;
                    // specnum 1 and specprice "10" add 1 and 10.0, giving 3 and 17.0.
                    if (goodsList.get(i).specnum != 0) {
                        all = goodsList.get(i).specnum + all;
                        all_money = ShopCartDialog.mul((double) goodsList.get(i).specnum, Double.valueOf(goodsList.get(i).specprice)) + all_money;
                    } else {
                        all = goodsList.get(i).num + all;
                        all_money = ShopCartDialog.mul((double) goodsList.get(i).num, Double.valueOf(goodsList.get(i).price)) + all_money;
                    }

                }
            }
        }
        totalPriceNumTextView.setText(all + "");
        totalPriceTextView.setText("总计：￥" + getNum(all_money) + "");
        // This uses the same threshold as the checkout click. At or above the minimum the button
        // becomes a checkout action with one background; below it, the button shows the minimum on
        // another background.
        if (all_money >= (Double.valueOf(qs_money))) {
            tv_gm_button.setText("去结算");
            tv_gm_button.setBackgroundColor(Color.rgb(0xf9, 0x9e, 0x20));

        } else {
            tv_gm_button.setText("￥" + qs_money + "起送");
            tv_gm_button.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
        }

    }

    //保留两位小数
    public static double getNum(double num) {
        // 此方法输出double类型
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        // US symbols make the separator a dot that parseDouble accepts. For example, 7.5 formats
        // as "7.50" and parses back to 7.5, and 0.5 formats as ".50", which parseDouble also
        // reads.
        return Double.parseDouble(df.format(num));
    }

    /**
     *    借助BigDecimal计算v1乘以v2的精确乘积值
     */
    public static double mul(double v1, double v2) {
        // Going through Double.toString multiplies the short decimal forms, so 3.0 × 1.1 gives 3.3
        // rather than 3.3000000000000003.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.multiply(b2).doubleValue();

    }

    public void setRecyclerViewHeight() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Each row gets 56 dp. Up to four rows the list fits its content, so 3 goods give 168 dp;
        // beyond four it stays at 224 dp, four rows high.
        if (goodsList.size() > 4) {
            layoutParams.height = dip2px(mContext, 224);
        } else {
            layoutParams.height = dip2px(mContext, 56 * goodsList.size());
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; at density 1.5, 56 dp gives 84.5, which is cut
        // to 84.
        return (int) (dpValue * scale + 0.5f);
    }
}
