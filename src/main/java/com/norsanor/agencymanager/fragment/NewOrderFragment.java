/*
 * Shows the signed-in user's orders as a paged list in a RecyclerView inside a SmartRefreshLayout,
 * with an after-sale progress dialog for single orders. getDdListData fetches one page from
 * SdjNetWorkManager.getDdList. Pull-to-refresh, load-more and onResume all call it, and the
 * adapter's page counter and load-over state decide what is requested and whether rows are
 * appended. Row buttons call back into onWord, which opens payment, reorder, review or main
 * screens, or calls the remind, confirm or detail endpoints. State is shared across callbacks:
 * flag makes the next onResume auto-refresh, and orderId and dialog, set for the after-sale
 * dialog, are later read by onClick.
 */
package com.norsanor.agencymanager.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.activity.AgainSubOrderActivity;
import com.norsanor.agencymanager.activity.LoginActivity;
import com.norsanor.agencymanager.activity.OrderDetailActivity;
import com.norsanor.agencymanager.activity.PJActivity;
import com.norsanor.agencymanager.activity.ZFActivity;
import com.norsanor.agencymanager.adapter.NewOrderAdapter;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.DdDetailsBean;
import com.norsanor.agencymanager.bean.DdDetailsInBean;
import com.norsanor.agencymanager.bean.DdListBean;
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

public class NewOrderFragment extends BaseFragment implements View.OnClickListener,NewOrderAdapter.OnOrderTypeClickListener{

    private SharePrefHelper mSh;
    private List<DdListBean.DdListInBean> mDatas;
    /**
     * Set to true by onWord after any row action; onResume then re-checks login and auto-refreshes
     * the list.
     */
    public boolean flag;
    private ImageView mTitle_return;
    private TextView mTitleText;
    /**
     * Order-status filter sent with every list request; it starts at 0 and no code here assigns it
     * again.
     */
    private int status = 0;
    private SmartRefreshLayout mRefresh;
    private RecyclerView mOrderRecyclerView;
    private NewOrderAdapter adapter;
    private LinearLayout mNoDatasLinearLayout;
    private TextView mNoDatasText;
    private TextView mNoDatasButton;
    /**
     * While true, the next getDdListData call shows the loading dialog and clears this flag, so
     * the dialog appears at most once per set. initData clears it for signed-in users, so only the
     * signed-out first load shows the dialog.
     */
    private boolean shouLoad;
    private MyDialog loadDialog;
    private TextView mTitle_right;
    private OnGoClickListener mlistener;
    /**
     * Created by SHStateDialog; onClick dismisses it on the tv_detail branch, so that branch
     * relies on the dialog having been shown first.
     */
    AlertDialog dialog;
    /**
     * Stored by onWord case 5 before the detail request and read by onClick when it opens
     * OrderDetailActivity.
     */
    private String orderId;
    List<DdDetailsInBean.DdStatusInfo> issueInfo ;
    //没有更多数据的提示
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // getContext() returns null once the fragment is detached, and a message can arrive
            // after that, so the toast is skipped.
            if (getContext() != null) {
                Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_order,null);
        // Lets the first getDdListData call show the loading dialog unless initData clears the
        // flag for a signed-in user.
        shouLoad = true;
        initView(view);
        return view;
    }

    //初始化控件的方法
    private void initView(View view){
        mSh = SharePrefHelper.getInstance();
        mOrderRecyclerView = view.findViewById(R.id.order_recyclerview);
        mRefresh = view.findViewById(R.id.refresh);
        mNoDatasLinearLayout = view.findViewById(R.id.ll_nodd);
        mNoDatasText = view.findViewById(R.id.tv_notitle);
        mNoDatasButton = view.findViewById(R.id.tv_nocontent);
        mNoDatasButton.setOnClickListener(this);

        mTitle_return = view.findViewById(R.id.title_return);
        mTitle_return.setVisibility(View.GONE);
        mTitleText = view.findViewById(R.id.title_tv);
        mTitleText.setText("订单");
        mTitle_right = view.findViewById(R.id.tv_right);
        mTitle_right.setVisibility(View.GONE);

        initData();

    }

    private void initData() {
        mOrderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with a null list and uses this fragment as its click listener, so row
        // buttons arrive in onWord.
        adapter = new NewOrderAdapter(getContext(),null,
                this);
        mOrderRecyclerView.setAdapter(adapter);
        // Login decides the whole set-up: signed-in users get refresh and load-more listeners, and
        // signed-out users get the empty view with a login button.
        if (mSh.getLoginSuccess()){
            mRefresh.setEnableRefresh(true);
            shouLoad = false;
            mRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    // Each pull makes its own Timer, waits 3000 ms, then requests page 1 as a
                    // refresh. Cancelling inside run ends the Timer thread after its single task.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            // The reply closes the refresh.
                            getDdListData(status, true);
                        }
                    }, 3000);
                }
            });
            mRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            Log.e("数据页数","page--->"+adapter.getPage());
                            // The adapter's page counter decides load-more. If it reports 3, page
                            // 3 is requested. If it reports 1, no request is made, the footer is
                            // closed and the no-more-data toast is posted through mHandler.
                            if (adapter.getPage()!=1){
                                getDdListData(status,false);
                            }else{
                                //没有更多
                                mRefresh.finishLoadmore();
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    }, 3000);
                }
            });
        }else {
            // With refresh off and the empty view showing "登录", a tap on the button goes to
            // LoginActivity through onClick.
            mRefresh.setEnableRefresh(false);
            mOrderRecyclerView.setVisibility(View.GONE);
            mNoDatasLinearLayout.setVisibility(View.VISIBLE);
            mNoDatasText.setText("登录后才可以看到订单哦~");
            mNoDatasButton.setText("登录");
        }
        // These default creators are static, so they apply class-wide to SmartRefreshLayout and
        // not only to mRefresh.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The first id is the header background colour and the second its accent colour.
                layout.setPrimaryColorsId(R.color.white,R.color.colorM);
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });

    }
    //请求订单列表数据的公共方法
    public void getDdListData(final int orderStatus, final boolean isReflash){
        if (shouLoad){
            loadDialog = MyDialog.showDialog(getActivity());
            shouLoad = false;
            loadDialog.show();
        }
        // A refresh always asks for page 1; load-more asks for whatever page the adapter currently
        // reports.
        int pageNum = 1;
        if (!isReflash){
            pageNum = adapter.getPage();
        }
        //调用请求订单列表的接口
        SdjNetWorkManager.getDdList(orderStatus, pageNum, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // finishRefresh runs on every reply, including load-more replies, so a pending
                // refresh header always closes.
                mRefresh.finishRefresh();
                if (loadDialog!=null){
                    loadDialog.dismiss();
                    loadDialog = null;
                }
                // Retrofit gives a null body for a non-2xx response, which falls through to the
                // else branch below.
                DdListBean body = (DdListBean) response.body();
                if (body!=null){
                    List<DdListBean.DdListInBean> data = body.getData();
                    if (data!=null&&data.size()>0) {
                        mRefresh.finishLoadmore(true);
                        mOrderRecyclerView.setVisibility(View.VISIBLE);
                        mNoDatasLinearLayout.setVisibility(View.GONE);
                        mRefresh.setVisibility(View.VISIBLE);
                        // Holds only the latest page, not the accumulated list.
                        mDatas = data;
                        // Clearing before adding makes a refresh replace the rows instead of
                        // appending page 1 again.
                        if (isReflash){
                            adapter.clear();
                        }
                        // Load-over is checked before adding, so once the adapter reports it,
                        // later pages are not added and the footer is marked finished.
                        if (adapter.getIsLoadOver()){
                            //加载完成，没有更多数据
                            mRefresh.setLoadmoreFinished(true);
                        }else {
                            adapter.addList(data);
                        }
                    }else {
                        // An empty page on refresh swaps the list for the empty view. On load-more
                        // it only closes the footer and keeps the rows already shown.
                        mRefresh.finishLoadmore();
                        if (isReflash){
                            adapter.clear();
                            mOrderRecyclerView.setVisibility(View.GONE);
                            mRefresh.setVisibility(View.GONE);
                            mNoDatasLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    mRefresh.finishLoadmore();
                    // After a null body, load-more stays enabled so the user can pull again.
                    mRefresh.setLoadmoreFinished(false);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure the refresh header, loading dialog and footer are all closed, and the
                // list is left as it was.
                mRefresh.finishRefresh();
                if (loadDialog!=null){
                    loadDialog.dismiss();
                    loadDialog = null;
                }
                mRefresh.finishLoadmore();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Two views route here: the empty-state button, and tv_detail inside the after-sale dialog
        // built by SHStateDialog.
        switch (v.getId()){
            case R.id.tv_nocontent:
                //没有登录的点击
                if (!mNoDatasButton.getText().equals("登录")){
                    notifyGoClick(mlistener);
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }

                break;
            case R.id.tv_detail:
                // Uses orderId saved by onWord case 5, then closes the after-sale dialog.
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderid",orderId);
                getActivity().startActivity(intent);
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // flag is raised only by onWord, so auto-refresh on resume happens only after a row
        // action. Login is checked again because it may have changed meanwhile.
        if (flag){
            if (mSh.getLoginSuccess()){
                mRefresh.setEnableRefresh(true);
                mRefresh.autoRefresh(150);
            }else {
                mRefresh.setEnableRefresh(false);
            }
        }
        // Runs on every resume whatever flag is. When flag triggered autoRefresh, its listener
        // adds another page-1 request about 3 s later.
        getDdListData(status, true);
    }

    //回调点击监听的接口
    public interface OnGoClickListener{
        /**
         * Called when the empty-state button is tapped while its text is not "登录".
         */
        void onWork();
    }
    /**
     * This only stores the listener. notifyGoClick calls it, and does nothing when it is
     * null.
     */
    public void setOnGoClickListener(OnGoClickListener listener){
        mlistener = listener;
    }
    //回调点击监听的方法
    public void notifyGoClick(OnGoClickListener listener){
        if (listener!=null){
            listener.onWork();
        }
    }

    @Override
    public void onWord(int type, DdListBean.DdListInBean listInBean) {
        switch (type){
            case 0:
                // Opens ZFActivity with the order id, the row's type and ORDERLIST = 1.
                Intent intent2 = new Intent(getActivity(), ZFActivity.class);
                intent2.putExtra("orderid", listInBean.getOrderid());
                intent2.putExtra("TYPE",listInBean.type);
                intent2.putExtra("ORDERLIST",1);
                startActivity(intent2);
                break;
            case 1:
               // Sends the cfh request for this order; its reply only shows a toast.
               cfh(listInBean.getOrderid());
                break;
            case 2:
                // Confirms the order, sending the device name, the fixed platform "Android" and
                // the device id from SoftApplication.
                sureOrder(listInBean.getOrderid(),SoftApplication.softApplication.getDevice(),
                        "Android",SoftApplication.softApplication.getDeviceid());
                break;
            case 3:
                // type is compared as text. "0" or "2" opens AgainSubOrderActivity with tz = "1".
                // Any other value returns to MainActivity with CLEAR_TOP and ZD = "1".
                if(listInBean.type.toString().equals("0") || listInBean.type.toString().equals("2")){
                    Intent intent = new Intent(getActivity(), AgainSubOrderActivity.class);
                    intent.putExtra("orderid", listInBean.getOrderid());
                    intent.putExtra("tz", "1");
                    startActivity(intent);
                }else{
                    Intent intent1 = new Intent(getActivity(), MainActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("ZD", "1");
                    getActivity().startActivity(intent1);
                }
                break;
            case 4:
                // Passes the order id, shop picture and shop name to PJActivity.
                Intent intent1 = new Intent(getActivity(), PJActivity.class);
                intent1.putExtra("ORDERID", listInBean.getOrderid());
                intent1.putExtra("SHOPPIC", listInBean.getShoppic());
                intent1.putExtra("SHOPNAME", listInBean.getShopname());
                getActivity().startActivity(intent1);
                break;
            case 5:
                // Saved for onClick, which opens the detail screen from the dialog that
                // getOrderDetail may show.
                orderId = listInBean.getOrderid();
                getOrderDetail(listInBean.getOrderid());
                break;
        }
        flag = true;
    }

    /**
     * The server message is shown only when a body exists and the fragment still has an activity;
     * failures are ignored without a message.
     */
    public void cfh(String orderid){
        SdjNetWorkManager.cfh(orderid, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg body = (Msg) response.body();
                if (body!=null&&getActivity()!=null) {
                    CustomerToast.showToast(getActivity(), body.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }
    public void sureOrder(String orderId,String device,String platform,String deviceId){
        SdjNetWorkManager.sureOrder(orderId, device, platform, deviceId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg body = (Msg) response.body();
                // A positive retValue counts as success. The list is then refreshed if the user is
                // signed in, otherwise the signed-out empty view is restored.
                if (body!=null&&body.getRetValue()>0&&getActivity()!=null) {
                    CustomerToast.showToast(getActivity(), body.getRetMessage());
                    if (mSh.getLoginSuccess()){
                        mOrderRecyclerView.setVisibility(View.VISIBLE);
                        mNoDatasLinearLayout.setVisibility(View.GONE);
                        mRefresh.autoRefresh(150);
                    }else {
                        mOrderRecyclerView.setVisibility(View.GONE);
                        mNoDatasLinearLayout.setVisibility(View.VISIBLE);
                        mNoDatasText.setText("登录后才可以看到订单哦~");
                        mNoDatasButton.setText("登录");
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Stores the order's issueInfo in the field. The dialog opens only when that list is non-empty
     * and an activity is attached, so orders without after-sale records show nothing.
     */
    private void getOrderDetail(String orderId) {
        SdjNetWorkManager.getDdDetails(orderId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                DdDetailsBean body = (DdDetailsBean) response.body();
                if (body!=null&&body.data!=null){
                     issueInfo = body.data.issueInfo;
                    if (issueInfo!=null&&issueInfo.size()>0&&getActivity()!=null){
                        SHStateDialog(issueInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("cokhttp","shibai");
            }
        });
    }
    //售后状态弹窗的方法
    public void SHStateDialog(List<DdDetailsInBean.DdStatusInfo> issueInfo){

        // The dialog is shown before its window content is set. setContentView on the window then
        // replaces the dialog's built-in layout with ss_dialog.
        dialog = new AlertDialog.Builder(getActivity()).create();

        View inflate = View.inflate(getActivity(), R.layout.ss_dialog,null);
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        MyListview mylistview = (MyListview) inflate.findViewById(R.id.mylistview);
        ImageView img_close = inflate.findViewById(R.id.img_close);
        TextView tv_detail = inflate.findViewById(R.id.tv_detail);


        //查看详情点击事件
        tv_detail.setOnClickListener(this);
        //关闭按钮的点击事件
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //适配器的填充
        mylistview.setAdapter(new MyAdapter(issueInfo));
    }
    //售后状态的适配器
    public class MyAdapter extends BaseAdapter{
        private List<DdDetailsInBean.DdStatusInfo> list;

        public MyAdapter(List<DdDetailsInBean.DdStatusInfo> issueInfo) {
            if (issueInfo!=null&&issueInfo.size()>0){
                this.list = issueInfo;
            }else {
                this.list = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            // list is never null after the constructor, so this returns list.size(), which is 0
            // when empty.
            if (list!=null&&list.size()>0){
                return list.size();
            }
            return 0;
        }

        public void clear(){
            list.clear();
            notifyDataSetChanged();
        }

        public void addList(List<DdDetailsInBean.DdStatusInfo> list){
            if (list!=null&&list.size()>0){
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
            // Every row reports id 0; stable ids are not used.
            return 0;
        }

        /**
         * map marks the first position and showMap the last. Both are rewritten on each getView
         * call, so they only cache flags for positions already drawn.
         */
        private Map<Integer, Boolean> map = new HashMap<>();
        private Map<Integer, Boolean> showMap = new HashMap<>();
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored as the view's tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.adapter_ordertrack, null);
                holder.dian_img = (ImageView) convertView.findViewById(R.id.dian_img);
                holder.tv_wl = (TextView) convertView.findViewById(R.id.tv_wl);
                holder.order_type_text = (TextView) convertView.findViewById(R.id.order_type_text);
                holder.type_time = (TextView) convertView.findViewById(R.id.type_time);
                holder.view = convertView.findViewById(R.id.view);
                holder.linear = convertView.findViewById(R.id.linear);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With three steps, position 0 gets the green text and the "now" dot, position 2 hides
            // the connector view, and position 1 gets grey text, the plain dot and a visible
            // connector.
            if (position==0){
                map.put(position,true);
            }else {
                map.put(position,false);
            }
            if (position==list.size()-1){
                showMap.put(position,true);
            }else {
                showMap.put(position,false);
            }
            DdDetailsInBean.DdStatusInfo typeBean = list.get(position);

            // New LayoutParams are set on every call, so recycled rows get the same margins: 24 dp
            // above the dot, and 54 dp left and 22 dp top for the step name.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, ViewUtils.dip2px(getActivity(),24),0,0);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(ViewUtils.dip2px(getActivity(),54),ViewUtils.dip2px(getActivity(),22),0,0);
            holder.order_type_text.setLayoutParams(layoutParams1);

            holder.dian_img .setLayoutParams(layoutParams);
            // Green for the first step, grey for all others.
            holder.order_type_text.setTextColor(map.get(position)? Color.rgb(70,185,0):Color.rgb(102,102,102));
            holder.order_type_text.setText(typeBean.getName());
            holder.type_time.setText(typeBean.getTime());
            holder.view.setVisibility(showMap.get(position) ? View.GONE : View.VISIBLE);
                       holder.dian_img.setBackgroundResource(map.get(position) ? R.drawable.order_trach_now_img : R.drawable.order_track_img1);
            return convertView;
        }
        /**
         * Caches the views found in adapter_ordertrack for reuse through the row's tag.
         */
        class ViewHolder {
            private ImageView dian_img;
            private TextView order_type_text,type_time,tv_wl;
            private View view;
            private LinearLayout linear;
        }
    }

}
