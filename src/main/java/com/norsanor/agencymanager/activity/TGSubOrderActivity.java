/*
 * Builds an order-confirmation screen for goods held in the local GoodsListData store, lets the
 * user pick a delivery address and a coupon, and submits the order to the server. initView reads
 * the intent extras and binds views, then dealLogicAfterInitView loads either every stored row or
 * one row by spec id and starts two asynchronous requests: the shop discount (shopYH) and the
 * usable coupon count (getHBNumber). The deductions YHMoney and HBMoney, the activity id actid,
 * the coupon id id and addressid are fields that these callbacks and onActivityResult write in any
 * order, and each writer of a deduction that is not zero then calls getMoney to recompute
 * nowMoney. Pressing the pay button needs a chosen address and sends nowMoney with the goods JSON
 * through TGSub, which opens TGZFactivity with the returned orderid.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.bean.TgGoodEntity;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.bean.GoodBean;
import com.norsanor.agencymanager.bean.OrderHBBean;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.bean.ShopYHBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.GsonUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.MyListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class TGSubOrderActivity extends BaseActivity {

    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private SubAdapter adapter;
    private RelativeLayout yes_address;
    private RelativeLayout no_address;
    private TextView yes_name;
    private TextView yes_mobile;
    private TextView send_time;
    private ImageView shop_img;
    private TextView shop_name;
    private MyListview myListview;
    private TextView hd_text;
    private TextView hd_money;
    private TextView ps_money;
    private TextView all_money;
    private TextView goods_number;
    private TextView address;
    private RelativeLayout hb_relative;
    private TextView hb_number;
    private TextView zf_type;
    private TextView zf_money;
    private TextView zf_tv;
    /**
     * Never changed in this class; the actId position of setUpOrder takes actid, the shop
     * activity that shopYH found and that the shown total already takes off.
     */
    private String cpid = "0";
    private EditText beizhu;
    private RelativeLayout yh_relative;
    List<TgGoodEntity> foodList;
    private List<String> strList;
    /**
     * Total piece count across all rows, rebuilt from zero by setNumber.
     */
    private int all_food = 0;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    private String shopid;
    private boolean isFirst = true;
    private String specid;
    /**
     * Coupon id sent as couponId on submit; it starts as the literal "id" and is replaced by
     * whatever the coupon picker returns, which is null when the result lacks an "id" extra.
     */
    private String id = "id";
    private GoodsListData goodsListData;
    /**
     * Shipping fee as text, taken from the "ps" extra and parsed with Double.valueOf wherever a
     * total is computed.
     */
    private String ps;
    /**
     * Values other than "0" and "1" take the single-row path by SPECID in dealLogicAfterInitView
     * and the price-based branch in the adapter.
     */
    private String tz;//0 表示购物车过来的
    /**
     * Goods total before deductions as text, from the "ALL" extra; also sent as the price to
     * shopYH and getHBNumber.
     */
    private String allmoney;
    /**
     * Stays null until getHBNumber gets a response body, and is passed as is to the coupon picker.
     */
    private List<OrderHBBean> list;//红包list
    /**
     * Holds only the entries whose status is "1"; its size is the count shown on the coupon row.
     */
    private List<OrderHBBean> list1;
    /**
     * Null until the address screen returns a result, and submit refuses to run while it is null
     * or empty.
     */
    private String addressid;
    /**
     * Coupon deduction; 0.0 by default and whenever no coupon is chosen.
     */
    private double HBMoney;
    /**
     * Shop discount deduction; 0.0 by default and when the shop has no activity.
     */
    private double YHMoney;
    /**
     * Payable amount computed by getMoney and sent as the money argument on submit.
     */
    private double nowMoney;
    /**
     * Stays null unless shopYH returns a discount, so submit then passes null as actId.
     */
    private String actid;
    private String deviceid;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_suborder);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        // ImageLoader is re-initialised with the default configuration each time this screen is
        // built.
        deviceid = SoftApplication.softApplication.getDeviceid();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Empty and failed image URIs both fall back to img_zw, and RGB_565 halves bitmap memory
        // compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_zw)
                .showImageOnFail(R.drawable.img_zw)
                .cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Each extra is read only when present, so any missing one leaves its field null; the
        // later code dereferences tz, ALL and ps without checks, so the caller must supply them.
        if (getIntent().hasExtra("ps")) {
            ps = getIntent().getStringExtra("ps");
        }
        if (getIntent().hasExtra("shopid")) {
            shopid = getIntent().getStringExtra("shopid");
        }
        if (getIntent().hasExtra("tz")) {
            tz = getIntent().getStringExtra("tz");
        }
        if (getIntent().hasExtra("ALL")) {
            allmoney = getIntent().getStringExtra("ALL");
        }
        if (getIntent().hasExtra("tz")) {
            tz = getIntent().getStringExtra("tz");
        }
        if (getIntent().hasExtra("SPECID")) {
            specid = getIntent().getStringExtra("SPECID");
        }
        goodsListData = GoodsListData.getInstance(this);
        foodList = new ArrayList<>();
        strList = new ArrayList<>();
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("提交订单");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        no_address = (RelativeLayout) findViewById(R.id.no_address);
        no_address.setOnClickListener(this);
        yes_address = (RelativeLayout) findViewById(R.id.yes_address);
        yes_address.setOnClickListener(this);

        yes_name = (TextView) findViewById(R.id.yes_name);
        yes_mobile = (TextView) findViewById(R.id.yes_mobile);
        address = (TextView) findViewById(R.id.address);
        send_time = (TextView) findViewById(R.id.send_time);
        send_time.setText("商品发货后预计3-5天送达");
        shop_img = (ImageView) findViewById(R.id.shop_img);
        shop_name = (TextView) findViewById(R.id.shop_name);
        myListview = (MyListview) findViewById(R.id.myListview);
        hd_text = (TextView) findViewById(R.id.hd_text);
        hd_money = (TextView) findViewById(R.id.hd_money);
        yh_relative = (RelativeLayout) findViewById(R.id.yh_relative);

        ps_money = (TextView) findViewById(R.id.ps_money);
        hb_number = (TextView) findViewById(R.id.hb_number);
        hb_relative = (RelativeLayout) findViewById(R.id.hb_relative);
        hb_relative.setOnClickListener(this);

        all_money = (TextView) findViewById(R.id.all_money);
        goods_number = (TextView) findViewById(R.id.goods_number);
        zf_type = (TextView) findViewById(R.id.zf_type);
        beizhu = (EditText) findViewById(R.id.beizhu);

        zf_money = (TextView) findViewById(R.id.zf_money);
        zf_tv = (TextView) findViewById(R.id.zf_tv);
        zf_tv.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // tz "1" builds nothing: no list, no requests and no totals; "0" loads every stored row
        // and any other value loads the single row whose spec id matches SPECID.
        if (!tz.equals("1")) {
            if (tz.equals("0")) {
                foodList.clear();
                foodList = goodsListData.queryData();
                // Both requests return asynchronously, after the synchronous lines below have
                // already shown the undiscounted total.
                shopYH(shopid, allmoney);//优惠方法
                getHBNumber(allmoney);//红包个数
                // Shows goods total plus shipping, e.g. "25" and "6" give ¥31.0; getMoney a few
                // lines down replaces this text with the same sum minus deductions and without the
                // ¥ sign.
                all_money.setText("¥" + getNum(Double.valueOf(allmoney) + Double.valueOf(ps)));
                ps_money.setText("¥" + ps);
                adapter = new SubAdapter();
                myListview.setAdapter(adapter);
                setNumber();
                getMoney();
            } else {
                foodList.clear();
                // Only the one row that matches specid is shown and submitted in this path.
                TgGoodEntity foodEntity = goodsListData.qureyBySpecId(specid);
                foodList.add(foodEntity);
                shopYH(shopid, allmoney);//优惠方法
                getHBNumber(allmoney);//红包个数
                all_money.setText("¥" + getNum(Double.valueOf(allmoney) + Double.valueOf(ps)));
                ps_money.setText("¥" + ps);
                adapter = new SubAdapter();
                myListview.setAdapter(adapter);
                setNumber();
                getMoney();
            }
        }

    }


    @Override
    public void onClickEvent(View v) {
        // The address rows and the coupon row start other screens whose results come back through
        // onActivityResult.
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.zf_tv:
                // Submit is blocked until an address has been chosen, because addressid is only
                // set from the address screen's result.
                if (StringUtil.isNullOrEmpty(addressid)) {
                    showToast("请选择收货地址");
                    return;
                }
                // Only tz "0" and "2" submit, both with identical arguments; any other value makes
                // the pay button do nothing.
                if (tz.toString().equals("0")) {
                    // Arguments are positional: actid (null when the shop has no activity for the
                    // amount) fills actId, and the field id, the coupon id returned by the coupon
                    // picker, fills couponId.
                    TGSub(shopid, "" + getNum(nowMoney), getGoodsJson(), beizhu.getText().toString(), deviceid, addressid, actid, id, "1");
                } else if (tz.toString().equals("2")) {
                    TGSub(shopid, "" + getNum(nowMoney), getGoodsJson(), beizhu.getText().toString(), deviceid, addressid, actid, id, "1");
                }
                break;
            case R.id.no_address:
                // Request code 1 is set here, but onActivityResult dispatches on the result code
                // the address screen returns, not on this request code.
                Intent intent3 = new Intent(TGSubOrderActivity.this, ReceiverAddressActivity.class);
                intent3.putExtra("YES", "yes");
                startActivityForResult(intent3, 1);
                break;
            case R.id.yes_address:
                Intent intent2 = new Intent(TGSubOrderActivity.this, ReceiverAddressActivity.class);
                intent2.putExtra("YES", "yes");
                startActivityForResult(intent2, 1);
                break;
            case R.id.hb_relative://红包
                // The coupon picker gets the full list, not the filtered list1, along with the
                // currently selected id; its answer returns through onActivityResult with result
                // code 0.
                Intent intent = new Intent(TGSubOrderActivity.this, OrderYHJActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("LIST", (Serializable) list);
                intent.putExtras(b);
                intent.putExtra("id", id);
                startActivityForResult(intent, 0);
                isFirst = false;
                break;
        }
    }

    /**
     * 商品的Json串
     *
     * @return
     */
    public String getGoodsJson() {

        // Every row becomes one GoodBean with amount equal to its num; for example rows {g1, spec
        // s1, num 2} and {g2, num 0} give specid s1 for the first and "0" for the second, since a
        // row with num 0 or less sends specid "0" instead of its own.
        List<GoodBean> list = new ArrayList<>();
        for (int i = 0; i < foodList.size(); i++) {
            GoodBean bean = new GoodBean();
            if (foodList.get(i).num > 0) {
                bean.amount = foodList.get(i).num;
                bean.goodsid = foodList.get(i).goodsid;
                bean.specid = foodList.get(i).specid;
            } else {
                bean.specid = "0";//未选规格
                bean.amount = foodList.get(i).num;
                bean.goodsid = foodList.get(i).goodsid;
            }
            list.add(bean);
        }
        return GsonUtil.toJson(list);
    }

    /**
     * 团购提交订单
     *
     * @param shopId    店铺
     * @param money     总金额
     * @param data      商品的Json串
     * @param remark    备注
     * @param deviceId  设备id
     * @param addressId 收货地址
     * @param actId
     * @param couponId
     * @param type
     */
    public void TGSub(String shopId, String money, String data, String remark, String deviceId, String addressId, String actId, String couponId, String type) {
        // The order total is sent as computed on the client, so it reflects whatever deductions
        // had arrived before the button was pressed.
        SdjNetWorkManager.setUpOrder(shopId, money, data, remark, deviceId, addressId, actId, couponId, type, new retrofit2.Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("提交订单失败");
                    return;
                }
                // Only a retValue of 1 counts as success; any other value shows the server's
                // message and keeps the user on this screen.
                if (msg.getRetValue() == 1) {//成功
                    // The payload is cast to SetUpOrderBean, so the server must return that shape
                    // whenever retValue is 1.
                    SetUpOrderBean setUpOrderBean = (SetUpOrderBean) msg.getData();
                    Intent intent = new Intent(
                            TGSubOrderActivity.this,
                            TGZFactivity.class);
                    intent.putExtra("orderid", setUpOrderBean.orderid);
                    startActivity(intent);
                } else {
                    showToast(msg.getRetMessage());
                }
            }

            // A network failure shows a toast, with no state change.
            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("网络异常，提交订单失败");
            }
        });
    }

    /**
     * 获取优惠方法
     *
     * @param shopId 店铺
     * @param price 金额
     */
    public void shopYH(String shopId, String price) {
        SdjNetWorkManager.shopYH(shopId, price, new retrofit2.Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                Msg<ShopYHBean> msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                ShopYHBean shopYHBean = msg.getData();
                // This code means the shop has no discount for the amount: the row is hidden and
                // the deduction reset, without a call to getMoney.
                if (msg.getRetValue() == -10201602) {
                    yh_relative.setVisibility(View.GONE);
                    YHMoney = 0.0;
                } else {
                    // Any other negative code only shows the server message and leaves YHMoney and
                    // actid as they were.
                    if (msg.getRetValue() < 0) {
                        showToast(msg.getRetMessage());
                    } else {
                        yh_relative.setVisibility(View.VISIBLE);
                        hd_money.setText("-¥" + shopYHBean.reduce);
                        // reduce is parsed as a double, e.g. "5" makes YHMoney 5.0, and the
                        // activity id is kept so submit can reference it.
                        YHMoney = Double.valueOf(shopYHBean.reduce);
                        actid = shopYHBean.id;
                        getMoney();
                    }
                }
            }

            // On a network failure the discount stays at its last value (0.0 at first) and actid
            // stays null.
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * 获取有效红包个数
     *
     * @param price 金额
     */
    public void getHBNumber(String price) {
        SdjNetWorkManager.getHBNumber(price, new retrofit2.Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                Msg<List<OrderHBBean>> msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                // Both lists are rebuilt on every response with a body, so a no-coupon reply
                // leaves them empty rather than null.
                list = new ArrayList<OrderHBBean>();
                list1 = new ArrayList<OrderHBBean>();
                // This code means no coupons apply: the row is hidden and the coupon deduction is
                // cleared.
                if (msg.getRetValue() == -10202502) {
                    hb_relative.setVisibility(View.GONE);
                    HBMoney = 0.0;
                } else {
                    if (msg.getRetValue() < 0) {
                        showToast(msg.getRetMessage());
                    } else {
                        hb_relative.setVisibility(View.VISIBLE);
                        list = msg.getData();
                        // Both branches add exactly the entries whose status is "1", so list1 ends
                        // up as the status-"1" subset of list in the original order.
                        for (int i = 0; i < list.size(); i++) {
                            if (list1 != null && list1.size() > 0) {
                                if (list.get(i).status.equals("1")) {
                                    list1.add(list.get(i));
                                }
                            } else if (list.get(i).status.equals("1")) {
                                list1.add(list.get(i));
                            }
                        }
                        // The coupon row stays visible only when at least one entry has status
                        // "1", with text such as "2张可用" for two of them.
                        if (list1 != null && list1.size() > 0) {
                            hb_number.setText(list1.size() + "张可用");
                            hb_relative.setVisibility(View.VISIBLE);
                        } else {
                            hb_relative.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // On a network failure list stays null and the coupon row keeps its layout default.
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Example: allmoney "25", ps "6", YHMoney 5.0 and HBMoney 3.0 give 25 + 6 - 5 - 3 = 23, shown
     * as "23.0" on both total views.
     */
    public void getMoney() {//判断优惠红包运费后的钱
        // The condition guards only the assignment; when either string is null, nowMoney keeps its
        // previous value (0.0 at first) and is still displayed.
        if (allmoney != null && ps != null)
            nowMoney = Double.valueOf(allmoney) + Double.valueOf(ps) - YHMoney - HBMoney;
        all_money.setText("" + getNum(nowMoney));
        zf_money.setText("" + getNum(nowMoney));
    }

    /**
     * 处理四舍五入
     *
     * @param money
     * @return
     */
    public static double getNum(double money) {
        // Locale.US forces a '.' separator so that parseDouble can read the formatted text on any
        // device locale; the pattern rounds to two decimals with DecimalFormat's default half-even
        // rule, e.g. 3.456 becomes "3.46", and 0.5 becomes ".50", which parses back to 0.5.
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        return Double.parseDouble(df.format(money));
    }

    /**
     * Rows are bound straight from foodList; getItem and getItemId return placeholders, so nothing
     * may rely on them.
     */
    class SubAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (foodList != null && foodList.size() > 0) {
                return foodList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the child views cached in the tag, so only the first inflation
            // pays for the findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(TGSubOrderActivity.this, R.layout.adapter_sub, null);
                holder.food_img = (ImageView) convertView.findViewById(R.id.food_img);
                holder.food_name = (TextView) convertView.findViewById(R.id.food_name);
                holder.danjia = (TextView) convertView.findViewById(R.id.danjia);
                holder.food_type = (TextView) convertView.findViewById(R.id.food_type);
                holder.food_number = (TextView) convertView.findViewById(R.id.food_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TgGoodEntity shopFoodEntity = foodList.get(position);
            // For cart orders a row with num 0 hides the spec text, and every other row shows it;
            // spec price and image are used in both cases.
            if (tz.equals("0")) {//是从购物车过来的
                if (shopFoodEntity.num == 0) {
                    holder.food_name.setText(shopFoodEntity.name);
                    holder.danjia.setText("¥" + shopFoodEntity.specPrice);
                    holder.food_type.setVisibility(View.GONE);
                    holder.food_number.setText("x" + shopFoodEntity.num);
                } else {
                    holder.food_name.setText(shopFoodEntity.name);
                    holder.danjia.setText("¥" + shopFoodEntity.specPrice);
                    holder.food_type.setVisibility(View.VISIBLE);
                    holder.food_number.setText("x" + shopFoodEntity.num);
                    holder.food_type.setText(shopFoodEntity.spec);
                }
                imageLoader.displayImage(shopFoodEntity.images, holder.food_img, options);
            } else if (tz.equals("1")) {


            } else {
                // Any other tz binds the plain price and writes the item name into the spec view,
                // and loads no image.
                holder.food_name.setText(shopFoodEntity.name);
                holder.danjia.setText("¥" + shopFoodEntity.price);
                holder.food_type.setVisibility(View.VISIBLE);
                holder.food_number.setText("x" + shopFoodEntity.num);
                holder.food_type.setText(shopFoodEntity.name);
            }
            return convertView;
        }
    }

    /**
     * Caches the five child views of one adapter_sub row so getView can rebind without repeated
     * lookups.
     */
    class ViewHolder {
        private ImageView food_img;
        private TextView food_name;
        private TextView danjia;
        private TextView food_type;
        private TextView food_number;
    }

    /**
     * Example: rows {A, num 2}, {A, num 1}, {B, num 3} put A and B once each into strList and make
     * all_food 6.
     */
    public void setNumber() {
        all_food = 0;
        for (int i = 0; i < foodList.size(); i++) {
            // The empty-list branch and the contains check together keep strList free of duplicate
            // goodsid values.
            if (strList != null && strList.size() > 0) {
                if (!strList.contains(foodList.get(i).goodsid)) {
                    strList.add(foodList.get(i).goodsid);
                }
            } else {
                strList.add(foodList.get(i).goodsid);
            }

            // Both branches add num, so rows with num 0 or negative also count towards the total.
            if (foodList.get(i).num > 0) {
                all_food = all_food + foodList.get(i).num;
            } else {
                all_food = all_food + foodList.get(i).num;
            }
        }
        // The kind count is the number of rows in foodList, not the number of distinct goodsid in
        // strList, so the example above shows 3 kinds and 6 pieces.
        goods_number.setText(foodList.size() + "种商品总共" + all_food + "件");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Dispatches on resultCode, so the coupon picker must answer with 0 and the address screen
        // with 1; a back press also yields code 0, but with null data, which the null checks skip.
        switch (resultCode) {
            case 0:
                if (data != null) {
                    String money = data.getStringExtra("money");
                    String str = data.getStringExtra("STATU");
                    id = data.getStringExtra("id");
                    // STATU must be present in the result; "0" restores the available-coupon
                    // count, which needs list1 to have been built by getHBNumber.
                    if (str.equals("0")) {//表示不选红包
                        hb_number.setText(list1.size() + "张可用");
                        hb_number.setBackgroundResource(R.drawable.order_hb_shape);
                        hb_number.setTextColor(Color.rgb(255, 51, 85));
                        HBMoney = 0.0;
                    } else {//选的红包金额
                        hb_number.setText("-¥" + money);
                        hb_number.setTextColor(Color.rgb(51, 51, 51));
                        hb_number.setBackgroundResource(R.drawable.order_hb_no);
                        // The chosen coupon's money text is parsed and deducted, e.g. "3" makes
                        // HBMoney 3.0 before getMoney runs.
                        HBMoney = Double.valueOf(money);
                    }
                    getMoney();
                }
                break;
            case 1://收货地址返回
                if (data != null) {
                    // The address result must carry an AddressBean under "BEAN"; the empty-address
                    // row is then swapped for the filled one.
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("BEAN");
                    no_address.setVisibility(View.GONE);
                    yes_address.setVisibility(View.VISIBLE);
                    yes_name.setText(addressBean.name);
                    yes_mobile.setText(addressBean.mobile);
                    address.setText(addressBean.locaddress + addressBean.address);
                    // Storing the id here is what lets the pay button pass its address check.
                    addressid = addressBean.id;
                }
                break;
        }
    }
}
