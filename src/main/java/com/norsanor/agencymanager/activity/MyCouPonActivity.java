/*
 * Shows the signed-in user's coupons as a paged list with two tabs, type 1 (全部) and type 2 (已使用),
 * plus pull-to-refresh and load-more. A refresh or load-more gesture schedules a task on the
 * shared Timer that runs 3 s later and calls getCouponData, which asks SdjNetWorkManager for one
 * page of pagesize items. Its callback ends the matching spinner, replaces or extends datalist,
 * records the page it received, and pushes the list to the adapter and the count label. Tapping a
 * tab clears the list, builds a new adapter for that type and fetches page 1 again. The fields
 * type, page and datalist are shared by the gesture listeners, the network callback and the tab
 * handlers.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.MyCouptonAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.CouponDataBean;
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

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的优惠劵
 */
public class MyCouPonActivity extends BaseActivity implements MyCouptonAdapter.UseClicke{
    private ListView mListView;
    private TextView tv_right;
    private ImageView title_return;
    private TextView title_tv;
    MyCouptonAdapter adapter;
    private SmartRefreshLayout refresh;
    /**
     * Passed to both the adapter and the request, and changed only by the tab clicks: 1 for the
     * all tab, 2 for the used tab.
     */
    private int type=1;//优惠券类型
    /**
     * Holds the last page that came back with items. Load-more asks for page+1, and only a
     * non-empty reply moves this field, so an empty reply makes the next load-more ask for the
     * same page again.
     */
    private int page=1;//页码
    private int pagesize=15;//每页的数据条数
    /**
     * Overwritten by every successful reply; it is only read inside that same callback.
     */
    private CouponDataBean body;
    private TextView all;//全部
    private TextView in;//已使用
    private View allView;//下划线
    private View inView;//下划线
    private RelativeLayout allRl;//全部
    private RelativeLayout inRl;//已使用
    private SharePrefHelper mSh;
    private TextView tv_yhqnumber;//优惠券张数
    /**
     * Stays null until the first non-empty reply. After that, page 1 replaces it and later pages
     * append to it, and the adapter is handed this same list.
     */
    private List<CouponDataBean.DataItem> datalist;
    /**
     * One Timer thread serves both gestures, and each gesture adds a new one-shot task 3000 ms
     * ahead.
     */
    private final Timer timer=new Timer();

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mycoupon);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        mSh = SharePrefHelper.getInstance();
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mListView = (ListView) findViewById(R.id.listview);
        // Asks the layout to refresh by itself after 500 ms; that refresh goes through the
        // OnRefreshListener set in initData, which loads the first page.
        refresh.autoRefresh(500);
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("我的优惠券");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("规则说明");
        tv_right.setOnClickListener(this);
        allRl = (RelativeLayout) findViewById(R.id.all_rl);
        inRl = (RelativeLayout) findViewById(R.id.in_rl);
        all = (TextView) findViewById(R.id.all);
        allView = findViewById(R.id.all_view);
        in = (TextView) findViewById(R.id.in);
        inView = findViewById(R.id.in_view);
        allRl.setOnClickListener(this);
        inRl.setOnClickListener(this);


        tv_yhqnumber=(TextView)findViewById(R.id.tv_yhqnumber);//优惠卷张数

    }

    @Override
    public void dealLogicAfterInitView() {
        // The adapter is bound to the current type; a tab change replaces it rather than updating
        // this one.
        adapter=new MyCouptonAdapter(this,type,this);
        mListView.setAdapter(adapter);
        initData();
    }
    /**
     * Installs both gesture listeners. Each one waits 3 s and then fetches only when logged in;
     * otherwise it just ends its own spinner so the spinner does not stay open.
     */
    private void initData(){

        //刷新
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(mSh.getLoginSuccess()){
                            // Resetting to 1 makes the callback take the replace branch and close
                            // the header with finishRefresh.
                            page=1;
                            getCouponData(type,page,pagesize);
                        }else{
                            refresh.finishRefresh();
                        }
                    }
                }, 3000); //延时3s
            }
        });

        //加载
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Uses the same 3 s delay and login check as pull-to-refresh, with the same type
                // and pagesize, asking for the next page.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(mSh.getLoginSuccess()){
                            // page+1 is passed without touching the field, e.g. after pages 1 and
                            // 2 have loaded this asks for 3; the field moves only when page 3
                            // arrives with data.
                            getCouponData(type,page+1,pagesize);
                        }else{
                            refresh.finishLoadmore();
                        }
                    }
                }, 3000);  //延时3s
            }
        });

        //设置默认下拉刷新头部、上拉加载底部
        setDefaultCreaters();
    }
    /**
     * These are static defaults on SmartRefreshLayout, so they apply to every refresh layout in
     * the process that relies on the default header and footer, not just this screen's.
     */
    private static void setDefaultCreaters() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Primary colours are given in order: white first, then colorM as the accent.
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }
    //优惠券
    private void getCouponData(int type, final int page, int pagesize) {
        SdjNetWorkManager.getCouponList(type, page, pagesize, new Callback<CouponDataBean>() {
            @Override
            public void onResponse(Call<CouponDataBean> call, Response<CouponDataBean> response) {
                // Page 1 only comes from a refresh or a tab switch and later pages only from
                // load-more, so the page number picks which spinner to finish.
                if(page==1){
                    refresh.finishRefresh();
                }else{
                    refresh.finishLoadmore();
                }
                body = response.body();
                if(body!=null){

                    // A null or empty first page hides the count; an empty later page (the end of the
                    // list) changes nothing. The adapter keeps whatever it was showing before.
                    if(body.getData()!=null&&body.getData().size()>0){
                        if(page>1&&datalist!=null){
                            // Appending needs a later page and an existing list, e.g. 15 loaded
                            // plus a second page of 15 gives 30. A later page with datalist still
                            // null replaces instead.
                            datalist.addAll(body.getData());
                        }else{
                            // The reply's own list becomes datalist, so later appends modify it in
                            // place.
                            datalist = body.getData();
                        }
                        // Qualified, because the parameter named page hides the field.
                        MyCouPonActivity.this.page=page;
                        adapter.setData(datalist);
                        tv_yhqnumber.setVisibility(View.VISIBLE);
                        // The count is the number of items loaded so far, e.g. 7 items shows
                        // 优惠券(7).
                        tv_yhqnumber.setText("优惠券("+datalist.size()+")");
                    }else if(page==1){
                        tv_yhqnumber.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<CouponDataBean> call, Throwable t) {
                // The only failure handling is ending the spinner; the list and count are
                // left as they were.
                if(page==1){
                    refresh.finishRefresh();
                }else{
                    refresh.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){


            case R.id.title_return:
                finish();
                break;
            case R.id.tv_right://规则说明

                WebViewActivity.start(this,"规则说明","https://h5.example/help/coupon.html");
                break;
            case R.id.all_rl:
                // Clears, in place, the list the old adapter also holds, then notifies it, so the
                // old rows disappear before the adapter is swapped.
                if(datalist!=null&&datalist.size()>0){
                    datalist.clear();
                }
                adapter.notifyDataSetChanged();
                type=1;
                page=1;
                // A fresh adapter carries the new type, and page is back at 1 so the fetch
                // replaces the list. When logged out the fetch is skipped and the list stays
                // empty.
                adapter=new MyCouptonAdapter(this,type,this);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if(mSh.getLoginSuccess()){
                    getCouponData(type,page,pagesize);
                }
                // The selected tab gets bold text and a visible underline, and the other tab is
                // reset.
                all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                in.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                allView.setVisibility(View.VISIBLE);
                inView.setVisibility(View.GONE);
                break;
            case R.id.in_rl:
                if(datalist!=null&&datalist.size()>0){
                    datalist.clear();
                }
                adapter.notifyDataSetChanged();
                // Same sequence as the all tab, but with type 2 and the styling reversed.
                type=2;
                page=1;
                adapter=new MyCouptonAdapter(this,type,this);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if(mSh.getLoginSuccess()){
                    getCouponData(type,page,pagesize);
                }
                all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                in.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                allView.setVisibility(View.GONE);
                inView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 点击使用
     */
    @Override
    public void use(int postion) {
        // The position is ignored; using any coupon just opens MainActivity.
        startActivity(new Intent(MyCouPonActivity.this,MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards any delayed fetch still scheduled, so none runs after the screen is
        // gone.
        timer.cancel();
    }
}
