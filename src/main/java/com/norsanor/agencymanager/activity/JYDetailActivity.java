/*
 * Lists the user's transactions in pages, filtered by four tabs whose index is kept in type.
 * Pull-to-refresh and load-more each wait 3 seconds on a one-shot Timer, then call getJY, which
 * asks for page 1 on a refresh or the adapter's page on load-more. The response closes the
 * matching indicator and either replaces or appends adapter rows, or swaps the list for the
 * no-transaction view. Tab taps change type, reset the adapter's load-over flag and start a
 * refresh, so type and that flag are the state shared by the tabs, the listeners and getJY.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.JYDetailAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.JYDetailBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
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
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 交易明细
 */
public class JYDetailActivity extends BaseActivity {

    private ImageView title_return;
    private TextView all;
    private TextView consume;
    private TextView cash;
    private TextView refund;
    private RelativeLayout all_rl;
    private RelativeLayout consume_rl;
    private RelativeLayout cash_rl;
    private RelativeLayout refund_rl;
    private View all_view;
    private View consume_view;
    private View cash_view;
    private View refund_view;

    private int type=1;//1全部 2消费 3提现 4退款
    private SmartRefreshLayout refresh;
    private ListView mListView;
    private JYDetailAdapter adapter;
    private LayoutInflater mInflater;
    /**
     * Empty-state view; getJY shows either it or the refresh layout, not both.
     */
    private LinearLayout llNojy;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_jydetail);
        StatusBarCompat.initSystemBar(this, R.color.white);
        mInflater = LayoutInflater.from(JYDetailActivity.this);
    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);

        all_rl = (RelativeLayout) findViewById(R.id.all_rl);
        all_rl.setOnClickListener(this);
        all = (TextView) findViewById(R.id.all);
        all_view = findViewById(R.id.all_view);
        consume_rl = (RelativeLayout) findViewById(R.id.consume_rl);
        consume_rl.setOnClickListener(this);
        consume = (TextView) findViewById(R.id.consume);
        consume_view = findViewById(R.id.consume_view);
        cash_rl = (RelativeLayout) findViewById(R.id.cash_rl);
        cash_rl.setOnClickListener(this);
        cash = (TextView) findViewById(R.id.cash);
        cash_view = findViewById(R.id.cash_view);
        refund_rl = (RelativeLayout) findViewById(R.id.refund_rl);
        refund_rl.setOnClickListener(this);
        refund = (TextView) findViewById(R.id.refund);
        refund_view = findViewById(R.id.refund_view);


        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        // Load-more is on and not yet finished, and may fire even when the rows do not fill the
        // screen, so a short first page can still ask for the next.
        refresh.setEnableLoadmore(true);//加载更多
        refresh.setLoadmoreFinished(false);
        refresh.setEnableLoadmoreWhenContentNotFull(true);
        mListView = (ListView) findViewById(R.id.listview);
        llNojy = (LinearLayout) findViewById(R.id.ll_nojy);
        // First fetch of page 1 for the "all" tab. With isReflash true the ternary in getJY never
        // reads adapter, so sending this request does not need the adapter built yet.
        getJY(type,true);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

        // Starts with no list; in this class rows arrive only through addList and leave only
        // through clear, both in getJY.
        adapter = new JYDetailAdapter(this,null);
        mListView.setAdapter(adapter);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                //定时器
                final Timer mTimer = new Timer();
                // The task runs once on the Timer's own thread after 3000 ms; cancelling inside
                // run ends that thread after this single run.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mTimer.cancel();
                        // Clears the load-over flag first, because getJY drops every non-empty
                        // response while the flag is set.
                        adapter.setIsLoadOver(false);
                        // type is read when the task runs, not when the pull began: pulling on the
                        // "all" tab and tapping refund within 3 s makes this call getJY(4, true).
                        getJY(type,true);
                    }
                }, 3000);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                //定时器
                final Timer mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mTimer.cancel();
                        // Asks for the adapter's current page of the same type; the load-over flag
                        // is not reset here, so once it is set, load-more stays finished.
                        getJY(type,false);
                    }
                }, 3000);
            }
        });

        setDefaultCreaters();
    }
    /**
     * Installs app-wide default builders for SmartRefreshLayout: a classic header coloured with
     * white and colorM, and a classic footer, both translating with the content as they appear.
     */
    private static void setDefaultCreaters() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return://返回
                finish();
                break;
            // Each tab case follows one pattern: set type, clear the load-over flag, show only
            // this tab's underline and bold only its label, then autoRefresh, which plays the
            // header and runs the refresh listener, so page 1 of the new type loads after the 3 s
            // delay.
            case R.id.all_rl:
                type = 1;
                adapter.setIsLoadOver(false);
                all_view.setVisibility(View.VISIBLE);
                all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                consume_view.setVisibility(View.GONE);
                consume.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cash_view.setVisibility(View.GONE);
                cash.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                refund_view.setVisibility(View.GONE);
                refund.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                refresh.autoRefresh();
                break;
            case R.id.consume_rl:
                type = 2;
                adapter.setIsLoadOver(false);
                all_view.setVisibility(View.GONE);
                all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                consume_view.setVisibility(View.VISIBLE);
                consume.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                cash_view.setVisibility(View.GONE);
                cash.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                refund_view.setVisibility(View.GONE);
                refund.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                refresh.autoRefresh();
                break;
            case R.id.cash_rl:
                type = 3;
                adapter.setIsLoadOver(false);
                all_view.setVisibility(View.GONE);
                all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                consume_view.setVisibility(View.GONE);
                consume.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cash_view.setVisibility(View.VISIBLE);
                cash.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                refund_view.setVisibility(View.GONE);
                refund.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                refresh.autoRefresh();
                break;
            case R.id.refund_rl:
                type = 4;
                adapter.setIsLoadOver(false);
                all_view.setVisibility(View.GONE);
                all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                consume_view.setVisibility(View.GONE);
                consume.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cash_view.setVisibility(View.GONE);
                cash.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                refund_view.setVisibility(View.VISIBLE);
                refund.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                refresh.autoRefresh();
                break;

        }
    }

    private void getJY(int type,final boolean isReflash) {
        // The parameter type hides the field, and callers pass the field's value. The page is 1 on
        // a refresh, otherwise whatever adapter.getPage returns.
        SdjNetWorkManager.getJY(type,isReflash ? 1 : adapter.getPage(),new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The indicator is closed before any check, so it stops even when the body is
                // null.
                if (isReflash) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadmore();
                }
                JYDetailBean bean = (JYDetailBean) response.body();
                // Retrofit gives a null body for an unsuccessful HTTP response; that case shows
                // the network toast and leaves the list unchanged.
                if (bean == null) {
                    Toast.makeText(JYDetailActivity.this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing or empty data list on a refresh hides the list and shows the
                // no-transaction view with the server message. A load-more that returns nothing
                // leaves the rows already loaded as they are.
                if(bean.getData()!=null&&bean.getData().size()>0) {
                    llNojy.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    // Once the adapter reports loading is over, load-more is marked finished and
                    // these rows are dropped, even on a refresh.
                    if(adapter.getIsLoadOver()){
                        refresh.setLoadmoreFinished(true);
                        return;
                    }
                    if (isReflash) {
                        // A refresh replaces all rows; load-more appends after them.
                        adapter.clear();
                    }
                    adapter.addList(bean.getData());
                }else if (isReflash) {
                    refresh.setVisibility(View.GONE);
                    llNojy.setVisibility(View.VISIBLE);
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Same indicator close as in onResponse, so a failed request does not leave the
                // spinner running.
                if (isReflash) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadmore();
                }
                // On failure the visibility of both views is left as it is; a refresh empties the
                // list.
                Toast.makeText(JYDetailActivity.this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                if (isReflash) {
                    adapter.clear();
                }
            }
        });
    }
}
