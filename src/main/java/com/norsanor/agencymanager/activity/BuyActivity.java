/*
 * Loads a paged list of items from the server and shows it in a pull-to-refresh list; tapping a
 * row opens StoreActivityDetail for that item. getBuyDatas requests a page, and its callback
 * either shows the empty-state layout or posts message 0 or 1 to mHandler, which applies the page
 * on the main thread. Each page is appended to both the adapter and mAllDatas, which must stay
 * index-aligned because itemListener reads mAllDatas by adapter position. Swipe refresh and
 * load-more wait 3000 ms on the shared mTimer before fetching, and onDestroy cancels that timer.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.BuyAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.BuyBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.recyclerview.CategoryItemDecoration;
import com.norsanor.agencymanager.recyclerview.CurrencyAdapter;
import com.norsanor.agencymanager.recyclerview.WrapRecyclerView;
import com.norsanor.agencymanager.utils.MyDialog;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 购买页面
 */

public class BuyActivity extends BaseActivity implements CurrencyAdapter.ItemListener, OnRefreshListener, OnLoadmoreListener{

    private ImageView mReturn;
    private WrapRecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private BuyAdapter mAdapter;
    /**
     * The page most recently returned by the server, read by mHandler when it appends to the
     * adapter.
     */
    private List<BuyBean.dataBean> mDatas;
    /**
     * Cleared only on a refresh and appended only in mHandler case 1, in step with the adapter, so
     * a row position indexes the same item here.
     */
    private List<BuyBean.dataBean> mAllDatas;//加载所有的数据
    private View mFooterView;
    private LinearLayout mNoGoodsLayout;
    /**
     * True only for the first fetch from dealLogicAfterInitView; both swipe callbacks and
     * getBuyDatas reset it, so swipe fetches show no dialog.
     */
    private boolean shouLoad;//用来确定reshview刷新时是否加载进度条
    private MyDialog loadDialog;
    /**
     * One Timer thread runs the delayed fetches for both refresh and load-more, and onDestroy
     * cancels it.
     */
    private final Timer mTimer = new Timer();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_buy);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // Created before the first fetch, because the response callback and mHandler write to it.
        mAllDatas = new ArrayList<>();

        mRefreshLayout = findViewById(R.id.buy_refresh);
        mRecyclerView = findViewById(R.id.buy_recyclerview);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);

        mReturn = findViewById(R.id.title_return);
        mReturn.setOnClickListener(this);
        // The footer is inflated with no parent, so it gets no layout params of its own; these
        // make it full width and only as tall as its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mFooterView = View.inflate(this, R.layout.buy_footer_view,null);
        mFooterView.setLayoutParams(layoutParams);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BuyAdapter(this,null,R.layout.buy_adapter_layout,this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new CategoryItemDecoration(2));
        mNoGoodsLayout = findViewById(R.id.no_goods_lienar);
    }

    @Override
    public void dealLogicAfterInitView() {
        shouLoad = true;//第一次刷新的时候是出现进度条
        // First load starts at page 1, so it needs the adapter built in initView.
        getBuyDatas(true);
        // Both setters are static, so the header and footer styles apply to every
        // SmartRefreshLayout in the process, not only this screen's.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为平移
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){

            case R.id.title_return:
                this.finish();
                break;
        }
    }

    /**
     * Response callbacks post here so the list and layout changes run on this handler's thread
     * rather than in the callback.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                // The adapter reported no more data: load-more is turned off and the end-of-list
                // footer is attached.
                case 0:

                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.setEnableLoadmore(false);
                    mRecyclerView.addFooterView(mFooterView);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mNoGoodsLayout.setVisibility(View.GONE);
                    break;
                // Appends the page to the adapter and to mAllDatas together, and removes any end
                // footer that case 0 added.
                case 1:
                    mRefreshLayout.finishLoadmore();
                    mAdapter.addDatas(mDatas);
                    mAllDatas.addAll(mDatas);
                    mRecyclerView.removeFooter(mFooterView);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mNoGoodsLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 获取购买数据
     * @param isRefresh 是否从第一页重新加载
     */
    public void getBuyDatas(boolean isRefresh){

        // A refresh restarts at page 1; load-more asks the adapter for the page number to request
        // next.
        int page;
        if (isRefresh){
            page = 1;

        }else {
            page = mAdapter.getPage();

        }
        if (shouLoad){
            loadDialog = MyDialog.showDialog(this);
            shouLoad = false;
            loadDialog.show();
        }

        SdjNetWorkManager.getBuyDatas(page, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Dismisses the dialog created by the first fetch; later fetches create none, so
                // this reuses that reference.
                loadDialog.dismiss();
                if (isRefresh){
                    mRefreshLayout.finishRefresh();//数据加载后一定要结束下拉刷新
                }
                // Retrofit gives a null body for a non-successful HTTP response, which is reported
                // here as a network error.
                Msg msg = (Msg)response.body();
                if (msg == null){
                    mRefreshLayout.finishLoadmore();
                    Toast.makeText(BuyActivity.this,"网络错误，请重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A positive retValue is taken as success and the data is cast to a list of items.
                if (msg.getRetValue() > 0){
                    mDatas = (List<BuyBean.dataBean>) msg.getData();
                    // On refresh the old rows are dropped from both lists before the new page is
                    // added, and load-more is re-enabled in case case 0 turned it off.
                    if (isRefresh){
                        mRefreshLayout.setEnableLoadmore(true);
                        mAdapter.clearDatas();
                        mAllDatas.clear();
                    }

                    if (mAdapter.getIsLoadOver()){

                        mHandler.sendEmptyMessage(0);
                    }else {
                        mHandler.sendEmptyMessage(1);
                    }
                }else {
                    // A non-positive retValue swaps the list for the empty-state layout and shows
                    // the server's message.
                    mNoGoodsLayout.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mRefreshLayout.finishLoadmore();
                    Toast.makeText(BuyActivity.this,msg.getRetMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure both the refresh header and the load-more footer are stopped so
                // neither keeps spinning.
                loadDialog.dismiss();
                if (isRefresh){
                    mRefreshLayout.finishRefresh();
                }
                mRefreshLayout.finishLoadmore();
                Toast.makeText(BuyActivity.this,"网络错误，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void itemListener(int position) {
        // Position indexes mAllDatas, so it depends on that list matching the adapter's rows.
        Intent intent = new Intent(this,StoreActivityDetail.class);
        intent.putExtra("SHOPID",mAllDatas.get(position).shopid);
        intent.putExtra("PS",mAllDatas.get(position).distributionPrice);
        intent.putExtra("QS",mAllDatas.get(position).startPrice);
        intent.putExtra("TYPE",mAllDatas.get(position).goodscateid);
        intent.putExtra("GOODID",mAllDatas.get(position).goodsid);
        startActivity(intent);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Swipe refresh shows no dialog, clears the finished-loading state, and after 3000 ms
        // reloads page 1; finishRefresh(3000) then closes the header after a further 3000 ms.
        shouLoad = false;
        mRefreshLayout.setLoadmoreFinished(false);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getBuyDatas(true);
                refreshlayout.finishRefresh(3000);
            }
        },3000);

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        shouLoad = false;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Fetches the next page only when the adapter's page is not 1; otherwise the
                // footer is just closed.
                if (mAdapter.getPage() != 1){
                    mRefreshLayout.isEnableLoadmore();
                    getBuyDatas(false);
                }else{
                    mRefreshLayout.finishLoadmore();
                }
            }
        },3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any delayed fetch still queued after the activity is destroyed.
        mTimer.cancel();
    }
}
