/*
 * Shows one order's details and the actions allowed on it. dealLogicAfterInitView takes the order
 * id from the intent and calls getOrderDetail, whose Retrofit callback fills the goods list,
 * discounts, address, shop and summary fields, then picks the status icon and action buttons
 * through buttonType or isStatus. For an unpaid order it starts a payment countdown: a Runnable
 * reposted every second on mHandler updates the shared minutes and remainingSeconds, then sends
 * message codes that handleMessage turns into timer text. onClickEvent acts on each action
 * button's current label, so the labels decide what a tap does. Cancel and urge-shipping requests
 * also go through SdjNetWorkManager callbacks.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.OrderDetailAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.DdDetailsBean;
import com.norsanor.agencymanager.bean.DdDetailsInBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.CustomerToast;
import com.norsanor.agencymanager.view.MyListview;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity {

    private TextView order_type, time, type_tv, order_shop_time, sex_tv,
            order_mobile, address_tv, bz_content;
    private MyListview listview;
    private OrderDetailAdapter adapter;
    private ImageView imgOrderdetailShopping;
    private ImageView photo;
    private TextView txt1, txt2, txt3, txt4, tv_goodsContent, all_money, tv_zftype, tv_sd;
    private TextView tv_xdtime, tv_ordernum;
    private RelativeLayout order_track, order_shop, rl_sd, rl_userdata;
    private RelativeLayout rl_psf, rl_mj, rl_hb;
    private TextView tv_psf, tv_hb, tv_mj;
    /**
     * Payment deadline from getEndTime, in epoch seconds, since it is compared with
     * System.currentTimeMillis() / 1000.
     */
    private long end;
    private ImageView tv_right;
    private LinearLayout ll_txt1, ll_txt2;
    private String orderid;
    /**
     * Seconds left to pay. Each countdown pass decrements it before splitting it, so the first
     * pass already shows one second less than end minus now.
     */
    private long timecount;
    /**
     * Written by the countdown pass and read by handleMessage. Both run on the main thread because
     * the pass is posted to mHandler, so no locking is needed.
     */
    long minutes;
    long remainingSeconds;
    /**
     * Checked at the start of every countdown pass. It is set true only in initView and false only
     * in stop, so once stopped the countdown cannot restart in this activity instance.
     */
    private boolean mWorking;
    private Thread mThread;
    private TextView shop_name;
    private List<DdDetailsInBean.DdGoods> datalist;
    /**
     * orderType keeps "1" unless the server sends a non-empty status. order is not reassigned in
     * this class, so the tv_right click takes its first branch.
     */
    private String orderType = "1", order = "1";
    Dialog cancel_order;
    /**
     * Taken from the intent's TYPE extra. "0" or "2" makes the 再来一单 button on txt4 open
     * AgainSubOrderActivity. Any other value returns to MainActivity instead.
     */
    private String type = "0";
    String actualPrice;
    private SimpleDraweeView shop_img;
    /**
     * Set from the FLAG extra, defaulting to 0. A 0 makes the back button finish, a 1 returns to
     * MainActivity with CLEAR_TOP, and any other value makes the back button do nothing.
     */
    private int flag;
    private ImageView title_return;
    DdDetailsInBean data;
    DdDetailsInBean.DdShop shopInfo;
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper.
     * Both the countdown Runnable and these messages therefore run on the UI thread, which lets
     * them touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 means minutes and seconds are both non-zero, 2 a whole minute, 3 under one
            // minute, and 4 that the deadline has passed.
            switch (msg.what) {
                case 1:
                    // 更新时间显示
                    if ((minutes > 0) && (minutes <= 9)) {
                        if ((remainingSeconds >= 0) && (remainingSeconds <= 9)) {

                            time.setText("支付剩余时间 " + 0 + minutes + " : " + 0 + remainingSeconds);
                            txt4.setText("去支付 (" + minutes + " : " + remainingSeconds + ")");
                        } else {
                            time.setText("支付剩余时间 " + 0 + minutes + " : " + remainingSeconds);
                            txt4.setText("去支付 (" + minutes + " : " + remainingSeconds + ")");
                        }
                    } else {
                        // Minutes of 10 or more need no padding. For example, 14 minutes and 7
                        // seconds shows "14 : 07".
                        if ((remainingSeconds >= 0) && (remainingSeconds <= 9)) {
                            time.setText("支付剩余时间 " + minutes + " : " + 0 + remainingSeconds);
                            txt4.setText("去支付 (" + minutes + " : " + remainingSeconds + ")");
                        } else {
                            time.setText("支付剩余时间 " + minutes + " : " + remainingSeconds);
                            txt4.setText("去支付 (" + minutes + " : " + remainingSeconds + ")");
                        }


                    }
                    break;
                // Sent when the seconds part is zero. For example, 180 seconds gives minutes 3 and
                // shows "03 : 00".
                case 2:
                    // 整分钟
                    if (minutes > 0 && (minutes <= 9)) {
                        time.setText("支付剩余时间 " + 0 + minutes + " : " + "00");
                        txt4.setText("去支付 (" + minutes + " : " + "00" + ")");
                    } else {
                        time.setText("支付剩余时间 " + minutes + " : " + "00");
                        txt4.setText("去支付 (" + minutes + " : " + "00" + ")");
                    }
                    break;
                // Sent under one minute, with the minutes fixed at "00". For example, 42 seconds
                // shows "00 ： 42" in time and "00 : 42" in txt4.
                case 3:
                    if ((remainingSeconds >= 0) && (remainingSeconds <= 9)) {
                        time.setText("支付剩余时间 " + "00" + " ： " + 0 + remainingSeconds);
                        txt4.setText("去支付 (" + "00" + " : " + remainingSeconds + ")");
                    } else {
                        time.setText("支付剩余时间 " + "00" + " ： " + remainingSeconds);
                        txt4.setText("去支付 (" + "00" + " : " + remainingSeconds + ")");
                    }

                    break;
                // The deadline has passed. This switches the screen to the closed state by itself,
                // without asking the server, and shows 再来一单 so that txt4 now starts a new order.
                case 4:
                    txt1.setVisibility(View.GONE);
                    txt2.setVisibility(View.GONE);
                    txt3.setVisibility(View.GONE);
                    txt4.setVisibility(View.VISIBLE);
                    txt4.setText("再来一单");
                    type_tv.setText("15分钟未支付，订单自动取消");
                    txt4.setTextColor(Color.rgb(102, 102, 102));
                    txt4.setBackgroundResource(R.drawable.order_bt_shape);
                    // The closing time shown is the device's current local time, not a server
                    // time.
                    order_shop_time.setText(DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
                    order_type.setText("订单关闭");
                    photo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_ddqx));
                    time.setVisibility(View.GONE);

                    // The pass that sent code 4 has already reposted itself. Clearing mWorking
                    // here makes that next pass do nothing, which ends the chain.
                    stop();
                    break;
            }
        }
    };
    AlertDialog dialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_orderdetail);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // A missing FLAG leaves flag at its default 0, which the back button treats as finish.
        if (getIntent().hasExtra("FLAG")) {
            flag = getIntent().getIntExtra("FLAG", 0);
        }
        title_return = (ImageView) findViewById(R.id.title_return);
        // Each view given this activity as its listener is matched by id in onClickEvent. txt1 is
        // registered, but onClickEvent has no case for it.
        title_return.setOnClickListener(this);
        tv_right = (ImageView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        order_type = (TextView) findViewById(R.id.order_type);
        time = (TextView) findViewById(R.id.time);
        photo = (ImageView) findViewById(R.id.photo);
        type_tv = (TextView) findViewById(R.id.type_tv);
        order_shop_time = (TextView) findViewById(R.id.order_shop_time);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        order_mobile = (TextView) findViewById(R.id.order_mobile);
        address_tv = (TextView) findViewById(R.id.address_tv);
        bz_content = (TextView) findViewById(R.id.bz_content);
        shop_img = (SimpleDraweeView) findViewById(R.id.shop_img);
        shop_name = (TextView) findViewById(R.id.shop_name);
        listview = (MyListview) findViewById(R.id.listview);
        ll_txt1 = (LinearLayout) findViewById(R.id.ll_txt1);
        ll_txt2 = (LinearLayout) findViewById(R.id.ll_txt2);
        imgOrderdetailShopping = (ImageView) findViewById(R.id.img_orderdetail_shopping);
        imgOrderdetailShopping.setOnClickListener(this);

        txt1 = (TextView) findViewById(R.id.txt1);
        txt1.setOnClickListener(this);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt2.setOnClickListener(this);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt3.setOnClickListener(this);
        txt4 = (TextView) findViewById(R.id.txt4);
        txt4.setOnClickListener(this);

        order_track = (RelativeLayout) findViewById(R.id.order_track);
        order_track.setOnClickListener(this);
        tv_zftype = (TextView) findViewById(R.id.tv_zftype);
        all_money = (TextView) findViewById(R.id.all_money);
        tv_goodsContent = (TextView) findViewById(R.id.tv_goodsContent);

        tv_mj = (TextView) findViewById(R.id.tv_mj);
        tv_psf = (TextView) findViewById(R.id.tv_psf);
        tv_hb = (TextView) findViewById(R.id.tv_hb);

        rl_mj = (RelativeLayout) findViewById(R.id.rl_mj);
        rl_psf = (RelativeLayout) findViewById(R.id.rl_psf);
        rl_hb = (RelativeLayout) findViewById(R.id.rl_hb);

        rl_userdata = (RelativeLayout) findViewById(R.id.rl_userdata);
        rl_sd = (RelativeLayout) findViewById(R.id.rl_sd);
        tv_sd = (TextView) findViewById(R.id.tv_sd);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_xdtime = (TextView) findViewById(R.id.tv_xdtime);

        order_shop = (RelativeLayout) findViewById(R.id.order_shop);
        order_shop.setOnClickListener(this);
        // The countdown in startCount only runs while this is true. It is set here, before any
        // server data arrives.
        mWorking = true;
    }

    @Override
    public void dealLogicAfterInitView() {
        // If the orderid extra is missing, orderid stays null and the detail request is still sent
        // with it.
        Intent intent = this.getIntent();
        if (getIntent().hasExtra("orderid")) {
            orderid = intent.getStringExtra("orderid");
        }
        if (getIntent().hasExtra("TYPE")) {
            type = getIntent().getStringExtra("TYPE");
        }

        datalist = new ArrayList<>();

        // The adapter starts empty. It is filled only when the detail response arrives, by clear
        // followed by addList.
        adapter = new OrderDetailAdapter(this, null);
        listview.setAdapter(adapter);

        // The request is asynchronous, so every field keeps its layout default until onResponse
        // runs.
        getOrderDetail(orderid);
    }

    private void getOrderDetail(String orderId) {
        SdjNetWorkManager.getDdDetails(orderId, new Callback<DdDetailsBean>() {
            @Override
            public void onResponse(Call<DdDetailsBean> call, Response<DdDetailsBean> response) {
                DdDetailsBean body = response.body();
                // A null body, for example from an error status, leaves the screen unfilled and
                // tells the user nothing.
                if (body != null) {
                    data = body.data;
                    if (data != null) {
                        List<DdDetailsInBean.DdGoods> goods = data.getGoods();
                        // An empty or missing goods list leaves the adapter as it was instead of
                        // clearing it.
                        if (goods != null && goods.size() > 0) {
                            datalist = goods;
                            adapter.clear();
                            adapter.addList(datalist);
                        }
                        List<DdDetailsInBean.DdStatusInfo> statusInfo = data.getStatus_info();
                        // Only the first status entry is used for the status line and its time.
                        // The full list is passed on to OrderTrackActivity.
                        if (statusInfo != null && statusInfo.size() > 0) {
                            //订单状态信息
                            String statusinfo_name = statusInfo.get(0).getName();
                            String statusinfo_time = statusInfo.get(0).getTime();
                            if (!TextUtils.isEmpty(statusinfo_name)) {
                                type_tv.setText(statusinfo_name);
                            }
                            if (!TextUtils.isEmpty(statusinfo_time)) {
                                order_shop_time.setText(statusinfo_time);
                            }
                        }

                        List<DdDetailsInBean.DdDiscount> discount = data.getDiscount();
                        if (discount != null && discount.size() > 0) {
                            // Entries are matched on their exact label, and any other type_name is
                            // ignored. If a label repeats, the later entry's price overwrites the
                            // earlier one.
                            for (int i = 0; i < discount.size(); i++) {
                                String type_name = discount.get(i).type_name;
                                String price = discount.get(i).price;
                                if (!TextUtils.isEmpty(type_name)) {
                                    switch (type_name) {
                                        case "满减优惠":
                                            tv_mj.setText(price);
                                            break;
                                        case "配送费":
                                            tv_psf.setText(price);
                                            break;
                                        case "代金券":
                                            tv_hb.setText(price);
                                            break;
                                    }
                                }
                            }
                        }
                        // The delivery-fee row is always shown. The discount and voucher rows are
                        // shown only when the loop above left text in their TextViews.
                        rl_psf.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(tv_mj.getText())) {
                            rl_mj.setVisibility(View.VISIBLE);
                        } else {
                            rl_mj.setVisibility(View.GONE);
                        }
                        Log.e("****", tv_hb.getText() + "****");
                        if (!TextUtils.isEmpty(tv_hb.getText())) {
                            rl_hb.setVisibility(View.VISIBLE);
                        } else {
                            rl_hb.setVisibility(View.GONE);
                        }
                        DdDetailsInBean.DdAddress address = data.getAddress();
                        // A missing address hides the whole customer block. Empty fields inside an
                        // existing address keep their layout text.
                        if (address != null) {
                            String address1 = address.getAddress();
                            String locaddress = address.getLocaddress();
                            String mobile = address.getMobile();
                            String userName = address.getName();
                            if (!TextUtils.isEmpty(userName)) {
                                sex_tv.setText(userName);
                            }
                            if (!TextUtils.isEmpty(mobile)) {
                                order_mobile.setText(mobile);
                            }
                            if (!TextUtils.isEmpty(locaddress)) {
                                // The location part goes first, joined to the detailed address
                                // with no separator. Nothing is written when locaddress is empty,
                                // even if address1 has text.
                                address_tv.setText(locaddress + address1);
                            }
                        } else {
                            rl_userdata.setVisibility(View.GONE);
                        }
                        shopInfo = data.getShop();
                        if (shopInfo != null) {
                            String shopname = shopInfo.getName();// 商店名字
                            String shopPic = shopInfo.getHeadPic();// 商店图片
                            String shopTel = shopInfo.getTel();// 商店电话
                            if (!TextUtils.isEmpty(shopname)) {
                                shop_name.setText(shopname);
                            }
                            if (!TextUtils.isEmpty(shopPic)) {
                                shop_img.setImageURI(Uri.parse(shopPic));
                            }
                        }
                        //订单状态
                        String ddStatus = data.getStatus();// 支付状态
                        String ddrealStatus = data.getStatus_name();// 支付显示状态
                        String actimes = data.getEndTime();// 支付截止时间
                        String cancelReason = data.getCancelReason();// 取消原因
                        String remarks = data.getRemark();// 备注
                        // This local orderid hides the field. The click handlers use the field,
                        // which holds the id from the intent.
                        String orderid = data.getOrderid();// 订单id
                        String issue = data.getIssue();
                        actualPrice = data.getActualPrice();
                        String commentStatus = data.getCommentStatus();// 评价状态
                        String ftyCount = data.getGoodsCates();// 商品种类
                        String allCount = data.getGoodsCount();// 商品总数
                        String sdHour = data.getExpectTime();// 送达时间
                        String payType = data.getPaySource();// 支付类型
                        String orderNum = data.getOrdersn();// 订单编号
                        String orderTime = data.getCreateTime();// 下单时间
                        // For example, goodsCates "3" and goodsCount "5" give "3种商品共计5件". If
                        // either is empty, the layout text stays.
                        if (!TextUtils.isEmpty(ftyCount) && !TextUtils.isEmpty(allCount)) {
                            tv_goodsContent.setText(ftyCount + "种商品共计" + allCount + "件");
                        }
                        if (!TextUtils.isEmpty(ddrealStatus)) {
                            order_type.setText(ddrealStatus);
                            // Only these two labels change the icon. Other statuses get their icon
                            // from buttonType, or keep the layout icon.
                            switch (ddrealStatus) {
                                case "已完成":
                                    photo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_ywc));
                                    break;
                                case "订单关闭":
                                    photo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_ddqx));
                                    break;
                            }
                        }
                        if (!TextUtils.isEmpty(ddStatus)) {
                            Log.e("st", ddStatus);
                            orderType = ddStatus;
                            Log.e("ot1", orderType);

                            // Only status "0" (unpaid) runs a countdown. For example, end 1000 and
                            // now 900 give timecount 100; the first pass lowers it to 99 and shows
                            // 1 minute 39 seconds. A deadline already past sends code 4 on the
                            // first pass. A non-numeric end time makes Long.parseLong throw.
                            if (ddStatus.equals("0")) {
                                if (!TextUtils.isEmpty(actimes)) {
                                    end = Long.parseLong(actimes);
                                    long ti = System.currentTimeMillis() / 1000;
                                    Log.e("ti", ti + "");
                                    Log.e("end", end + "");
                                    timecount = end - ti;
                                    startCount();
                                }

                            } else {
                                time.setVisibility(View.GONE);
                            }
                        }
                        // An issue of "1" shows only the appeal button and skips buttonType
                        // entirely, including its status icon. An empty issue runs neither, so the
                        // buttons keep their layout state.
                        if (!TextUtils.isEmpty(issue)) {
                            if (issue.equals("1")) {
                                isStatus();
                            } else {
                                if (!TextUtils.isEmpty(commentStatus)) {
                                    buttonType(orderType, commentStatus);
                                } else {
                                    buttonType(orderType, "");
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(remarks)) {
                            bz_content.setText(remarks);
                        } else {
                            bz_content.setText("暂无备注");
                        }

                        if (!TextUtils.isEmpty(actualPrice)) {
                            all_money.setText(actualPrice);
                        }
                        // The expected delivery row appears only when the server gives an expected
                        // time.
                        if (TextUtils.isEmpty(sdHour)) {
                            rl_sd.setVisibility(View.GONE);
                        } else {
                            rl_sd.setVisibility(View.VISIBLE);
                            tv_sd.setText(sdHour);
                        }
                        if (!TextUtils.isEmpty(payType)) {
                            tv_zftype.setText(payType);
                        }
                        if (!TextUtils.isEmpty(orderNum)) {
                            tv_ordernum.setText(orderNum);
                        }
                        if (!TextUtils.isEmpty(orderTime)) {
                            tv_xdtime.setText(orderTime);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<DdDetailsBean> call, Throwable t) {
                // A failed request is only logged, so the screen keeps its layout defaults.
                Log.e("cokhttp", "shibai");
            }
        });

    }

    public void startCount() {
        // mThread is never started (see below), so this guard does not stop a second call from
        // posting another chain of passes alongside the first.
        if (mThread != null && mThread.isAlive()) {
            return;
        }

        // mThread only carries the passes: the first is posted to mHandler like each later one, so
        // all of them run on the main thread one second apart.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 每次执行后通过 mHandler 延迟1秒再次执行
                if (mWorking) {
                    timecount--;
                    // Splits the remaining seconds into whole minutes and seconds. For example,
                    // 3599 gives 59 minutes and 59 seconds. A count of exactly 60 was already
                    // lowered to 59 above, so it takes the under-one-minute branch.
                    if (timecount >= 60) {
                        // 大于1分钟
                        minutes = timecount / 60;
                        remainingSeconds = timecount - minutes * 60;
                        time.setVisibility(View.VISIBLE);
                        if (remainingSeconds > 0) {
                            mHandler.sendEmptyMessage(1);
                            // Every branch reposts this pass one second later, including the
                            // expired one. So the chain ends only when stop clears mWorking or
                            // onDestroy removes the callbacks.
                            mHandler.postDelayed(this, 1000);
                        } else {
                            mHandler.sendEmptyMessage(2);
                            mHandler.postDelayed(this, 1000);

                        }

                    } else if (timecount > 0) {// 小于1分钟
                        remainingSeconds = timecount;
                        time.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessage(3);
                        mHandler.postDelayed(this, 1000);
                    } else if (timecount <= 0) {
                        mHandler.sendEmptyMessage(4);
                        mHandler.postDelayed(this, 1000);
                    }

                }
            }
        });
        // post runs the first pass on the main looper right away, then each pass schedules the
        // next with postDelayed.
        mHandler.post(mThread);
    }

    /**
     * mThread never runs as a thread, so there is nothing to interrupt. Setting mWorking false is what
     * actually stops the posted passes, and nothing shown here sets it true again after initView.
     */
    public void stop() {
        // This guard turns repeated calls, such as a second code 4, into no-ops.
        if (mWorking) {
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            mWorking = false;
        }
    }

    /**
     * The appeal-only layout. Its txt4 label "申诉" makes onClickEvent open SQTKActivity.
     */
    private void isStatus() {
        txt1.setVisibility(View.GONE);
        txt2.setVisibility(View.GONE);
        txt4.setVisibility(View.VISIBLE);
        txt3.setVisibility(View.GONE);
        txt4.setText("申诉");
        txt4.setTextColor(Color.rgb(102, 102, 102));
        txt4.setBackgroundResource(R.drawable.order_bt_shape);
    }

    @Override
    public void onClickEvent(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_return:
                switch (flag) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                }

                break;
            case R.id.tv_right:
                // The title text differs between the branches, but both dialogs get the same call
                // button.
                if (order.equals("1")) {
                    showDialog("拨打电话联系商家", "取消", "呼叫");
                } else {
                    showDialog("", "取消", "呼叫");
                }
                break;
            case R.id.order_track:
                // data is null until the response arrives, and get(0) below needs at least one
                // goods item, so the tap is ignored until both hold.
                if (data == null || data.getGoods() == null || data.getGoods().isEmpty()) {
                    break;
                }
                intent = new Intent(OrderDetailActivity.this, OrderTrackActivity.class);
                if (data.getExpress() != null) {
                    intent.putExtra("MODEL", data.getExpress());
                }
                intent.putExtra("GOODIMG", data.getGoods().get(0).getSrc());
                intent.putExtra("TYPE", data.getType());
                // The cast works only if the status list is at runtime an ArrayList of Parcelable
                // items; otherwise it throws ClassCastException.
                intent.putParcelableArrayListExtra("STUDUES", (ArrayList<? extends Parcelable>) data.getStatus_info());
                startActivity(intent);

                break;
            case R.id.order_shop:
                if (data == null) {
                    break;
                }
                // Type "1" goes back to MainActivity with the ZD extra. Other types open the store
                // page, and only when shop info arrived; otherwise the tap does nothing.
                if (data.getType().toString().equals("1")) {
                    intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                    intent.putExtra("ZD", "1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (shopInfo != null) {
                    intent = new Intent(OrderDetailActivity.this, StoreActivityDetail.class);
                    intent.putExtra("SHOPID", data.getShopid());
                    intent.putExtra("PS", data.getDistributionPrice());
                    intent.putExtra("QS", data.getStartPrice());
                    intent.putExtra("NAME", shopInfo.getName());
                    intent.putExtra("HEAD", shopInfo.getHeadPic());
                    startActivity(intent);
                }
                break;

            // 取消订单 / 再来一单
            case R.id.txt3:
                // The action is chosen from the button's current label, so changing a label in
                // buttonType changes what the tap does.
                String txt3Type = txt3.getText().toString();
                if (txt3Type.contains("取消订单")) {
                    showCancel();
                } else if (txt3Type.contains("再来一单")) {
                    intent = new Intent(OrderDetailActivity.this, AgainSubOrderActivity.class);
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("tz", "1");
                    startActivity(intent);
                }
                break;
            // 按按钮文字执行对应操作
            case R.id.txt4:
                // The checks run in this order and the first match wins. Both "去支付()" and the
                // countdown labels such as "去支付 (5 : 30)" contain 去支付, so a tap opens payment
                // whether or not the timer has updated the label.
                String txt4Type = txt4.getText().toString();
                if (txt4Type.contains("去支付")) {
                    intent = new Intent(OrderDetailActivity.this, ZFActivity.class);
                    intent.putExtra("orderid", orderid);
                    startActivity(intent);
                } else if (txt4Type.contains("催发货")) {
                    cfh(orderid);
                } else if (txt4Type.contains("确认收货")) {
                    showDialog("确认商品已到达您手中", "点错了", "确认送达");
                } else if (txt4Type.contains("去评价") && shopInfo != null) {
                    intent = new Intent(OrderDetailActivity.this, PJActivity.class);
                    intent.putExtra("ORDERID", orderid);
                    intent.putExtra("SHOPPIC", shopInfo.getHeadPic());
                    intent.putExtra("SHOPNAME", shopInfo.getName());
                    startActivity(intent);
                } else if (txt4Type.contains("再来一单")) {
                    if (type.equals("0") || type.equals("2")) {
                        intent = new Intent(OrderDetailActivity.this, AgainSubOrderActivity.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("tz", "1");
                        startActivity(intent);
                    } else {
                        intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("ZD", "1");
                        startActivity(intent);
                    }
                } else if (txt4Type.contains("申诉")) {
                    intent = new Intent(OrderDetailActivity.this, SQTKActivity.class);
                    intent.putExtra("ORDERID", orderid);
                    intent.putExtra("MONEY", actualPrice);
                    // 申诉 is set only by isStatus, which runs only after data has been assigned, so
                    // data is non-null on this path.
                    intent.putExtra("TYPE", data.getType());
                    startActivity(intent);
                }
                break;
            case R.id.txt2:
                // These are the same guards as order_track: WLActivity needs the first goods
                // image, so the tap is ignored until data with goods has loaded.
                if (data == null || data.getGoods() == null || data.getGoods().isEmpty()) {
                    break;
                }
                intent = new Intent(OrderDetailActivity.this, WLActivity.class);
                if (data.getExpress() != null) {
                    intent.putExtra("MODEL", data.getExpress());
                }
                intent.putExtra("GOODIMG", data.getGoods().get(0).getSrc());
                startActivity(intent);
                break;

        }
    }

    /**
     * Maps the status code to the icon and to the labels, colours and visibility of txt3 and txt4.
     * Codes 3 and 4 get the same layout. An unknown code changes nothing before the logistics
     * check at the end.
     */
    private void buttonType(String orderType, String commentStatus) {
        // 待付款
        if (orderType.equals("0")) {
            photo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_dfk));
            txt4.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.VISIBLE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);

            txt3.setText("取消订单");
            txt3.setTextColor(Color.rgb(153, 153, 153));
            txt3.setBackgroundResource(R.drawable.order_bt_shape);

            // The empty brackets are a placeholder that the first countdown message replaces. No
            // countdown runs if the end time is empty, so the placeholder then stays.
            txt4.setText("去支付()");
            txt4.setTextColor(Color.rgb(255, 51, 85));
            txt4.setBackgroundResource(R.drawable.order_bt_shape1);
        }
        // 订单关闭
        else if (orderType.equals("-2")) {
            txt4.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.GONE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);

            txt4.setText("再来一单");
            txt4.setTextColor(Color.rgb(102, 102, 102));
            txt4.setBackgroundResource(R.drawable.order_bt_shape);
        }
        // 已付款
        else if (orderType.equals("1")) {
            photo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_dfk));
            txt4.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.VISIBLE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);

            txt3.setText("取消订单");
            txt3.setTextColor(Color.rgb(153, 153, 153));
            txt3.setBackgroundResource(R.drawable.order_bt_shape);


            txt4.setText("催发货");
            txt4.setTextColor(Color.rgb(102, 102, 102));
            txt4.setBackgroundResource(R.drawable.order_bt_shape);
        }
        else if (orderType.equals("2")) {

            txt4.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.GONE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);

            txt4.setText("催发货");
            txt4.setTextColor(Color.rgb(153, 153, 153));
            txt4.setBackgroundResource(R.drawable.order_bt_shape);
            photo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_dfh));
        }
        else if (orderType.equals("3")) {

            txt4.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.GONE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);

            txt4.setText("确认收货");
            txt4.setTextColor(Color.rgb(249, 158, 32));
            txt4.setBackgroundResource(R.drawable.order_bt_shape2);
        }
        else if (orderType.equals("4")) {
            txt4.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.GONE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);

            txt4.setText("确认收货");
            txt4.setTextColor(Color.rgb(249, 158, 32));
            txt4.setBackgroundResource(R.drawable.order_bt_shape2);
        } else if (orderType.equals("5")) {// 订单完成
            if (!TextUtils.isEmpty(commentStatus)) {
                if (commentStatus.equals("0")) {
                    txt1.setVisibility(View.GONE);
                    txt2.setVisibility(View.GONE);
                    txt3.setVisibility(View.VISIBLE);
                    txt4.setVisibility(View.VISIBLE);

                    txt3.setText("再来一单");
                    txt3.setTextColor(Color.rgb(102, 102, 102));
                    txt3.setBackgroundResource(R.drawable.order_bt_shape);

                    txt4.setText("去评价");
                    txt4.setTextColor(Color.rgb(249, 158, 32));
                    txt4.setBackgroundResource(R.drawable.order_bt_shape2);
                } else {// 已评价
                    txt1.setVisibility(View.GONE);
                    txt2.setVisibility(View.GONE);
                    txt3.setVisibility(View.GONE);
                    txt4.setVisibility(View.VISIBLE);

                    txt4.setText("再来一单");
                    txt4.setTextColor(Color.rgb(102, 102, 102));
                    txt4.setBackgroundResource(R.drawable.order_bt_shape);
                }
            } else {
                txt1.setVisibility(View.GONE);
                txt2.setVisibility(View.GONE);
                txt3.setVisibility(View.GONE);
                txt4.setVisibility(View.VISIBLE);
                txt4.setText("再来一单");
                txt4.setTextColor(Color.rgb(102, 102, 102));
                txt4.setBackgroundResource(R.drawable.order_bt_shape);
            }
        }
        // 待付款和订单关闭时不显示查看物流
        if (!orderType.equals("0") && !orderType.equals("-2")
                && Integer.parseInt(data.getType()) == 1 && Integer.parseInt(data.hasExpress) == 1) {
            txt2.setVisibility(View.VISIBLE);
            txt2.setText("查看物流");
            txt2.setTextColor(Color.rgb(102, 102, 102));
            txt2.setBackgroundResource(R.drawable.order_bt_shape);
        }

    }

    /**
     * Builds the cancel-reason sheet. Each of the three reason buttons sends its own label as the
     * reason, and the sheet stays open until the server reports success.
     */
    public void showCancel() {
        View cancelView = getLayoutInflater().inflate(R.layout.order_cancel_dialog, null);
        cancel_order = new Dialog(this, R.style.transparentFrameWindowStyle);
        cancel_order.setContentView(cancelView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = cancel_order.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // The offset uses the display height. It is applied through onWindowAttributesChanged
        // further down.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final Button order_bt1 = (Button) cancel_order.findViewById(R.id.order_bt1);
        order_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason sent is the button's layout text, so editing that text in the layout
                // changes what the server receives.
                cancleOrder(orderid, order_bt1.getText().toString());
            }
        });

        final Button order_bt2 = (Button) cancel_order.findViewById(R.id.order_bt2);
        order_bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleOrder(orderid, order_bt2.getText().toString());
            }
        });
        final Button order_bt3 = (Button) cancel_order.findViewById(R.id.order_bt3);
        order_bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleOrder(orderid, order_bt3.getText().toString());
            }
        });

        // 设置显示位置
        cancel_order.onWindowAttributesChanged(wl);
        // A tap outside the sheet closes it without sending a reason.
        cancel_order.setCanceledOnTouchOutside(true);

        // 让取消按钮响应关闭对话框
        Button bt_cancle = (Button) cancel_order.findViewById(R.id.bt_cancel);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_order.dismiss();
            }
        });
        cancel_order.show();
    }


    /**
     * The dialog field is replaced on every call. The content view is set only after show(), since
     * AlertDialog installs its own layout when it is first shown.
     */
    public void showDialog(String title, String cancel, String call) {
        dialog = new AlertDialog.Builder(OrderDetailActivity.this).create();
        final View view = View.inflate(this, R.layout.dialog_order, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView tv_dialog = (TextView) view.findViewById(R.id.content);
        TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_sure = (TextView) view.findViewById(R.id.yes);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no permission.
                Intent phone = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + (shopInfo != null && !TextUtils.isEmpty(shopInfo.getTel())
                                ? shopInfo.getTel() : "4000000000")));
                startActivity(phone);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the urge-shipping request and shows whatever message the server returns.
     */
    public void cfh(String orderId) {
        SdjNetWorkManager.cfh(orderId, new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg body = response.body();
                if (body == null) {
                    return;
                }
                // A null body shows nothing to the user.
                CustomerToast.showToast(OrderDetailActivity.this, body.getRetMessage());
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                CustomerToast.showToast(OrderDetailActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * A server failure or a non-positive retValue leaves the dialog open, so the user can pick
     * another reason or close it.
     */
    public void cancleOrder(final String orderid, String cancleReason) {
        SdjNetWorkManager.cancleOrder(orderid, cancleReason, new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg body = response.body();
                if (body == null) {
                    return;
                }
                // A positive retValue is treated as success.
                // Only a positive reply closes the dialog and finishes the activity. A null body
                // leaves both open with no message.
                if (body.getRetValue() > 0) {
                    cancel_order.dismiss();
                    finish();
                }
                // The server message is shown whether or not the cancel succeeded. A successful
                // cancel finishes the activity but does not refresh the order list.
                CustomerToast.showToast(OrderDetailActivity.this, body.getRetMessage());
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                CustomerToast.showToast(OrderDetailActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the reposted countdown pass and any queued timer messages, so nothing touches
        // this activity's views after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
