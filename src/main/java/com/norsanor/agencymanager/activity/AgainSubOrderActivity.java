/*
 * Shows an order confirmation screen and submits the order. With tz "1" it loads an earlier order
 * from the server by the orderid extra and reorders its goods. With any other tz it lists the
 * local cart rows for shopid and uses the subtotal all and delivery fee ps passed in the intent. A
 * shop discount request (shopYH) and a red packet request (getHBNumber) set YHMoney and HBMoney,
 * and getMoney (cart) or ddMOney (reorder) then recomputes nowMoney, the amount shown and later
 * sent as paid. The address and red packet pickers report back through onActivityResult, and zf_tv
 * submits through SetUpOrder once an addressid is set, opening the payment screen on success.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.AgainSubOrderAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.bean.GoodBean;
import com.norsanor.agencymanager.bean.OrderBean;
import com.norsanor.agencymanager.bean.OrderHBBean;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.bean.ShopYHBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Money state is shared by the network callbacks and the picker results. The discount response and
 * the red packet result both end by calling getMoney or ddMOney, chosen by tz, so the shown total
 * follows the latest YHMoney and HBMoney.
 */
public class AgainSubOrderActivity extends BaseActivity {
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private RelativeLayout no_address, yes_address;
    private TextView yes_name, yes_mobile, address, send_time;
    private ImageView shop_img;
    private TextView shop_name;
    private MyListview myListview;
    private TextView hd_text, hd_money;
    private RelativeLayout yh_relative;
    private TextView ps_money, hb_number, all_money, goods_number, zf_type, zf_money;
    private EditText beizhu;
    private RelativeLayout hb_relative;
    private TextView zf_tv;
    /**
     * Cart rows read from CarInfoDao for shopid. On the reorder path it stays an empty list.
     */
    List<DataBaseEntity> foodList;
    /**
     * Distinct goodsid values gathered by setNumber.
     */
    private List<String> strList;
    private CarInfoDao infoDao;
    private String deviceid;
    private String shopid;
    /**
     * all and ps are amounts held as decimal strings and parsed with Double.valueOf. On the
     * reorder path ps is replaced by the order's distributionPrice. tz chooses the path.
     */
    private String all, ps, tz;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private SubAdapter adapter;
    private AgainSubOrderAdapter adapter1;
    /**
     * Replaced as a whole by the order detail response, not appended to.
     */
    private List<OrderBean.GoodBean> goods;//全部数据
    private String addressid;
    private String actid="0", cpid;//优惠活动的id,如果没有传0
    /**
     * Holds the literal "id" until the red packet picker returns a selection. Whatever it holds is
     * sent as redPacketId.
     */
    private String id = "id";
    private List<OrderHBBean> list;//全部红包
    private List<OrderHBBean> usableList;//可用的红包
    private boolean isFirst = true;
    /**
     * Shop discount from shopYH, parsed from bean.reduce. It is 0 until that response arrives and
     * when the server answers -10201602.
     */
    private double YHMoney;
    /**
     * Value of the chosen red packet. It is 0 when none is chosen or the picker returns STATU "0".
     */
    private double HBMoney;
    private int all_food = 0;
    /**
     * Price of one goods line (new_price times amount), used only inside GetMoney's loop.
     */
    double zl_money;
    /**
     * Reorder total: sum of the goods lines plus ps, built by GetMoney and read by ddMOney.
     */
    double mAllMoney = 0;
    /**
     * Piece count summed over goods amounts by getGoodsJson1.
     */
    private int shuliang=0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_suborder);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        // Each extra is read only if present, so a missing one leaves its field null.
        if (getIntent().hasExtra("ALL")) {
            all = getIntent().getStringExtra("ALL");
        }
        if (getIntent().hasExtra("PS")) {
            ps = getIntent().getStringExtra("PS");
        }
        if (getIntent().hasExtra("shopid")) {
            shopid = getIntent().getStringExtra("shopid");
        }
        if (getIntent().hasExtra("tz")) {
            tz = getIntent().getStringExtra("tz");
        }
        infoDao = CarInfoDao.getInstance(this);
        foodList = new ArrayList<>();
        strList = new ArrayList<>();
        goods = new ArrayList<>();
        // The device id is kept to be sent with the order as deviceid.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceid = tm.getDeviceId();
        // Cart rows for this shop. The reorder path has no shopid (it comes later from the order
        // detail) and keeps the empty list: a null query argument would throw.
        if (shopid != null) {
            foodList = infoDao.queryData(shopid);
        }
        imageLoader = ImageLoader.getInstance();
        // The shared loader is initialised with the default configuration each time this screen
        // builds its views.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Goods and shop images fall back to img_zw when the URI is empty or loading fails. They
        // are cached in memory and on disc and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_zw)
                .showImageOnFail(R.drawable.img_zw).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        no_address = (RelativeLayout) findViewById(R.id.no_address);
        no_address.setOnClickListener(this);
        yes_address = (RelativeLayout) findViewById(R.id.yes_address);
        yes_address.setOnClickListener(this);
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("提交订单");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        yes_name = (TextView) findViewById(R.id.yes_name);
        yes_mobile = (TextView) findViewById(R.id.yes_mobile);
        address = (TextView) findViewById(R.id.address);
        send_time = (TextView) findViewById(R.id.send_time);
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

        // The response handler of getOrderDetail calls adapter1.addList, so adapter1 must exist by
        // the time that callback runs.
        if (tz.equals("1")) {
            getOrderDetail(getIntent().getStringExtra("orderid"));
            adapter1 = new AgainSubOrderAdapter(goods, this);
            myListview.setAdapter(adapter1);
        } else {
            // Both requests start with the cart subtotal. When the discount response arrives it
            // calls getHBNumber again with the discounted subtotal.
            shopYH(shopid, all);
            getHBNumber(all);
            // Shows all+ps before any discount. getMoney on the last line of this branch
            // overwrites it.
            all_money.setText("¥" + getNum(Double.valueOf(all) + Double.valueOf(ps)));
            ps_money.setText("¥" + ps);
            adapter = new SubAdapter();
            myListview.setAdapter(adapter);
            setNumber();
            // YHMoney and HBMoney are still 0 here, so nowMoney starts as all+ps. Later responses
            // and picker results call getMoney again.
            getMoney();
        }

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.no_address:
                // onActivityResult branches on the result code, not this request code, so the
                // address screen's answer is handled by the case 1 branch, which reads a BEAN
                // extra.
                Intent intent = new Intent(this, ReceiverAddressActivity.class);
                intent.putExtra("YES", "yes");
                startActivityForResult(intent, 1);
                break;
            case R.id.yes_address:
                intent = new Intent(this, ReceiverAddressActivity.class);
                intent.putExtra("YES", "yes");
                startActivityForResult(intent, 1);
                break;
            case R.id.hb_relative:
                // Passes the full red packet list, not only the usable ones, along with the
                // current id so the picker can mark the selection. Its answer goes to the case 0
                // branch of onActivityResult.
                intent = new Intent(this, OrderYHJActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LIST", (Serializable) list);
                intent.putExtras(bundle);
                intent.putExtra("id", id);
                startActivityForResult(intent, 0);
                isFirst = false;
                break;
            case R.id.zf_tv:
                if (StringUtil.isNullOrEmpty(addressid)) {
                    showToast("请选择收货地址");
                    return;
                }
                // This tests for "0", while dealLogicAfterInitView tests for "1". The two agree
                // only when tz is one of these two values. nowMoney is sent rounded by getNum, as
                // it is shown.
                if (tz.toString().equals("0")) {
                    // paytype is always "0".
                    SetUpOrder(shopid, "" + getNum(nowMoney), getGoodsJson(), beizhu.getText().toString(), deviceid, addressid, actid, id, "0");
                } else {
                    // Reorder path: the goods JSON is built from goods, not from the cart rows.
                    SetUpOrder(shopid, "" + getNum(nowMoney), getGoodsJson1(), beizhu.getText().toString(), deviceid, addressid, actid, id, "0");
                }
                break;
        }
    }

    //商店的优惠活动
    public void shopYH(String shopId, String money) {
        SdjNetWorkManager.shopYH(shopId, money, new Callback<Msg<ShopYHBean>>() {
            @Override
            public void onFailure(Call<Msg<ShopYHBean>> call,
                                  Throwable arg1) {
            }

            @Override
            public void onResponse(Call<Msg<ShopYHBean>> call, Response<Msg<ShopYHBean>> arg1) {
                // An empty body ends here silently, and a failure does nothing, so the discount
                // row keeps its layout state.
                Msg<ShopYHBean> data = arg1.body();
                if (data == null) {
                    return;
                }
                ShopYHBean bean = data.getData();

                // -10201602 is the server's no-discount answer. actid keeps its current value, "0"
                // unless an earlier response set it.
                if (data.getRetValue() == -10201602) {
                    yh_relative.setVisibility(View.GONE);
                    YHMoney = 0;
                } else {
                    yh_relative.setVisibility(View.VISIBLE);
                    hd_money.setText("-¥" + bean.reduce);
                    // reduce arrives as a string. For example "3" gives YHMoney 3.0 and the row
                    // shows -¥3.
                    YHMoney = Double.valueOf(bean.reduce);
                    actid = bean.id;
                }
                // Asks for red packets against the goods amount minus the discount. In the cart
                // case all "30" with YHMoney 3 sends "27.0". In the reorder case mAllMoney 28
                // minus ps "3" minus 2 sends "23.0".
                getHBNumber(String.valueOf((tz.toString().equals("0") ? Double.valueOf(all) : mAllMoney - Double.valueOf(ps)) - YHMoney));
                // Recomputes the payable amount with the new YHMoney, using the formula of the
                // current path.
                if(tz.toString().equals("0")){
                    getMoney();
                }else {
                    ddMOney();
                }
            }
        });
    }

    //获取红包数量
    public void getHBNumber(String money) {
        SdjNetWorkManager.getHBNumber(money, new Callback<Msg<List<OrderHBBean>>>() {
            @Override
            public void onFailure(Call<Msg<List<OrderHBBean>>> call, Throwable arg1) {

            }

            @Override
            public void onResponse(Call<Msg<List<OrderHBBean>>> call,
                                   Response<Msg<List<OrderHBBean>>> arg1) {
                Msg<List<OrderHBBean>> data = arg1.body();
                if (data == null) {
                    return;
                }
                // Both lists are rebuilt before the switch, so packets from an earlier response do
                // not linger. HBMoney and id are not touched in the default branch, so a previous
                // selection stays in effect.
                list = new ArrayList<>();
                usableList = new ArrayList<>();
                switch (data.getRetValue()) {
                    case -10202502://无可用红包
                        hb_relative.setVisibility(View.GONE);
                        HBMoney = 0;
                        break;
                    default:
                        hb_relative.setVisibility(View.VISIBLE);
                        list = data.getData();
                        // Only packets with status "1" count as usable. The full list is kept for
                        // the picker.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).status.equals("1")) {
                                usableList.add(list.get(i));
                            }
                        }
                        // The row is shown only when at least one packet is usable, with the count
                        // as its label.
                        if (usableList != null && usableList.size() > 0) {
                            hb_number.setText(usableList.size() + "张可用");
                            hb_relative.setVisibility(View.VISIBLE);
                        } else {
                            hb_relative.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by the result code the picker sets: 0 for the red packet picker, 1
        // for the address picker.
        switch (resultCode) {
            case 0:
                if (data != null) {
                    String money = data.getStringExtra("money");
                    String sta = data.getStringExtra("STATU");
                    // id takes the returned value before the branch, so it is sent as redPacketId
                    // even when the selection was cleared.
                    id = data.getStringExtra("id");
                    // STATU "0" means no packet is chosen. The badge goes back to the usable count
                    // and its red style, and HBMoney drops to 0. Otherwise the chosen amount is
                    // shown as -¥money and subtracted.
                    if (sta.equals("0")) {
                        hb_number.setText(usableList.size() + "张可用");
                        hb_number.setBackgroundResource(R.drawable.order_hb_shape);
                        hb_number.setTextColor(Color.rgb(255, 51, 85));
                        HBMoney = 0;
                    } else {
                        hb_number.setText("-¥" + money);
                        hb_number.setTextColor(Color.rgb(51, 51, 51));
                        hb_number.setBackgroundResource(R.drawable.order_hb_no);
                        HBMoney = Double.valueOf(money);
                    }
                    if(tz.toString().equals("0")){
                        getMoney();
                    }else {
                        ddMOney();
                    }
                }
                break;
            case 1:
                if (data != null) {
                    // Fills the address card. Setting addressid is what lets the submit click pass
                    // its address check.
                    AddressBean bean = (AddressBean) data.getSerializableExtra("BEAN");
                    no_address.setVisibility(View.GONE);
                    yes_address.setVisibility(View.VISIBLE);
                    yes_name.setText(bean.name);
                    yes_mobile.setText(bean.mobile);
                    address.setText(bean.locaddress + bean.address);
                    addressid = bean.id;
                }
                break;
        }
    }

    /**
     * Lists the cart rows in foodList, reusing row views through ViewHolder.
     */
    class SubAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (foodList != null && foodList.size() > 0) {
                return foodList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return foodList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no view to recycle. Its holder is stored in
            // the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AgainSubOrderActivity.this, R.layout.adapter_sub, null);
                holder.food_img = (ImageView) convertView.findViewById(R.id.food_img);
                holder.food_name = (TextView) convertView.findViewById(R.id.food_name);
                holder.danjia = (TextView) convertView.findViewById(R.id.danjia);
                holder.food_type = (TextView) convertView.findViewById(R.id.food_type);
                holder.food_number = (TextView) convertView.findViewById(R.id.food_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DataBaseEntity bean = foodList.get(position);
            // specnum 0 marks a row with no spec chosen, so it shows the base price and num.
            // Otherwise it shows the spec price, the spec count and the spec name.
            if (bean.specnum == 0) {
                holder.food_name.setText(bean.name);
                holder.danjia.setText("¥" + bean.price);
                holder.food_type.setVisibility(View.GONE);
                holder.food_number.setText("x" + bean.num);
            } else {
                holder.food_name.setText(bean.name);
                holder.danjia.setText("¥" + bean.specprice);
                holder.food_type.setVisibility(View.VISIBLE);
                holder.food_number.setText("x" + bean.specnum);
                holder.food_type.setText(bean.specname);
            }

            imageLoader.displayImage(bean.srcThumbs, holder.food_img, options);
            return convertView;
        }
    }

    /**
     * Counts pieces across the cart rows and fills strList with each goodsid once. For example, a
     * row with specnum 2 and a row with specnum 0 and num 3 give all_food 5.
     */
    public void setNumber() {
        all_food = 0;
        for (int i = 0; i < foodList.size(); i++) {
            // Adds a goodsid only if strList does not already hold it.
            if (strList != null && strList.size() > 0) {
                if (!strList.contains(foodList.get(i).goodsid)) {
                    strList.add(foodList.get(i).goodsid);
                }
            } else {
                strList.add(foodList.get(i).goodsid);
            }
            // A row counts its specnum when that is positive and its num otherwise, the same rule
            // getGoodsJson uses for amount.
            if (foodList.get(i).specnum > 0) {
                all_food = foodList.get(i).specnum + all_food;
            } else {
                all_food = foodList.get(i).num + all_food;
            }
        }
        // The first number counts rows, not distinct goods, so one item in two specs counts as
        // two. Two rows with 5 pieces show 2种商品总共5件.
        goods_number.setText(foodList.size() + "种商品总共" + all_food + "件");
    }

    private double nowMoney;

    //获取上一个页面的实付金额
    public void getMoney() {
        // If either intent amount is missing, nowMoney keeps its last value. For example all "30",
        // ps "5", YHMoney 3 and HBMoney 2 give 30.0.
        if (all != null && ps != null) {
            nowMoney = Double.valueOf(all) + Double.valueOf(ps) - YHMoney - HBMoney;
        }
        // The summary total and the pay amount always show the same rounded value.
        all_money.setText("" + getNum(nowMoney));
        zf_money.setText("" + getNum(nowMoney));
    }

    //提交订单
    public void SetUpOrder(String shopId, String paid, String goodsJson, String remark,
                           String deviceid, String addressid, String actId, String redPacketId, String paytype) {
        SdjNetWorkManager.setUpOrder(shopId, paid, goodsJson, remark, deviceid, addressid, actId, redPacketId, paytype, new Callback<Msg<SetUpOrderBean>>() {
            @Override
            public void onFailure(Call<Msg<SetUpOrderBean>> call,
                                  Throwable arg1) {
                showToast("网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call<Msg<SetUpOrderBean>> call,
                                   Response<Msg<SetUpOrderBean>> arg1) {
                Msg<SetUpOrderBean> u = arg1.body();
                // An empty body returns with no message.
                if (u == null) {
                    return;
                }
                // retValue 1 opens the payment screen with the new order id. Other values show the
                // server message. A network failure shows 网络连接失败，请稍后重试.
                if (u.getRetValue() == 1) {
                    SetUpOrderBean data = u.getData();
                    Intent intent = new Intent(AgainSubOrderActivity.this, ZFActivity.class);
                    intent.putExtra("orderid", data.orderid);
                    startActivity(intent);
                } else {
                    showToast(u.getRetMessage());
                }
            }
        });
    }

    /**
     * Builds the order's goods JSON from the cart rows. A row with specnum 2 and specid "7" gives
     * amount 2 and specid "7". A row with specnum 0 and num 3 gives amount 3 and specid "0".
     */
    public String getGoodsJson() {
        List<GoodBean> goodsList = new ArrayList<GoodBean>();
        for (int i = 0; i < foodList.size(); i++) {
            GoodBean bean = new GoodBean();
            if (foodList.get(i).specnum > 0) {
                bean.amount = foodList.get(i).specnum;
                bean.goodsid = foodList.get(i).goodsid;
                bean.specid = foodList.get(i).specid;
            } else {
                bean.specid = "0";
                bean.amount = foodList.get(i).num;
                bean.goodsid = foodList.get(i).goodsid;
            }
            goodsList.add(bean);
        }
        return GsonUtil.toJson(goodsList);
    }

    /**
     * Row view cache used by both SubAdapter and SubAdapter1.
     */
    class ViewHolder {
        private ImageView food_img;
        private TextView food_name, danjia, food_type, food_number;
    }

    //获取订单详情
    public void getOrderDetail(String orderid) {
        SdjNetWorkManager.getOrderDetail(orderid, new Callback<Msg<OrderBean>>() {
            @Override
            public void onFailure(Call<Msg<OrderBean>> call, Throwable arg1) {
            }
            @Override
            public void onResponse(Call<Msg<OrderBean>> call, Response<Msg<OrderBean>> arg1) {
                Msg<OrderBean> u = arg1.body();
                if (u == null) {
                    return;
                }
                if (u.getRetValue() == 1) {
                    OrderBean data = u.getData();
                    // Only a retValue of 1 with data fills the screen. Any other value shows the
                    // server message, and a network failure does nothing.
                    if (data != null) {
                        no_address.setVisibility(View.GONE);
                        yes_address.setVisibility(View.VISIBLE);
                        yes_name.setText(data.address.name);
                        yes_mobile.setText(data.address.mobile);
                        address.setText(data.address.locaddress + data.address.address);
                        // The address from the old order is preselected, so the order can be
                        // submitted without opening the address picker.
                        goods = data.goods;
                        adapter1.addList(goods);
                        addressid = data.address.id;
                        // shopid and ps now come from the order, so the discount request and the
                        // submitted order use the order's shop and delivery fee.
                        shopid = data.shopid;
                        ps = data.distributionPrice;
                        ps_money.setText("¥" + ps);
                        imageLoader.displayImage(data.shop.headPic, shop_img, options);
                        shop_name.setText(data.shop.name);
                        // Starts the money chain: the total, then the discount request, then red
                        // packets.
                        GetMoney();
                        // Called only to update goods_number with the piece count. The JSON it
                        // returns is not used here.
                        getGoodsJson1();
                    }
                } else {
                    showToast(u.getRetMessage());
                }
            }
        });
    }

    //获取费用
    public void GetMoney() {
        // Sums the goods lines into mAllMoney, adds ps, and asks for the shop discount on that
        // total. mAllMoney is added to, not cleared, and starts at 0.
        zl_money = 0;
        for (int i = 0; i < goods.size(); i++) {
            // Lines of 10.5 × 2 and 4 × 1 add 25 to mAllMoney. With ps "3" the total becomes 28.
            zl_money = Double.valueOf(goods.get(i).new_price) * Integer.valueOf(goods.get(i).amount);
            mAllMoney += zl_money;
        }
        mAllMoney = mAllMoney + Double.valueOf(ps);
        // Unlike the cart path, which sends all without the delivery fee, this sends the total
        // including ps.
        shopYH(shopid, String.valueOf(mAllMoney));
        Log.e("金额", "mAllMoney-->" + mAllMoney + "ps--->" + ps + "YHMoney-->" + YHMoney);
        // Runs before the discount response arrives, with the YHMoney and HBMoney held now. The
        // shopYH response runs ddMOney again.
        ddMOney();
    }

    //再来一单
    public void ddMOney() {
        // mAllMoney already includes ps. For example 28 - 2 - 5 gives 21.0.
        nowMoney = mAllMoney - YHMoney - HBMoney;
        all_money.setText("" + getNum(nowMoney));
        zf_money.setText("" + getNum(nowMoney));
    }

    /**
     * Lists the reordered goods. It always shows the spec line, using new_price and amount.
     */
    class SubAdapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            if (goods != null && goods.size() > 0) {
                return goods.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AgainSubOrderActivity.this, R.layout.adapter_sub, null);
                holder.food_img = (ImageView) convertView.findViewById(R.id.food_img);
                holder.food_name = (TextView) convertView.findViewById(R.id.food_name);
                holder.danjia = (TextView) convertView.findViewById(R.id.danjia);
                holder.food_type = (TextView) convertView.findViewById(R.id.food_type);
                holder.food_number = (TextView) convertView.findViewById(R.id.food_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderBean.GoodBean bean = goods.get(position);
            holder.food_name.setText(bean.name);
            holder.danjia.setText("¥" + bean.new_price);
            holder.food_type.setVisibility(View.VISIBLE);
            holder.food_number.setText("x" + bean.amount);
            holder.food_type.setText(bean.spec);
            imageLoader.displayImage(bean.src, holder.food_img, options);
            return convertView;
        }
    }

    /**
     * Builds the goods JSON from goods and refreshes goods_number with the piece count. An empty
     * specid becomes "0" and other fields are copied. For amounts "2" and "1" the text ends as
     * 2种商品总共3件. With no goods the text is left unchanged.
     */
    public String getGoodsJson1() {
        shuliang=0;
        List<OrderBean.GoodBean> goodsList = new ArrayList<OrderBean.GoodBean>();
        for (int i = 0; i < goods.size(); i++) {
            OrderBean.GoodBean bean = new OrderBean().new GoodBean();
            if (!goods.get(i).specid.equals("")) {
                bean.amount = goods.get(i).amount;
                bean.goodsid = goods.get(i).goodsid;
                bean.specid = goods.get(i).specid;
            } else {
                bean.specid = "0";
                bean.amount = goods.get(i).amount;
                bean.goodsid = goods.get(i).goodsid;
            }
            // The text is set both before and after adding this line's amount. After the last pass
            // it shows the full count.
            goods_number.setText(goods.size() + "种商品总共" + shuliang + "件");
            shuliang=Integer.valueOf(goods.get(i).amount)+shuliang;
            goods_number.setText(goods.size() + "种商品总共" + shuliang + "件");
            goodsList.add(bean);
        }
        return GsonUtil.toJson(goodsList);
    }

    /**
     * Rounds to two decimals by formatting with "###.00" in US symbols and parsing back. For
     * example 27.456 gives "27.46", then 27.46. 0 formats as ".00" and parses to 0.0. The result
     * is a double, so 27.5 prints as "27.5" when concatenated.
     */
    public static double getNum(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));// 格式化小数
        return Double.parseDouble(decimalFormat.format(num));
    }
}
