/*
 * A shopping-cart screen that lists the cart lines stored in the local GoodsListData database,
 * lets the user change quantities, delete a line or clear the whole cart, and shows the running
 * total. A single main-thread Handler redraws the screen from the database: message 0 reloads the
 * list, and message 1 handles a cleared cart and closes the screen. Adapter plus and minus taps go
 * through onWork, which reads the current quantity and calls LookStoke to ask the server about
 * stock for that line. Only a successful reply writes the new quantity back and recomputes the
 * total through setMoney. Checkout hands the total, ps and shopid to TGSubOrderActivity, or sends
 * the user to log in first.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.TGCarAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.bean.TgGoodEntity;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.GoodBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.GsonUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TGCarListActivity extends BaseActivity implements
        TGCarAdapter.OnClickBtnListener {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_tgcar_list);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    private ListView mListView;
    private TGCarAdapter adapter;
    private TextView tv_tg_del, tv_total_price;
    private TextView zf_text;
    private LinearLayout llNogoods;
    private GoodsListData goodsListData;
    /**
     * Result code set just before finishing after the cart has been cleared.
     */
    private static final int BACK_CODE = 20;
    private LinearLayout rela_bottom;
    AlertDialog dialog_del, dialog_clear_car, dialog_kc;
    private SmartRefreshLayout refresh;
    private TextView tvNocontent;
    SharePrefHelper mSh;
    private List<TgGoodEntity> tg_goods;

    /**
     * Created with the no-argument constructor, so messages run on the thread that builds the
     * activity; this lets the refresh Timer's background thread post reloads here safely.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<TgGoodEntity> tg_list = goodsListData.queryData();
            tg_goods = goodsListData.queryData();
            // The total is rebuilt from the database on every message. For example, lines of 2.50
            // × 3 and 1.20 × 1 give 8.7, which is shown as "8.7".
            totalPrice = 0;
            for (TgGoodEntity tgl : tg_list) {
                totalPrice += tgl.specPrice * tgl.num;
            }
            // Visible defaults are set first; case 0 hides them again when the cart turns out to
            // be empty.
            tv_tg_del.setVisibility(View.VISIBLE);
            tv_total_price.setText("" + getNum(totalPrice));
            rela_bottom.setVisibility(View.VISIBLE);
            llNogoods.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    // An empty cart shows the no-goods panel and turns off pull-to-refresh, so
                    // nothing can reload until the screen is opened again.
                    if (tg_list != null && tg_list.size() > 0) {
                        adapter.clear();
                        tv_tg_del.setVisibility(View.VISIBLE);
                        rela_bottom.setVisibility(View.VISIBLE);
                        llNogoods.setVisibility(View.GONE);
                        refresh.setEnableRefresh(true);
                        adapter.addList(tg_list);
                    } else {
                        tv_tg_del.setVisibility(View.GONE);
                        rela_bottom.setVisibility(View.GONE);
                        llNogoods.setVisibility(View.VISIBLE);
                        refresh.setEnableRefresh(false);
                    }
                    break;
                // Sent after the database has been wiped; the caller receives BACK_CODE, and the
                // screen closes.
                case 1:
                    tv_total_price.setText("0");
                    tv_tg_del.setVisibility(View.GONE);
                    rela_bottom.setVisibility(View.GONE);
                    llNogoods.setVisibility(View.VISIBLE);
                    refresh.setEnableRefresh(false);
                    setResult(BACK_CODE);
                    finish();
                    break;
            }
        }
    };
    private ImageView img_back;
    private String shopid, ps;

    @Override
    public void initView() {
        // Only queued here; it is handled after initView returns, by which time goodsListData, the
        // views and the adapter have all been assigned.
        handler.sendEmptyMessage(0);
        mSh = SharePrefHelper.getInstance();
        if (getIntent().hasExtra("ps")) {
            ps = getIntent().getStringExtra("ps");
        }
        if (getIntent().hasExtra("shopid")) {
            shopid = getIntent().getStringExtra("shopid");
        }
        goodsListData = GoodsListData.getInstance(this);
        tv_tg_del = (TextView) findViewById(R.id.tv_tg_del);
        tv_tg_del.setOnClickListener(this);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        zf_text = (TextView) findViewById(R.id.zf_text);
        zf_text.setOnClickListener(this);
        llNogoods = (LinearLayout) findViewById(R.id.ll_nogoods);
        dialog_del = new AlertDialog.Builder(this).create();
        tvNocontent = (TextView) findViewById(R.id.tv_nocontent);
        tvNocontent.setOnClickListener(this);
        rela_bottom = (LinearLayout) findViewById(R.id.rela_bottom);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mListView = (ListView) findViewById(R.id.listview);
        // The adapter starts with no data and is filled by the first message 0; this activity is
        // passed in as its button listener, so quantity taps arrive in onWork.
        adapter = new TGCarAdapter(TGCarListActivity.this, null, this);
        mListView.setAdapter(adapter);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // A pull waits 3000 ms on a Timer thread, then reloads from the database through
                // the handler and ends the refresh animation.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        handler.sendEmptyMessage(0);
                        refresh.finishRefresh();
                        refreshlayout.finishRefresh(3000);
                    }
                }, 3000);
            }
        });
        // These creators are static SmartRefreshLayout settings, so they apply to refresh layouts
        // across the app that build their header or footer after this call, not only to this
        // screen.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);
                //指定为经典Header，默认是 贝塞尔雷达Header
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_tg_del:
                clearCar();
                break;
            // The amount passed on as "ALL" is the latest totalPrice, computed by the handler or
            // by setMoney.
            case R.id.zf_text:
                if (mSh.getLoginSuccess()) {
                    Intent intent = new Intent(this, TGSubOrderActivity.class);
                    intent.putExtra("ALL", "" + totalPrice);
                    intent.putExtra("tz", "0");
                    intent.putExtra("ps", ps);
                    intent.putExtra("shopid", shopid);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_nocontent:
                finish();
                break;
        }
    }

    /**
     * Confirms removing one cart line. dialog_del is built once in initView and reused, so each
     * call gives it new buttons bound to the given spec id.
     */
    public void showDialog(String specid) {
        View view_del = View.inflate(this, R.layout.dialog_car_sure, null);
        TextView cancel = (TextView) view_del.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_del.dismiss();
            }
        });
        TextView yes = (TextView) view_del.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_del.dismiss();
                // After the delete, message 0 rebuilds both the list and the total from the
                // database.
                number--;
                goodsListData.deleteBySpecId(specid);
                adapter.clear();
                handler.sendEmptyMessage(0);

            }
        });
        if (!dialog_del.isShowing()) {
            dialog_del.show();
        }
        dialog_del.setCanceledOnTouchOutside(false);
        // The content is set after show(), once the window exists, so the custom layout replaces
        // the default alert body.
        dialog_del.getWindow().setContentView(view_del);
    }

    private String id;
    private int number = 0;
    private double totalPrice;
    private boolean isJia = true;
    private TextView textView;

    @Override
    public void onWork(final int type, int amount, final TgGoodEntity danGuiMuslist, TextView num2) {
        // These fields hold the line being changed; LookStoke copies them before its request
        // starts.
        textView = num2;
        id = danGuiMuslist.specid;
        number = 0;
        number = goodsListData.qureyBySpecId(danGuiMuslist.specid).num;
        switch (type) {
            case 0:
                isJia = false;
                LookStoke(getGoodsJson(goodsListData.qureyBySpecId(danGuiMuslist.specid)));
                break;
            case 1:
                isJia = true;
                LookStoke(getGoodsJson(goodsListData.qureyBySpecId(danGuiMuslist.specid)));
                break;
        }
    }

    /**
     * A new dialog is built on each call. Confirming wipes the database and sends message 1, which
     * closes this screen.
     */
    public void clearCar() {
        dialog_clear_car = new AlertDialog.Builder(this).create();
        View view_del = View.inflate(this, R.layout.dialog_clear_car, null);
        TextView cancel = (TextView) view_del.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_clear_car.dismiss();
            }
        });
        TextView yes = (TextView) view_del.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsListData.clearDataBase();
                dialog_clear_car.dismiss();
                adapter.clear();
                handler.sendEmptyMessage(1);

            }
        });
        dialog_clear_car.show();
        dialog_clear_car.getWindow().setContentView(view_del);
    }

    /**
     * Uses the same layout as the clear-cart dialog, but both buttons only dismiss it.
     */
    public void showkc() {
        dialog_kc = new AlertDialog.Builder(this).create();
        View view_del = View.inflate(this, R.layout.dialog_clear_car, null);
        TextView cancel = (TextView) view_del.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_kc.dismiss();
            }
        });
        TextView yes = (TextView) view_del.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_kc.dismiss();
            }
        });
        dialog_kc.show();
        dialog_kc.getWindow().setContentView(view_del);
    }

    /**
     * Rounds to two decimals with US symbols, then parses the result back to a double, so trailing
     * zeros are lost: 7.456 gives "7.46" and then 7.46, while 10 gives "10.00" and then shows as
     * 10.0. Zero formats as ".00", which still parses to 0.0.
     */
    public double getNum(double num) {
        DecimalFormat formater = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(formater.format(num));
    }

    public void LookStoke(String shop) {
        // Snapshots taken at call time, so a later tap that changes id, number, isJia or textView
        // does not change which line this reply updates.
        final String reqId = id;
        final int reqNumber = number;
        final boolean reqJia = isJia;
        final TextView reqView = textView;
        SdjNetWorkManager.LookStoke(shop, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg info = (Msg) response.body();
                if (info == null) {
                    return;
                }
                // A return value below 1 means the stock check did not pass. An increment then
                // shows the server's message; a decrement offers to delete the line instead.
                if (info.getRetValue() < 1) {
                    if (reqJia) {
                        showToast(info.getRetMessage());
                    } else {
                        showDialog(reqId);
                    }
                    return;
                }
                if (reqJia) {
                    number = reqNumber + 1;
                    reqView.setText("" + number);
                    goodsListData.updataNumBySpecid(reqId, number);
                    setMoney();
                } else {
                    // Going below one is never stored: a decrement from 1 asks to delete the line,
                    // while from 3 it stores and shows 2.
                    if (reqNumber == 1) {
                        showDialog(reqId);
                    } else {
                        number = reqNumber - 1;
                        reqView.setText("" + number);
                        goodsListData.updataNumBySpecid(reqId, number);
                        setMoney();
                    }
                }
            }

            // A failed request leaves the quantity, the database and the total as they were.
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Builds a one-item JSON array for the stock check. The amount sent is the stored quantity
     * from before the change, not the requested one.
     */
    public String getGoodsJson(TgGoodEntity danGuiMusBean) {
        List<GoodBean> list = new ArrayList<>();
        GoodBean bean = new GoodBean();
        bean.amount = danGuiMusBean.num;
        bean.goodsid = danGuiMusBean.goodsid;
        bean.specid = danGuiMusBean.specid;
        list.add(bean);
        return GsonUtil.toJson(list);
    }

    /**
     * Same total as the handler, but it leaves the list and visibility alone, so a quantity change
     * does not rebuild the adapter.
     */
    public void setMoney() {
        tg_goods = goodsListData.queryData();
        totalPrice = 0;
        for (TgGoodEntity tgl : tg_goods) {
            totalPrice += tgl.specPrice * tgl.num;
        }
        tv_total_price.setText("" + getNum(totalPrice));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

}
