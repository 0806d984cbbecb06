/*
 * Shows the user's orders as a list filtered by one of six tab views, with count badges,
 * pull-to-refresh and load-more, and sends each row action to another screen or a network call.
 * onCreateView builds everything through initView and setAdapter. Tab clicks, onResume, the
 * refresh listeners and sureOrder all reload through getDdListData and getDdNumber. The status
 * field holds the selected tab and is shared with every list request, so replies for a tab no
 * longer selected are dropped. When the stored login flag is off, the list is replaced by an empty
 * view whose button opens LoginActivity, and the type 5 row action shows an order's status entries
 * in a dialog drawn by the inner MyAdapter.
 */
package com.norsanor.agencymanager.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.activity.AgainSubOrderActivity;
import com.norsanor.agencymanager.activity.LoginActivity;
import com.norsanor.agencymanager.activity.OrderDetailActivity;
import com.norsanor.agencymanager.activity.PJActivity;
import com.norsanor.agencymanager.activity.ZFActivity;
import com.norsanor.agencymanager.adapter.DdAdapter;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.DdDetailsBean;
import com.norsanor.agencymanager.bean.DdDetailsInBean;
import com.norsanor.agencymanager.bean.DdListBean;
import com.norsanor.agencymanager.bean.DdNumberBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.utils.ViewUtils;
import com.norsanor.agencymanager.view.CustomerToast;
import com.norsanor.agencymanager.view.MyListview;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the tabs, the empty-view button and the dialog's tv_detail
 * view, and DdAdapter.OnOrderTypeClickListener so that row buttons in the adapter report their
 * actions through onWord.
 */
public class DDFragment extends BaseFragment implements View.OnClickListener,DdAdapter.OnOrderTypeClickListener {
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private RelativeLayout rlAlldd;
    private FrameLayout rlFk;
    private FrameLayout rlFh;
    private RelativeLayout rlSh;
    private RelativeLayout rlPj;
    private RelativeLayout rlSh1;
    private TextView tvAlldd;
    private TextView tvFk;
    private TextView tvFh;
    private TextView tvSh;
    private TextView tvPj;
    private TextView tvSh1;
    private TextView tvAllline;
    private TextView tvFkline;
    private TextView tvFhline;
    private TextView tvShline;
    private TextView tvPjline;
    private TextView tvSh1line;
    private ListView mListView;
    private TextView tvNocontent;
    private TextView tvFkNum;
    private TextView tvFhNum;
    private TextView tvShNum;
    private TextView tvPjNum;
    private LinearLayout llNodd;
    private TextView tvNotitle;
    private SharePrefHelper mSh;
    /**
     * Selected tab, 0 to 5, set only in onClick; it is sent with each list request and compared in
     * that request's reply, so a reply for a tab the user has since left is ignored.
     */
    private int status = 0;
    private DdAdapter adapter;
    private SmartRefreshLayout refresh;
    private MyDialog loadDialog;
    private int page = 1;
    /**
     * Set to true after any row action in onWord; onResume then, if logged in, enables the header
     * and auto-triggers a refresh. Nothing here resets it, so once set it stays true.
     */
    public boolean flag;
    /**
     * One-shot request for the loading dialog: getDdListData shows the dialog and clears this when
     * it is true. It is set in onCreateView and before each logged-in tab reload.
     */
    private boolean shouLoad;
    /**
     * Order id saved by the type 5 action in onWord, read later when the dialog's tv_detail view
     * is clicked to open OrderDetailActivity.
     */
    private String orderId;
    /**
     * 处理fragment的接口
     */
    private OnGoClickListener mlistener;
    /**
     * Replaced by each non-empty reply's list; the rows on screen reach the adapter through
     * addList, not through this field.
     */
    private List<DdListBean.DdListInBean> datalist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from a container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_dd,null);
        // Makes the first list load, started from initView, show the loading dialog.
        shouLoad=true;
        initView(view);
        return view;
    }



    /**
     * Stores the listener that the empty-view button calls through notifyGoClick when the
     * user is logged in.
     */
    public void setOnGoClickListener(OnGoClickListener listener) {
        mlistener = listener;
    }

    private void initView(View view) {
        // Requested before the adapter and views below exist; with isReflash true the page number
        // is fixed at 1, so adapter is not read while building the request.
        getDdListData(status, true);
        mSh = SharePrefHelper.getInstance();
        /*去掉标题栏上的控件*/
        title_return = (ImageView) view.findViewById(R.id.title_return);
        title_return.setVisibility(View.GONE);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        title_tv.setText("订单");
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        /*全部订单*/
        rlAlldd = (RelativeLayout) view.findViewById(R.id.rl_alldd);
        /*待付款*/
        rlFk = (FrameLayout) view.findViewById(R.id.rl_fk);
        /*待发货*/
        rlFh = (FrameLayout) view.findViewById(R.id.rl_fh);
        rlSh = (RelativeLayout) view.findViewById(R.id.rl_sh);
        /*商品评价*/
        rlPj = (RelativeLayout) view.findViewById(R.id.rl_pj);
        /*商品收货*/
        rlSh1 = (RelativeLayout) view.findViewById(R.id.rl_sh1);
        /*全部订单*/
        tvAlldd = (TextView) view.findViewById(R.id.tv_alldd);
        /*待付款*/
        tvFk = (TextView) view.findViewById(R.id.tv_fk);
        /*待发货*/
        tvFh = (TextView) view.findViewById(R.id.tv_fh);
        /*待收货*/
        tvSh = (TextView) view.findViewById(R.id.tv_sh);
        /*商品评价*/
        tvPj = (TextView) view.findViewById(R.id.tv_pj);
        /*商品收货*/
        tvSh1 = (TextView) view.findViewById(R.id.tv_sh1);
        /*每个item下面的线*/
        tvAllline = (TextView) view.findViewById(R.id.tv_allline);
        tvFkline = (TextView) view.findViewById(R.id.tv_fkline);
        tvFhline = (TextView) view.findViewById(R.id.tv_fhline);
        tvShline = (TextView) view.findViewById(R.id.tv_shline);
        tvPjline = (TextView) view.findViewById(R.id.tv_pjline);
        tvSh1line = (TextView) view.findViewById(R.id.tv_sh1line);
        /*有订单的时候显示*/
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setVisibility(View.VISIBLE);
        /*没有订单的时候显示*/
        llNodd = (LinearLayout) view.findViewById(R.id.ll_nodd);
        tvNotitle = (TextView) view.findViewById(R.id.tv_notitle);
        tvNocontent = (TextView) view.findViewById(R.id.tv_nocontent);
        // The empty-view button; onClick decides from its text whether to open login or notify
        // mlistener.
        tvNocontent.setOnClickListener(this);
        /*设置代付款、待发货、待收货、待评价后的数字Tv*/
        tvFkNum = (TextView) view.findViewById(R.id.tv_fknum);
        tvFhNum = (TextView) view.findViewById(R.id.tv_fhnum);
        tvShNum = (TextView) view.findViewById(R.id.tv_shnum);
        tvPjNum = (TextView) view.findViewById(R.id.tv_pjnum);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        // All six tab views share onClick, which tells them apart by view id.
        rlAlldd.setOnClickListener(this);
        rlFk.setOnClickListener(this);
        rlFh.setOnClickListener(this);
        rlSh.setOnClickListener(this);
        rlPj.setOnClickListener(this);
        rlSh1.setOnClickListener(this);
        /*适配器*/
        setAdapter(view);
    }

    private void setAdapter(View view) {
        datalist = new ArrayList<>();
        // The adapter starts with the current status and no list; the fragment passes itself as
        // the row-action listener, so row buttons arrive at onWord.
        adapter = new DdAdapter(status, getActivity(), this,null);
        mListView.setAdapter(adapter);
        // Login state is read once here; the pull and load-more listeners are attached only on
        // this branch, and the else branch disables pulling and shows the login prompt instead.
        if (mSh.getLoginSuccess()) {
            refresh.setEnableRefresh(true);
            llNodd.setVisibility(View.GONE);
            shouLoad=false;
            /*下拉刷新事件*/
            refresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    // The reload runs 3000 ms after the pull; its reply finishes the header.
                    final Timer timer=new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getDdListData(status, true);
                            getDdNumber();
                            // Cancelling after the single run lets the Timer's background thread
                            // end; a new Timer is made on every pull.
                            timer.cancel();
                        }
                    },3000);

                }
            });
            /*上拉加载的*/
            refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout layout) {
                    // Load-more is also delayed 3000 ms on its own Timer, so the request is made
                    // from the Timer's thread.
                    final Timer timer=new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Loads the next page only when the adapter's page is not 1; otherwise
                            // the footer is closed with no request sent.
                            if (adapter.getPage()!=1){
                                getDdListData(status, false);
                                getDdNumber();
                            } else {
                                refresh.finishLoadmore();
                            }
                            timer.cancel();

                        }
                    },3000);

                }
            });
        } else {
            refresh.setEnableRefresh(false);
            mListView.setVisibility(View.GONE);
            llNodd.setVisibility(View.VISIBLE);
            tvNotitle.setText("登录后才可以看到订单哦~");
            tvNocontent.setText("登录");
        }

        //设置默认 Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Header background and accent colors come from the white and colorM resources.
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });

        //设置默认 Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // flag is true only after a row action in onWord; then, if logged in, autoRefresh(150)
        // starts the pull animation, which fires the refresh listener and its delayed reload.
        if (flag) {
            if (mSh.getLoginSuccess()) {
                refresh.setEnableRefresh(true);
                refresh.autoRefresh(150);
            } else {
                refresh.setEnableRefresh(false);
            }

        }
        // Regardless of flag, every resume reloads page 1 of the current tab and the badge counts.
        getDdListData(status, true);
        getDdNumber();
    }

    //获取订单列表数据
    public void getDdListData(int status, boolean isReflash) {
        // Shows the loading dialog at most once per request of shouLoad; the reply or failure
        // dismisses it and nulls the field.
        if (shouLoad){
            loadDialog = MyDialog.showDialog(getActivity());
            shouLoad=false;
            loadDialog.show();
        }
        // Example: a load-more with adapter.getPage() returning 3 requests page 3, while a refresh
        // always requests page 1; advancing the page is left to the adapter.
        int pageNum = isReflash?1:adapter.getPage();if (!isReflash){
            Log.i("qaz", "getDdListData: "+ isReflash+adapter.getPage());
        }

        // The Callback is raw, so response.body() is cast to DdListBean below; a body of any other
        // type would throw ClassCastException.
        SdjNetWorkManager.getDdList(status, pageNum, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Closed before the status check, so even a dropped reply ends the pull animation.
                refresh.finishRefresh();
                // status here is the parameter captured when the request was sent, compared with
                // the field. Example: a request for tab 1 answered after the user chose tab 3
                // returns here, leaving the dialog and rows to the tab 3 request.
                if (status != DDFragment.this.status) {
                    return;
                }
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
                DdListBean bean = (DdListBean) response.body();
                if (bean!=null) {
                    List<DdListBean.DdListInBean> data = bean.getData();
                    if (data!=null && data.size() > 0) {
                        refresh.finishLoadmore(true);
                        mListView.setVisibility(View.VISIBLE);
                        llNodd.setVisibility(View.GONE);
                        refresh.setVisibility(View.VISIBLE);
                        datalist = data;
                        // On refresh the old rows are cleared before adding, so page 1 replaces
                        // the list rather than appending to it.
                        if(isReflash){
                            adapter.clear();
                        }
                        // When the adapter reports it has loaded everything, load-more is marked
                        // finished and this page's rows are not added.
                        if (adapter.getIsLoadOver()){
                            refresh.setLoadmoreFinished(true);
                        }else {
                            adapter.addList(data);
                        }
                        
                    } else if (!isReflash) {
                        refresh.finishLoadmore(true);
                    } else {
                        adapter.clear();
                        mListView.setVisibility(View.GONE);
                        refresh.setVisibility(View.GONE);
                        llNodd.setVisibility(View.VISIBLE);

                    }
                }else {
                    // A null body, as Retrofit gives for a non-2xx response, fails the footer and
                    // allows load-more again.
                    refresh.finishLoadmore(false);
                    refresh.setLoadmoreFinished(false);
                }

            }

            @Override
            public void onFailure(Call call, Throwable e) {
                refresh.finishRefresh();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
                refresh.finishLoadmore(false);
            }
        });
    }

    //获取订单模块个状态数量
    private void getDdNumber() {
        SdjNetWorkManager.getDdNumber(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                //待付款、待发货、待收货、待评价状态数量
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                // The counts are strings compared as text, so a value such as "00" is shown rather
                // than hidden.
                DdNumberBean data = (DdNumberBean) msg.getData();
                if (data != null) {
                    if (!TextUtils.isEmpty(data.payment)) {
                        if (!data.payment.equals("0")) {
                            tvFkNum.setVisibility(View.VISIBLE);
                            tvFkNum.setText(data.payment);
                        } else {
                            tvFkNum.setVisibility(View.GONE);
                        }
                    }
                    if (!TextUtils.isEmpty(data.delivery)) {
                        if (!data.delivery.equals("0")) {
                            tvFhNum.setVisibility(View.VISIBLE);
                            tvFhNum.setText(data.delivery);
                        } else {
                            tvFhNum.setVisibility(View.GONE);
                        }
                    }
                    if (!TextUtils.isEmpty(data.receive)) {
                        if (!data.receive.equals("0")) {
                            tvShNum.setVisibility(View.VISIBLE);
                            tvShNum.setText(data.receive);
                        } else {
                            tvShNum.setVisibility(View.GONE);
                        }
                    }
                    if (!TextUtils.isEmpty(data.comment)) {
                        if (!data.comment.equals("0")) {
                            tvPjNum.setVisibility(View.VISIBLE);
                            tvPjNum.setText(data.comment);
                        } else {
                            tvPjNum.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nocontent:
                /*判断有没有登录*/
                if (!tvNocontent.getText().equals("登录")) {
                    // This invokes onWork on the listener passed to setOnGoClickListener; if
                    // none was passed, nothing happens.
                    notifyGoClick(mlistener);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }

                break;
            // Each tab case repeats the same steps for its own views: clear rows, show the refresh
            // layout, bold and color its label, show only its underline, set status, then reload
            // or show the login prompt. Status by case: rl_alldd 0, rl_fk 1, rl_fh 2, rl_sh 3,
            // rl_pj 4, rl_sh1 5.
            case R.id.rl_alldd:
                // Rows are cleared at once so the previous tab's orders are not left under the new
                // tab while the request runs.
                adapter.clear();
                refresh.setVisibility(View.VISIBLE);
                tvAlldd.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvFk.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvFh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvPj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvAlldd.setTextColor(getResources().getColor(R.color.cz));
                tvFk.setTextColor(getResources().getColor(R.color.gray_text));
                tvFh.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh.setTextColor(getResources().getColor(R.color.gray_text));
                tvPj.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh1.setTextColor(getResources().getColor(R.color.gray_text));
                tvAllline.setVisibility(View.VISIBLE);
                tvFkline.setVisibility(View.GONE);
                tvFhline.setVisibility(View.GONE);
                tvShline.setVisibility(View.GONE);
                tvPjline.setVisibility(View.GONE);
                tvSh1line.setVisibility(View.GONE);
                // status must be set before getDdListData, because the reply accepts itself only
                // when its captured status equals this field.
                status = 0;
                if (mSh.getLoginSuccess()) {
                    mListView.setVisibility(View.VISIBLE);
                    llNodd.setVisibility(View.GONE);
                    // Requests the loading dialog for this tab switch.
                    shouLoad=true;
                    getDdListData(status, true);
                    getDdNumber();
                } else {
                    mListView.setVisibility(View.GONE);
                    llNodd.setVisibility(View.VISIBLE);
                    tvNotitle.setText("登录后才可以看到订单哦~");
                    tvNocontent.setText("登录");
                }
                break;
            case R.id.rl_fk:
                adapter.clear();
                refresh.setVisibility(View.VISIBLE);
                tvFk.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvAlldd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvFh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvPj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvFk.setTextColor(getResources().getColor(R.color.cz));
                tvAlldd.setTextColor(getResources().getColor(R.color.gray_text));
                tvFh.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh.setTextColor(getResources().getColor(R.color.gray_text));
                tvPj.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh1.setTextColor(getResources().getColor(R.color.gray_text));
                tvFkline.setVisibility(View.VISIBLE);
                tvAllline.setVisibility(View.GONE);
                tvFhline.setVisibility(View.GONE);
                tvShline.setVisibility(View.GONE);
                tvPjline.setVisibility(View.GONE);
                tvSh1line.setVisibility(View.GONE);
                status = 1;
                if (mSh.getLoginSuccess()) {
                    mListView.setVisibility(View.VISIBLE);
                    llNodd.setVisibility(View.GONE);
                    shouLoad=true;
                    getDdListData(status, true);
                    getDdNumber();
                } else {
                    mListView.setVisibility(View.GONE);
                    llNodd.setVisibility(View.VISIBLE);
                    tvNotitle.setText("登录后才可以看到订单哦~");
                    tvNocontent.setText("登录");
                }

                break;
            case R.id.rl_fh:
                adapter.clear();
                refresh.setVisibility(View.VISIBLE);
                tvFh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvFk.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvAlldd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvPj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvFh.setTextColor(getResources().getColor(R.color.cz));
                tvFk.setTextColor(getResources().getColor(R.color.gray_text));
                tvAlldd.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh.setTextColor(getResources().getColor(R.color.gray_text));
                tvPj.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh1.setTextColor(getResources().getColor(R.color.gray_text));
                tvFhline.setVisibility(View.VISIBLE);
                tvFkline.setVisibility(View.GONE);
                tvAllline.setVisibility(View.GONE);
                tvShline.setVisibility(View.GONE);
                tvPjline.setVisibility(View.GONE);
                tvSh1line.setVisibility(View.GONE);
                status = 2;
                if (mSh.getLoginSuccess()) {
                    mListView.setVisibility(View.VISIBLE);
                    llNodd.setVisibility(View.GONE);
                    shouLoad=true;
                    getDdListData(status, true);
                    getDdNumber();
                } else {
                    mListView.setVisibility(View.GONE);
                    llNodd.setVisibility(View.VISIBLE);
                    tvNotitle.setText("登录后才可以看到订单哦~");
                    tvNocontent.setText("登录");
                }

                break;
            case R.id.rl_sh:
                adapter.clear();
                refresh.setVisibility(View.VISIBLE);
                tvSh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvFk.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvFh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvAlldd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvPj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh.setTextColor(getResources().getColor(R.color.cz));
                tvFk.setTextColor(getResources().getColor(R.color.gray_text));
                tvFh.setTextColor(getResources().getColor(R.color.gray_text));
                tvAlldd.setTextColor(getResources().getColor(R.color.gray_text));
                tvPj.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh1.setTextColor(getResources().getColor(R.color.gray_text));
                tvShline.setVisibility(View.VISIBLE);
                tvFkline.setVisibility(View.GONE);
                tvFhline.setVisibility(View.GONE);
                tvAllline.setVisibility(View.GONE);
                tvPjline.setVisibility(View.GONE);
                tvSh1line.setVisibility(View.GONE);
                status = 3;
                if (mSh.getLoginSuccess()) {
                    mListView.setVisibility(View.VISIBLE);
                    llNodd.setVisibility(View.GONE);
                    shouLoad=true;
                    getDdListData(status, true);
                    getDdNumber();
                } else {
                    mListView.setVisibility(View.GONE);
                    llNodd.setVisibility(View.VISIBLE);
                    tvNotitle.setText("登录后才可以看到订单哦~");
                    tvNocontent.setText("登录");
                }
                break;
            case R.id.rl_pj:
                adapter.clear();
                refresh.setVisibility(View.VISIBLE);
                tvPj.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvFk.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvFh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvAlldd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvPj.setTextColor(getResources().getColor(R.color.cz));
                tvFk.setTextColor(getResources().getColor(R.color.gray_text));
                tvFh.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh.setTextColor(getResources().getColor(R.color.gray_text));
                tvAlldd.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh1.setTextColor(getResources().getColor(R.color.gray_text));
                tvPjline.setVisibility(View.VISIBLE);
                tvFkline.setVisibility(View.GONE);
                tvFhline.setVisibility(View.GONE);
                tvShline.setVisibility(View.GONE);
                tvAllline.setVisibility(View.GONE);
                tvSh1line.setVisibility(View.GONE);
                status = 4;
                if (mSh.getLoginSuccess()) {
                    mListView.setVisibility(View.VISIBLE);
                    llNodd.setVisibility(View.GONE);
                    shouLoad=true;
                    getDdListData(status, true);
                    getDdNumber();
                } else {
                    mListView.setVisibility(View.GONE);
                    llNodd.setVisibility(View.VISIBLE);
                    tvNotitle.setText("登录后才可以看到订单哦~");
                    tvNocontent.setText("登录");
                }
                break;
            case R.id.rl_sh1:
                adapter.clear();
                refresh.setVisibility(View.VISIBLE);
                tvSh1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvFk.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvFh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvPj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvAlldd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSh1.setTextColor(getResources().getColor(R.color.cz));
                tvFk.setTextColor(getResources().getColor(R.color.gray_text));
                tvFh.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh.setTextColor(getResources().getColor(R.color.gray_text));
                tvPj.setTextColor(getResources().getColor(R.color.gray_text));
                tvAlldd.setTextColor(getResources().getColor(R.color.gray_text));
                tvSh1line.setVisibility(View.VISIBLE);
                tvFkline.setVisibility(View.GONE);
                tvFhline.setVisibility(View.GONE);
                tvShline.setVisibility(View.GONE);
                tvPjline.setVisibility(View.GONE);
                tvAllline.setVisibility(View.GONE);
                status = 5;
                // This tab alone checks the stored user id and token instead of the login flag;
                // either one null or empty, as StringUtil.isNullOrEmpty reports it, counts as
                // logged out.
                if (StringUtil.isNullOrEmpty(mSh.getUserId()) || StringUtil.isNullOrEmpty(mSh.getUserToken())) {
                    mListView.setVisibility(View.GONE);
                    llNodd.setVisibility(View.VISIBLE);
                    tvNotitle.setText("登录后才可以看到订单哦~");
                    tvNocontent.setText("登录");
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    llNodd.setVisibility(View.GONE);
                    shouLoad=true;
                    getDdListData(status, true);
                    getDdNumber();
                }

                break;
            // Clicked inside the dialog from SHStateDialog; orderId is the one saved by the last
            // type 5 action, and dialog is that same dialog.
            case R.id.tv_detail:
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderid", orderId);
                getActivity().startActivity(intent);
                dialog.dismiss();
                break;
        }
    }

    public void notifyGoClick(OnGoClickListener listener) {
        if (listener != null) {
            listener.onWork();
        }
    }

    /**
     * Callback for the empty-view button when its text is not the login label; registered through
     * setOnGoClickListener.
     */
    public interface OnGoClickListener {
        void onWork();
    }

    //订单界面中所有按钮的点击事件
    @Override
    public void onWord(int type, DdListBean.DdListInBean bean) {
        switch (type) {
            //详情
            case 0:
                Intent intent = new Intent(getActivity(), ZFActivity.class);
                intent.putExtra("orderid", bean.getOrderid());
                intent.putExtra("TYPE", bean.type);
                intent.putExtra("ORDERLIST", 1);
                startActivity(intent);
                break;
            //催发货
            case 1:
                cfh(bean.getOrderid());
                break;
            //确认收货
            case 2:
                // Sends the device name and device id held by SoftApplication, with the platform
                // string "Android".
                sureOrder(bean.getOrderid(), SoftApplication.softApplication.getDevice(), "Android", SoftApplication.softApplication.getDeviceid());
                break;
            //再次购买
            case 3:
                /**
                 * 订单管理点击再次购买有两个类型，
                 * 一个是再次购买，一个是再次发起下单，点击进入到首页
                 */
                if (bean.type.toString().equals("0") || bean.type.toString().equals("2")) {
                    Intent intent2 = new Intent(getActivity(), AgainSubOrderActivity.class);
                    intent2.putExtra("orderid", bean.getOrderid());
                    intent2.putExtra("tz", "1");
                    startActivity(intent2);
                } else {
                    Intent intent1 = new Intent(getActivity(), MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes activities above a running MainActivity in
                    // the task so it is brought back instead of stacked again; ZD "1" goes along
                    // as an extra.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("ZD", "1");
                    getActivity().startActivity(intent1);
                }

                break;
            //评价
            case 4:
                Intent intent3 = new Intent(getActivity(), PJActivity.class);
                intent3.putExtra("ORDERID", bean.getOrderid());
                intent3.putExtra("SHOPPIC", bean.getShoppic());
                intent3.putExtra("SHOPNAME", bean.getShopname());
                getActivity().startActivity(intent3);
                break;
            //查看物流
            case 5:
                // Saved before the request so the dialog's detail button later opens this same
                // order.
                orderId = bean.getOrderid();
                getOrderDetail(bean.getOrderid());
                break;
        }
        //点击事件之后更新数据
        flag = true;
    }

    /**
     * 催发货
     */
    public void cfh(String orderid) {
        SdjNetWorkManager.cfh(orderid, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                // getActivity() returns null once the fragment is detached, so the toast is
                // skipped then.
                if (msg != null && getActivity() != null) {
                    CustomerToast.showToast(getActivity(), msg.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {

            }
        });
    }

    /**
     * 确认收货
     */
    public void sureOrder(String orderid, String device, String platform, String deviceId) {
        SdjNetWorkManager.sureOrder(orderid, device, platform, deviceId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg != null && msg.getRetValue() > 0 && getActivity() != null) {
                    CustomerToast.showToast(getActivity(), msg.getRetMessage());
                    // Login is checked again here, so a logged-out state gets the prompt instead
                    // of a refresh.
                    if (mSh.getLoginSuccess()) {
                        mListView.setVisibility(View.VISIBLE);
                        llNodd.setVisibility(View.GONE);
                        refresh.autoRefresh(150);
                        getDdNumber();
                    } else {
                        mListView.setVisibility(View.GONE);
                        llNodd.setVisibility(View.VISIBLE);
                        tvNotitle.setText("登录后才可以看到订单哦~");
                        tvNocontent.setText("登录");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {

            }
        });
    }

    /**
     * The most recent status dialog, also dismissed from onClick for tv_detail; replaced each time
     * SHStateDialog runs.
     */
    AlertDialog dialog;
    /**
     * Last status list from getOrderDetail; MyAdapter holds this same list object.
     */
    List<DdDetailsInBean.DdStatusInfo> issueInfo;

    /**
     * 以弹框显示订单的状态列表
     */
    public void SHStateDialog(List<DdDetailsInBean.DdStatusInfo> list) {
        dialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.ss_dialog, null);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would otherwise replace this view.
        dialog.show();
        dialog.getWindow().setContentView(view);
        MyListview listview = (MyListview) view.findViewById(R.id.mylistview);
        ImageView view1 = (ImageView) view.findViewById(R.id.img_close);
        TextView tv = (TextView) view.findViewById(R.id.tv_detail);
        tv.setOnClickListener(this);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listview.setAdapter(new MyAdapter(list));
    }

    /**
     * 获取订单详情，有状态信息时弹框显示
     *
     * @param orderid 订单id
     */
    private void getOrderDetail(String orderid) {
        SdjNetWorkManager.getDdDetails(orderid, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                DdDetailsBean bean = (DdDetailsBean) response.body();
                if (bean != null) {
                    if (bean.data != null) {
                        issueInfo = bean.data.issueInfo;
                        // The dialog opens only when there is at least one status entry and the
                        // fragment is attached; an empty list shows nothing.
                        if (issueInfo != null && issueInfo.size() > 0 && getActivity() != null) {
                            SHStateDialog(issueInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                Log.e("cokhttp", "shibai");
            }
        });
    }


    /**
     * Draws status entries as a vertical track: the first row is highlighted and the last row has
     * no connector view. The two maps are filled for each position inside getView.
     */
    public class MyAdapter extends BaseAdapter {
        private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        private List<DdDetailsInBean.DdStatusInfo> list;
        private Map<Integer, Boolean> showMap = new HashMap<Integer, Boolean>();

        public MyAdapter(List<DdDetailsInBean.DdStatusInfo> list) {
            // A non-empty list is kept by reference, so clear() and addList change the caller's
            // list too; a null or empty argument gets a fresh ArrayList.
            if (list != null && list.size() > 0) {
                this.list = list;
            } else
                this.list = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // list is never null after the constructor, so this returns its size, 0 when empty.
            if (list != null && list.size() > 0) {
                return list.size();
            } else
                return 0;
        }

        //清空集合
        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }
        //添加
        public void addList(List<DdDetailsInBean.DdStatusInfo> list){
            if (list!=null && list.size()>0){
                this.list.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views cached in a ViewHolder tag only when no recycled
            // view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.adapter_ordertrack, null);
                holder.dian_img = (ImageView) convertView.findViewById(R.id.dian_img);
                holder.order_type_text = (TextView) convertView.findViewById(R.id.order_type_text);
                holder.type_time = (TextView) convertView.findViewById(R.id.type_time);
                holder.tv_wl = (TextView) convertView.findViewById(R.id.tv_wl);
                holder.view = convertView.findViewById(R.id.view);
                holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Example with three entries: position 0 maps true in map (green text, current dot)
            // and positions 1 and 2 map false; only position 2 maps true in showMap, hiding its
            // connector.
            if (position == 0){
                map.put(position, true);
            }else{
                map.put(position, false);
            }
            if (position == list.size()-1){
                showMap.put(position, true);
            }else{
                showMap.put(position, false);
            }
            DdDetailsInBean.DdStatusInfo issueInfo = list.get(position);
            // Layout params are rebuilt for every row: the dot gets a 24 dp top margin and the
            // name text 54 dp left and 22 dp top, converted to pixels by ViewUtils.dip2px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ViewUtils.dip2px(getActivity(), 24), 0, 0);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(ViewUtils.dip2px(getActivity(), 54), ViewUtils.dip2px(getActivity(), 22),0, 0);
            holder.order_type_text.setLayoutParams(params1);

            holder.dian_img.setLayoutParams(params);

            // map.get is unboxed here; the value for this position was put just above, so it is
            // never null.
            holder.order_type_text.setTextColor(map.get(position) ? Color.rgb(70, 185, 0) : Color.rgb(102, 102, 102));//根据不同的点显示不同的颜色
            //订单状态
            holder.order_type_text.setText(issueInfo.getName());
            //订单状态时间
            holder.type_time.setText(issueInfo.getTime());
            holder.view.setVisibility(showMap.get(position) ? View.GONE : View.VISIBLE);
            //设置图片(轨迹的图片进行设置)
            holder.dian_img.setBackgroundResource(map.get(position) ? R.drawable.order_trach_now_img : R.drawable.order_track_img1);

            return convertView;
        }

        /**
         * Caches the row's views so recycled rows skip findViewById.
         */
        class ViewHolder {
            private ImageView dian_img;//顶点图标
            private TextView tv_wl, type_time;
            private TextView order_type_text;//文字
            private View view;
            private LinearLayout linear;
        }

    }
}
