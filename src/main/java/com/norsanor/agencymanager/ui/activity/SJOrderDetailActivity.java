/*
 * Shows one order from the shop's side. It loads the order by the "ORDERID" extra, fills the
 * header fields and the goods list, and maps the order's status string to the label of the action
 * button. Tapping that button sends the next status through ShopRequest.setOrderState. The other
 * button either dials the customer or opens CancelOrderActivity. While the order is in status "1",
 * a 360-second countdown from the creation time drives the reject label through mHandler. Any
 * activity result reloads the order.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.GoodInfo;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SJOrderDetailActivity extends BaseActivity {

    ListView mList;
    ImageView mTitle;
    private TextView tv_order_num, tv_order_time, tv_order_name, tv_order_tel, tv_address, tv_bz_content;
    private TextView tv_total_price, tv_psmoney,tv_sj_money;
    private TextView tv_lx_user, tv_order_state, tv_cancle_reason;
    /**
     * id comes from the intent and is used for loading. orderId is copied from the loaded order in
     * showGoodInfo and is the key setOrderState sends, so it stays null until the first successful
     * load.
     */
    private String id, orderId;
    OrderCreateModel order;
    TextView didan_title;
    long time;
    long shenyu_time;
    private ImageView orderdetail_title_img;
    private RelativeLayout linear_jd;
    /**
     * String flags holding "0" or "1". orderCancelled is set to "1" by a cancelled status, an
     * expired countdown or handler message 1, and it stops CancelOrderActivity from opening.
     * countdownStopped set to "1" makes the next countdown tick end the countdown.
     */
    String orderCancelled = "0";
    String countdownStopped = "0";
    /**
     * Request code for CancelOrderActivity. onActivityResult ignores it and reloads the order
     * after any result.
     */
    private static final int CANCLE_ORDER = 215;
    private Runnable runable;
    /**
     * Creation time in epoch milliseconds, parsed from order.createTime in the device's default
     * time zone; startCound measures elapsed time against it.
     */
    long createTime;



    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sj_order_detail);
    }

    @Override
    public void initView() {
        Calendar.getInstance();
        id = getIntent().getStringExtra("ORDERID");
        mList = (ListView) findViewById(R.id.orderdetail_list);
        linear_jd = (RelativeLayout) findViewById(R.id.linear_jd);
        tv_cancle_reason = (TextView) findViewById(R.id.tv_cancle_reason);
        tv_psmoney = (TextView) findViewById(R.id.tv_psmoney);
        orderdetail_title_img = (ImageView) findViewById(R.id.orderdetail_title_img);
        orderdetail_title_img.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_bz_content = (TextView) findViewById(R.id.tv_bz_content);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_lx_user = (TextView) findViewById(R.id.tv_lx_user);
        tv_lx_user.setOnClickListener(this);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_state.setOnClickListener(this);
        tv_sj_money = (TextView) findViewById(R.id.tv_sj_money);
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_tel = (TextView) findViewById(R.id.tv_order_tel);
        mTitle = (ImageView) findViewById(R.id.orderdetail_title_img);
        mTitle.setOnClickListener(this);
        didan_title = (TextView) findViewById(R.id.didan_title);
        getOrderDetail(id);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.orderdetail_title_img:
                // Clears every pending tick and message before finishing, so no countdown callback
                // updates views after the screen closes.
                setResult(100);
                mHandler.removeCallbacksAndMessages(null);
                finish();
                break;
            case R.id.tv_lx_user:
                // The button's own text picks the action: "联系客户" dials, and any other text, such
                // as the countdown label or the expired label, is treated as a reject. ACTION_CALL
                // dials at once and needs the CALL_PHONE permission.
                if (tv_lx_user.getText().toString().equals("联系客户")) {
                    if(order!=null && order.address!=null && order.address.mobile !=null){
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.address.mobile));
                        startActivity(intent);
                    }
                } else {
                    if (orderCancelled.equals("0")) {
                        Intent intent = new Intent(this, CancelOrderActivity.class);
                        intent.putExtra("LIST",order);
                        intent.putExtra("FLAG", "0");
                        // Stops the countdown before leaving. The reload in onActivityResult
                        // starts a new one if the order is still in status "1".
                        mHandler.removeCallbacks(runable);
                        startActivityForResult(intent, CANCLE_ORDER);
                    } else {
                        showToast("订单已拒绝");
                    }
                }
                break;
            case R.id.tv_order_state:
                // The label is the state machine: 确认订单 sends "2", 配送 sends "3", and 已送达 sends "4".
                // The label is read once and only changes after the request succeeds, so at most
                // one branch runs per tap.
                String state = tv_order_state.getText().toString();
                if (state.equals("确认订单")) {
                    //配送中
                    mHandler.removeCallbacksAndMessages(null);
                    // The second argument is the label shown once the server accepts the change.
                    // didan_title and tv_lx_user change right away, whatever the request's
                    // outcome.
                    setOrderState("2","配送");
                    tv_lx_user.setText("联系客户");
                    didan_title.setText("订单配送中");
                }
                if (state.equals("配送")) {
                    //已送达
                    setOrderState("3","已送达");
                    tv_lx_user.setText("联系客户");
                    didan_title.setText("配送");
                    didan_title.setText("订单已送达");
                }
                if (state.equals("已送达")) {
                    //未确认收货
                    setOrderState("4","未确认收货");
                    tv_lx_user.setText("联系客户");
                    tv_order_state.setBackgroundResource(R.color.gray);
                    didan_title.setText("等待确认收货");
                }
                if (state.equals("未确认收货")) {
                    tv_lx_user.setText("联系客户");
                    didan_title.setText("等待确认收货");
                    Toast.makeText(this,"等待用户确认收货",Toast.LENGTH_SHORT).show();
                }
                if (state.equals("查看评论")) {
                   //查看评论
                    Intent intent = new Intent(this, StoreCallBackActivity.class);
                    // order is non-null here because only showGoodInfo sets this label, and it
                    // runs after order is assigned.
                    intent.putExtra("OGID",order.id);
                    didan_title.setText("订单详情");
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Posts the new status code for orderId. On success it stops any countdown and relabels the
     * button. On failure the label stays the same, so the same tap sends the same status again.
     */
    public void setOrderState(String status,final String state){
        ShopRequest.setOrderState(orderId, status, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
                if (runable != null) {
                    mHandler.removeCallbacks(runable);
                }
                tv_order_state.setText(state);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * A null result is ignored, which keeps the previous order and views.
     */
    public void getOrderDetail(String id){
        ShopRequest.getOrderDetail(id, new ApiCallBack2<OrderCreateModel>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(OrderCreateModel param) {
                super.onMsgSuccess(param);
                if (param != null) {
                    order= param;
                    showGoodInfo(param);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }



    /**
     * Fills the screen from a loaded order. Without an address, only orderId, the order number and
     * the time are set, and the goods, prices, status label and countdown are skipped.
     */
    public void showGoodInfo(OrderCreateModel order) {
        orderId = order.id;
        tv_order_num.setText("订单号：" + order.ordersn);
        tv_order_time.setText("下单时间：" + order.createTime);
        if (order.address!=null){
            tv_order_name.setText(order.address.name);
            tv_order_tel.setText("电话：" + order.address.mobile);
            tv_address.setText("地址：" + order.address.address);
            linear_jd.setVisibility(View.GONE);
            tv_order_num.setText("订单号：" + order.ordersn);
            tv_order_time.setText("下单时间：" + order.createTime);
            if (order.address!= null){
                tv_order_name.setText(order.address.name);
                tv_order_tel.setText("电话：" + order.address.mobile);
                tv_address.setText("地址：" + order.address.address);
            }

            tv_bz_content.setText(order.remark);
            tv_total_price.setText("￥" + order.price);
            tv_psmoney.setText("￥" + order.distributionPrice);
            tv_sj_money.setText("￥" + order.price);
            myAdapter adapter = new myAdapter(this, order.goods);
            mList.setAdapter(adapter);


            // Status "1" awaits the shop's confirmation. If createTime fails to parse, the
            // exception is printed and no countdown starts, leaving the label as plain "拒单".
            if (order.status.equals("1")) {
                tv_order_state.setText("确认订单");
                tv_lx_user.setText("拒单");

                Calendar calendar=Calendar.getInstance();
                try {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.createTime));
                    createTime=calendar.getTimeInMillis();
                    startCound();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            } else {
                tv_lx_user.setText("联系客户");
            }

            if (order.status.equals("2")) {
                tv_order_state.setText("配送");
            }
            if (order.status.equals("3")) {
                tv_order_state.setText("已送达");
            }
            if (order.status.equals("4")) {
                tv_order_state.setText("未确认收货");
                tv_order_state.setBackgroundResource(R.color.gray);
            }
            // Negative statuses reveal the cancel-reason box. They also set both flags, so reject
            // is refused and any running countdown ends on its next tick.
            if (order.status.equals("-1") || order.status.equals("-2")||order.status.equals("-3")) {
                linear_jd.setVisibility(View.VISIBLE);
                tv_cancle_reason.setText(order.cancelReason);
                orderCancelled = "1";
                countdownStopped = "1";
            }
            // Status "5" hides the contact/reject button. The action button offers reviews only
            // when commentStatus is "1".
            if (order.status.equals("5")) {
                if (order.commentStatus.equals("1")) {
                    tv_order_state.setText("查看评论");
                }else {
                    tv_order_state.setText("用户还未评价");
                }
                tv_lx_user.setVisibility(View.GONE);
            }

            // For any status outside "1" to "5", the server-supplied status__name replaces the
            // button label.
            if (order.status.equals("1")||order.status.equals("2")||order.status.equals("3")||order.status.equals("4")||order.status.equals("5")){
               //  不作处理
            }else {
                tv_order_state.setText(order.status__name);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request and result code, so a cancellation or review made elsewhere
        // shows up here.
        getOrderDetail(id);
    }

    /**
     * Reject window of 360000 ms (six minutes). If it has already passed, the order is shown as
     * refused straight away. Otherwise the seconds left are counted down once per second.
     */
    public void startCound(){
        long now_time =System.currentTimeMillis();
        if (now_time-createTime>=360000){
            tv_lx_user.setText("订单已经拒绝");
            orderCancelled = "1";
            linear_jd.setVisibility(View.VISIBLE);
            tv_cancle_reason.setText(order.cancelReason);
        }else if ((now_time-createTime)<360000){
            // Integer division truncates. For example, 100999 ms elapsed gives time 100, so
            // shenyu_time is 260, and the first tick shows "拒单(259)".
            time = (now_time - createTime)/1000;
            shenyu_time = 360 - time;
            runable = new Runnable() {
                @Override
                public void run() {
                    // Each tick decrements first. It then either ends the countdown with message 1
                    // when it reaches 0 or countdownStopped is "1", or it posts message 2 and
                    // schedules itself again one second later.
                    shenyu_time--;
                    if (shenyu_time <= 0) {
                        mHandler.sendEmptyMessage(1);
                    } else if (shenyu_time > 0 && countdownStopped.equals("0")) {
                        mHandler.sendEmptyMessage(2);
                        mHandler.postDelayed(runable, 1000);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            };
            // The first tick runs on a new thread. Later ticks are posted to mHandler and run on
            // its looper thread, and view updates go through messages either way.
            new Thread(runable).start();
        }
    }




    /**
     * Created with the no-argument constructor during construction, so it uses the main looper.
     * Message 1 marks the order refused and message 2 redraws the countdown label from
     * shenyu_time.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    orderCancelled = "1";
                    tv_lx_user.setText("订单已经拒绝");
                    break;
                case 2:
                    tv_lx_user.setText("拒单(" + shenyu_time + ")");
                    break;

            }
        }
    };



    /**
     * Lists the order's goods. getCount needs a non-null list, and getItem and getItemId return
     * null and 0 because callers use only the views.
     */
    class myAdapter extends BaseAdapter {
        Context context;
        List<GoodInfo> list;
        private LayoutInflater inflater;

        public myAdapter(Context context, List<GoodInfo> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored as the row's tag, so findViewById
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_good_item, null);
                holder = new ViewHolder();
                holder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
                holder.tv_good_gg = (TextView) convertView.findViewById(R.id.tv_good_gg);
                holder.tv_good_price = (TextView) convertView.findViewById(R.id.tv_good_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_good_name.setText(list.get(position).name);
            // Shows the quantity as "x" followed by the amount, for example x3.
            holder.tv_good_gg.setText("x" + list.get(position).amount);
            holder.tv_good_price.setText("￥" + list.get(position).price);
            return convertView;
        }

        public class ViewHolder {
            TextView tv_good_name;
            TextView tv_good_gg;
            TextView tv_good_price;
        }
    }
}
