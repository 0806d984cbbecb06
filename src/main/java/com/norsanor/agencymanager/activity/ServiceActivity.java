/*
 * Shows a two-pane service list inside a SmartRefreshLayout, with categories on the left and goods
 * of the selected category on the right. Every load goes through getServiceDatas. When refreshing,
 * it fetches page 1 and replaces both lists; when loading more, it fetches the right adapter's
 * current page and appends the goods. Picking a category selects it and starts an automatic
 * refresh, so that category's first page arrives through onRefresh. Flags shared by the request
 * callback, the refresh listeners and mHandler decide whether categories are reloaded, whether the
 * loading dialog appears and whether load-more is switched off.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.ServiceLeftAdapter;
import com.norsanor.agencymanager.adapter.ServiceRightAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.ServiceBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.recyclerview.CategoryItemDecoration;
import com.norsanor.agencymanager.recyclerview.CurrencyAdapter;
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
import retrofit2.Response;

/**
 * 服务页面
 */

public class ServiceActivity extends BaseActivity implements CurrencyAdapter.ItemListener, OnLoadmoreListener, OnRefreshListener, ServiceRightAdapter.rightItemListen {
    /**
     * Decides whether a successful response also reloads the category pane; refresh responses and
     * onRefresh set it true, while itemListener and onLoadmore set it false.
     */
    private boolean isFirst=true;
    private RecyclerView mLeftView, mRightView;
    private ServiceLeftAdapter mLeftAdapter;
    private ServiceRightAdapter mRightAdapter;
    private List<ServiceBean.cateBean> mLeftDatas;
    private List<ServiceBean.goodsListBean> mRightDatas;
    private ImageView mReturn,mSearchImg;
    private SmartRefreshLayout mRefresh;
    private boolean shouLoad = true;//首次加载时显示加载对话框
    /**
     * The dialog is created only on the first getServiceDatas call and then reused, so the dismiss
     * calls in the callbacks rely on that first call, made from dealLogicAfterInitView, having
     * run.
     */
    private MyDialog loadDialog;

    /**
     * Holds the isRefresh flag of the most recent request, so mHandler shows the "数据加载完毕" toast
     * only after a load-more and not after a refresh.
     */
    private boolean isFresh=true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_service);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void initView() {
        mReturn = (ImageView) findViewById(R.id.title_return);
        mReturn.setOnClickListener(this);
        mSearchImg= (ImageView) findViewById(R.id.search_img);
        mSearchImg.setOnClickListener(this);
        mLeftView = (RecyclerView) findViewById(R.id.left_recyclerview);
        mRightView = (RecyclerView) findViewById(R.id.right_recyclerview);
        mRefresh = (SmartRefreshLayout) findViewById(R.id.service_refresh);
        mRefresh.setOnLoadmoreListener(this);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mLeftDatas = new ArrayList<>();
        mRightDatas = new ArrayList<>();
    }

    @Override
    public void dealLogicAfterInitView() {

        // Passing this as the item listener routes category taps to itemListener; the right
        // adapter likewise sends row taps to rightItemListen.
        mLeftAdapter = new ServiceLeftAdapter(this, mLeftDatas, R.layout.service_left_adapter,this);
        mLeftView.setLayoutManager(new LinearLayoutManager(this));
        mLeftView.setAdapter(mLeftAdapter);
        mLeftView.addItemDecoration(new CategoryItemDecoration(2));

        mRightAdapter = new ServiceRightAdapter(this, mRightDatas, R.layout.service_right_adapter, null,this);
        mRightView.setLayoutManager(new LinearLayoutManager(this));
        mRightView.setAdapter(mRightAdapter);
        mRightView.addItemDecoration(new CategoryItemDecoration(2));

        // No category is known yet, so the first request sends the literal string "null" as the
        // category id; onRefresh sends the same value while the category list is empty.
        getServiceDatas("null", true);//获取网络数据

        mRefresh.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为平移，不能null
            }
        });
        mRefresh.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为平移，不能null
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.search_img:
                startActivity(new Intent(this,MainSearchActivity.class));
                break;

        }
    }

    @Override
    public void itemListener(int position) {
        // A tap is ignored with a toast while a header refresh or footer load is running.
        // Otherwise the tapped category is selected first, so that onRefresh, reached through
        // autoRefresh, reads its id through getSelectItem.
        if (!mRefresh.getState().isHeader() && !mRefresh.getState().isFooter()) {
            mLeftAdapter.setSelectItem(position);
            mRefresh.autoRefresh();
            isFirst=false;
        } else {
            Toast.makeText(this, "正在加载数据", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The page is 1 for a refresh; for load-more it comes from the right adapter, so if the
     * adapter reports 3, page 3 of the given category is requested.
     */
    public void getServiceDatas(String cateId, final boolean isRefresh) {
        final int p;
        if (isRefresh) {
            p=1;
        } else {
            p=mRightAdapter.getPage();
        }
        Log.e("服务页数",p+"");
        // Only the first call shows the dialog; shouLoad is cleared here and by both refresh
        // listeners.
        if (shouLoad) {
            loadDialog = MyDialog.showDialog(this);
            shouLoad = false;
            loadDialog.show();
        }
        // Set before the request is sent, so mHandler sees the kind of the latest request when its
        // response arrives.
        isFresh=isRefresh;
        SdjNetWorkManager.getServiceDatas(p, cateId, new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg hdmsg = (Msg) response.body();
                // A response counts as success only with a non-null body and a return value above
                // 0; anything else stops both spinners and sends message 1, which turns load-more
                // off.
                if (hdmsg != null && hdmsg.getRetValue() > 0) {
                    ServiceBean serviceBean = (ServiceBean) hdmsg.getData();
                    // A refresh clears both adapters and mRightDatas before adding, so page 1
                    // replaces the lists instead of adding to them, and it forces the category
                    // list to reload.
                    if (isRefresh) {
                        isFirst=true;
                        mLeftAdapter.clearDatas();
                        mRightAdapter.clearDatas();
                        mRightDatas.clear();
                        mRefresh.finishRefresh();
                    }
                    if (isFirst) {
                       // mLeftDatas is replaced by the response list because onRefresh and
                       // onLoadmore index it with the left adapter's selected position, so it must
                       // match what that adapter shows.
                       mLeftDatas= serviceBean.cate;
                        mLeftAdapter.addDatas(mLeftDatas);
                    }
                    Log.e("tag","getIsLoadOver--->"+mRightAdapter.getIsLoadOver());
                    // mRightDatas is kept in step with the right adapter so rightItemListen can
                    // look up a tapped row by its position.
                    mRightDatas.addAll(serviceBean.goodsList);
                    mRightAdapter.addDatas(serviceBean.goodsList);
                    mRefresh.finishLoadmore();
                    loadDialog.dismiss();
                    // Once the adapter reports that everything has loaded, message 1 disables
                    // further load-more.
                    if(mRightAdapter.getIsLoadOver()){
                        mHandler.sendEmptyMessage(1);
                    }
                }else{
                    mRefresh.finishRefresh();
                    mRefresh.finishLoadmore();
                    loadDialog.dismiss();
                    mHandler.sendEmptyMessage(1);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                mRefresh.finishRefresh();
                mRefresh.finishLoadmore();
                loadDialog.dismiss();
                Toast.makeText(ServiceActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
  上拉加载更多
   */
    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        // Waits 3000 ms on a one-shot Timer, cancelled inside its own run, before deciding. If the
        // right adapter's page is not 1, it requests that page for the selected category;
        // otherwise it ends the load and posts message 2 to mHandler for the toast.
        shouLoad = false;
        isFirst = false;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (mRightAdapter.getPage()!=1) {
                    mRefresh.isEnableLoadmore();
                    getServiceDatas(mLeftDatas.get(mLeftAdapter.getSelectItem()).goodscateid, false);
                } else {
                    mRefresh.finishLoadmore();
                    mHandler.sendEmptyMessage(2);
                }
            }
        }, 3000);
    }

    /*
            * 下拉刷新
            */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Re-enables load-more, which message 1 may have switched off, then reloads page 1 for the
        // selected category, or with the "null" id while no categories are loaded.
        shouLoad = false;
        isFirst=true;
        mRefresh.setLoadmoreFinished(false);//恢复底部刷新开启状态
        mRefresh.setEnableLoadmore(true);
        getServiceDatas(mLeftDatas.isEmpty() ? "null" : mLeftDatas.get(mLeftAdapter.getSelectItem()).goodscateid, true);

    }
    /**
     * Handles the two codes this screen posts: 1 comes from the response callback, and 2 comes
     * from onLoadmore when the adapter's page is 1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://数据加载完毕或请求失败时关闭上拉加载
                    mRefresh.setEnableLoadmore(false);
                    if(!isFresh){
                        Toast.makeText(ServiceActivity.this, "数据加载完毕", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(ServiceActivity.this, "没有更多服务", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void rightItemListen(int position) {
        // The position indexes mRightDatas, which mirrors the right adapter. The row's shop id,
        // distribution and start prices, category id and goods id are passed to
        // StoreActivityDetail.
        Intent intent=new Intent(this,StoreActivityDetail.class);
        intent.putExtra("SHOPID",mRightDatas.get(position).shopid);
        intent.putExtra("PS",mRightDatas.get(position).distributionPrice);
        intent.putExtra("QS",mRightDatas.get(position).startPrice);
        intent.putExtra("TYPE", mRightDatas.get(position).goodscateid);
        intent.putExtra("GOODID", mRightDatas.get(position).goodsid);
        startActivity(intent);

    }

}
