/*
 * Builds the home screen: a pull-to-refresh shop list with three header views (title bar, banner
 * carousel with a notice ticker, and a sort/category bar), driven by the device location. A
 * location comes either from the AMap location client or from the address picker's result. Both
 * store latitude, longitude and address in SharePrefHelper and post to mHandler, which stops
 * location updates and schedules one refresh for each reset of flash. Refresh and load-more reload
 * the banner images and request a shop page for the current type, cateid and page; RefreshData
 * then merges the reply into ShopAdapter, the filter bar and the ticker. A background thread posts
 * to BitHandler every five seconds to rotate notice titles, and floating copies of the search and
 * filter bars follow the list's scroll position.
 */
package com.norsanor.agencymanager.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.activity.AllTypeActivity;
import com.norsanor.agencymanager.activity.LoginActivity;
import com.norsanor.agencymanager.activity.MainSearchActivity;
import com.norsanor.agencymanager.activity.MyCodeActivity;
import com.norsanor.agencymanager.activity.SearchAddressActivity;
import com.norsanor.agencymanager.activity.StoreActivityDetail;
import com.norsanor.agencymanager.activity.SyMarketActivity;
import com.norsanor.agencymanager.activity.UserProtocolActivity;
import com.norsanor.agencymanager.activity.WebViewActivity;
import com.norsanor.agencymanager.adapter.ShopAdapter;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.BannerBean;
import com.norsanor.agencymanager.bean.ShopDataBean1;
import com.norsanor.agencymanager.bean.ShopInfoBean;
import com.norsanor.agencymanager.bean.ShopTypeModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.BaseUtils;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.view.FilterView;
import com.norsanor.agencymanager.view.MyPagerGalleryView;
import com.norsanor.agencymanager.view.SmoothListView.SmoothListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 首页
 */
public class SYFragment extends BaseFragment implements View.OnClickListener, SmoothListView.ISmoothListViewListener, ShopAdapter.OnItemClickListener, AMapLocationListener {

    /**
     * tv_position sits in the fragment layout and tv_position1 in the title header; both are kept
     * showing the same stored address.
     */
    private TextView tv_search, tv_position, tv_position1; //头部
    private ImageView iv_scan, iv_scan1, sy_search, sy_search1;
    private LinearLayout locationHome, location_ll;


    //头部轮播图
    private MyPagerGalleryView gallery;
    /**
     * Container of the notice ticker; once close_message sets isClose, RefreshData no longer shows
     * it again.
     */
    private RelativeLayout rlMessage;
    private TextView adgallerytxt, syMarket, sy_flower, sy_cloths, sy_others;
    private LinearLayout ovalLayout;
    private ImageView closeMessage;
    private TextSwitcher tv_message1;
    //筛选
    private RelativeLayout llRealSearch;
    /**
     * Floating filter bar. RefreshData fills it with categories, and its item clicks set type and
     * cateid and reload page 1.
     */
    private FilterView llRealType;
    //type
    private LinearLayout typeItemA;
    private TextView typeItemB, typeItemC, tvAllType;
    private ImageView tvArrow;
    private LinearLayout ll_noshop;
    //商店
    private SmoothListView listView;
    private ShopAdapter shopAdapter;
    private LayoutInflater mInflater;
    /**
     * data holds shopList from the latest reply; datalist is pointed at it only when that list is
     * non-empty, and is then handed to the adapter.
     */
    private List<ShopInfoBean> datalist;
    private List<ShopInfoBean> data;
    private View headTitleView, headBannerView, headTypeView;

    private View listview_footer;
    private LinearLayout ll_jiatype;
    //动态
    private ShopDataBean1 body;
    /**
     * Notices from the latest reply that had shops, taken while the ticker is not closed; read on
     * every BitHandler tick and by ticker clicks.
     */
    private List<ShopDataBean1.MessBean> noticeList;
    private boolean isClose;
    /**
     * index is the next notice to display; index1 is the one currently displayed, which a tap on
     * the ticker opens.
     */
    private int index = 0;
    private int index1 = 0;
    private BitHandler bitHandler;

    private final int POSITION_TITLE = 1;
    private final int POSITION_BANNER = 2;
    private final int POSITION_TYPE = 3;
    private List<SimpleDraweeView> views = new ArrayList<>();
    /**
     * Sort mode sent to getShopInfo: "1" goes with the category filter, and "2" and "3" are set by
     * the second and third type items. It starts as "1" with an empty cateid.
     */
    private String type = "1";//列表初始化


    private SharePrefHelper mSh;
    /**
     * Category count last passed to llRealType.addDate. The filter bar is refilled only when the
     * count changes, so a reply with different categories of the same count keeps the old entries.
     */
    private int typeSize;
    private int screenHeight;
    /**
     * True from onCreateView until the first getImgData, so the progress dialog is shown once per
     * view creation.
     */
    private boolean shouLoad;
    //高德地图
    public AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * One-based page sent with each shop request. Refresh and every filter change reset it to 1,
     * and onLoadMore moves it up or down.
     */
    private int page = 1;
    /**
     * Set by RefreshData from whether the reply carried any categories; onLoadMore requests a
     * further page only while it is true.
     */
    private boolean isLoad;

    /**
     * Category id chosen in the filter bar, empty until one is picked; it stays in effect when
     * type switches to "2" or "3".
     */
    private String cateid = "";
    private String mLatitude, mLontitude;
    private String address;
    /**
     * "0" means the next location message should schedule a refresh. mHandler sets it to "1" after
     * doing so, and onActivityResult resets it to "0".
     */
    private String flash = "0";
    /**
     * Handler bound to the looper of the thread that constructs the fragment, which receives a
     * message after each successful fix or picked address. It stops continuous location, updates
     * both position labels from the stored address, and on the first message since flash was reset
     * schedules onRefresh 500 ms later.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mlocationClient.stopLocation();
            if (!mSh.getLocation().equals("")) {
                tv_position.setText(mSh.getLocation());
                tv_position1.setText(mSh.getLocation());
            } else {
                tv_position.setText("正在定位...");
                tv_position1.setText("正在定位...");
            }
            if (flash.equals("0")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 500);
                flash = "1";
            }
        }

        ;
    };
    /**
     * Categories from the latest reply. They feed the filter bar, the shortcut buttons' id lookup,
     * and the parcelable list sent to AllTypeActivity; each reply replaces the list, which may
     * leave it null.
     */
    private ArrayList<ShopTypeModel> shopcates = new ArrayList<ShopTypeModel>();
    /**
     * Parallel banner image and link lists. initData clears them before each getImgData because
     * setBanner only appends.
     */
    private List<String> images = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    /**
     * Banner items passed to the last setBanner. The gallery click indexes into it by position, so
     * it must stay parallel to images.
     */
    List<BannerBean.DataItem> dataList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. findViewById binds listView and starts location before initView uses
        // them, and initView builds the header views that setListener attaches to. initData then
        // loads the banners, with shouLoad already true so the first request shows the dialog.
        mInflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.fragment_home, null);
        mSh = SharePrefHelper.getInstance();
        shouLoad = true;
        findViewById(view);
        initView();
        setListener();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the location client and interrupts the ticker thread, which leaves its loop
        // when the interruption hits its sleep.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (noticeThread != null) {
            noticeThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * 初始化view
     *
     * @param mainView
     */
    private void findViewById(View mainView) {
        mSh = SharePrefHelper.getInstance();
        // Binds the fragment-layout views, then creates the location client and starts continuous
        // location, so a fix can arrive before any shop request returns.
        listView = (SmoothListView) mainView.findViewById(R.id.listview);
        llRealType = (FilterView) mainView.findViewById(R.id.filterview);
        llRealSearch = (RelativeLayout) mainView.findViewById(R.id.ll_search);
        locationHome = (LinearLayout) mainView.findViewById(R.id.location_home);
        tv_search = (TextView) mainView.findViewById(R.id.tv_search);
        tv_position = (TextView) mainView.findViewById(R.id.tv_position);
        iv_scan = (ImageView) mainView.findViewById(R.id.iv_scan);
        sy_search = (ImageView) mainView.findViewById(R.id.sy_search);

        ll_noshop = (LinearLayout) mainView.findViewById(R.id.ll_noshop);

        mlocationClient = new AMapLocationClient(getActivity());

        // 设置定位监听
        mlocationClient.setLocationListener(this);
        initLocation1();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // If a location is already stored, page 1 is requested at once. Otherwise a toast is shown
        // and a fresh client is created in mlocationClient and started; its first fix reaches
        // mHandler, which then triggers the refresh.
        datalist = new ArrayList<>();
        //adapter
        shopAdapter = new ShopAdapter(getActivity(), this, null);
        listView.setAdapter(shopAdapter);
        //网络获取数据

        if (mSh.getLatitude() != null && mSh.getLontitude() != null) {
            getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, cateid, SoftApplication.softApplication.getDeviceid());
        } else {
            Toast.makeText(getContext(), "网络不好数据未获取到", Toast.LENGTH_SHORT).show();
            //高德定位初始化
            mlocationClient = new AMapLocationClient(getActivity());

            // 设置定位监听
            mlocationClient.setLocationListener(this);
            initLocation1();
        }


        listView.setPullRefreshEnable(true);//设置listview可否下拉刷新
        listView.setPullLoadEnable(true);//设置listview可否上拉加载
        listView.setHeaderDividersEnabled(false); //不显示头部分割线
        listView.setFooterDividersEnabled(false); //不显示尾部分割线
        listView.setRefreshTime(BaseUtils.getTime());//设置刷新时间
        //初始化头部视图
        initHeadView();

    }

    /**
     * 初始化头部视图
     */
    private void initHeadView() {
        // Adding the headers in this order (title, banner, type) fixes the list positions that
        // onScroll and setSelectionFromTop(3, ...) rely on.
        headTitleView = mInflater.inflate(R.layout.home_head_title, null);
        headBannerView = mInflater.inflate(R.layout.home_head_banner, null);
        headTypeView = mInflater.inflate(R.layout.home_head_type, null);

        listView.addHeaderView(headTitleView);
        listView.addHeaderView(headBannerView);
        listView.addHeaderView(headTypeView);

        typeItemA = (LinearLayout) headTypeView.findViewById(R.id.sy_all);
        typeItemB = (TextView) headTypeView.findViewById(R.id.sy_xlzg);
        typeItemC = (TextView) headTypeView.findViewById(R.id.sy_jlzj);
        tvAllType = (TextView) headTypeView.findViewById(R.id.tv_all_type);
        tvAllType.setText("全部类型");
        tvArrow = (ImageView) headTypeView.findViewById(R.id.iv_arrow);
        ll_jiatype = (LinearLayout) headTypeView.findViewById(R.id.ll_jiatype);
        //第一部分title头部视图
        location_ll = (LinearLayout) headTitleView.findViewById(R.id.location_ll);
        iv_scan1 = (ImageView) headTitleView.findViewById(R.id.iv_scan1);
        sy_search1 = (ImageView) headTitleView.findViewById(R.id.sy_search1);
        // Looks up R.id.tv_position inside the title header, a different parent from the fragment
        // layout's tv_position.
        tv_position1 = (TextView) headTitleView.findViewById(R.id.tv_position);
        //第二部分banner头部视图
        syMarket = (TextView) headBannerView.findViewById(R.id.sy_market);
        sy_flower = (TextView) headBannerView.findViewById(R.id.sy_flower);
        sy_flower.setOnClickListener(this);
        sy_cloths = (TextView) headBannerView.findViewById(R.id.sy_cloths);
        sy_cloths.setOnClickListener(this);
        sy_others = (TextView) headBannerView.findViewById(R.id.sy_others);
        sy_others.setOnClickListener(this);
        closeMessage = (ImageView) headBannerView.findViewById(R.id.close_message);
        rlMessage = (RelativeLayout) headBannerView.findViewById(R.id.rl_message);
        gallery = (MyPagerGalleryView) headBannerView.findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) headBannerView.findViewById(R.id.ovalLayout1);
        adgallerytxt = (TextView) headBannerView.findViewById(R.id.adgallerytxt);
        adgallerytxt.setVisibility(View.GONE);

        // Dispatches on redirectTo parsed as an int, so it must be a decimal string or parseInt
        // throws. 0 opens the item's url: the login flag "1" first requires a login, share "1"
        // goes to UserProtocolActivity, and anything else uses WebViewActivity when the url is
        // non-empty. 1 opens MyCodeActivity when logged in, otherwise LoginActivity. 2 calls
        // MainActivity.BanerClick, and other values do nothing.
        gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (Integer.parseInt(dataList.get(position).redirectTo)) {

                    case 0:
                        if (dataList.get(position).login.equals("1")) {
                            if (mSh.getLoginSuccess()) {
                                // Only this logged-in share path also passes bid; the share path
                                // without the login requirement sends just title, url and share.
                                if (dataList.get(position).share.equals("1")) {
                                    Intent intent = new Intent(getActivity(), UserProtocolActivity.class);
                                    intent.putExtra("TITLE", dataList.get(position).title);
                                    intent.putExtra("url", dataList.get(position).url);
                                    intent.putExtra("share", dataList.get(position).share);
                                    intent.putExtra("bid", dataList.get(position).bid);
                                    startActivity(intent);
                                } else {
                                    if (!StringUtil.isNullOrEmpty(dataList.get(position).url)) {
                                        WebViewActivity.start(getActivity(), dataList.get(position).title, dataList.get(position).url);
                                    }
                                }
                            } else {
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        } else {
                            if (dataList.get(position).share.equals("1")) {
                                Intent intent = new Intent(getActivity(), UserProtocolActivity.class);
                                intent.putExtra("TITLE", dataList.get(position).title);
                                intent.putExtra("url", dataList.get(position).url);
                                intent.putExtra("share", dataList.get(position).share);
                                startActivity(intent);
                            } else {
                                if (!StringUtil.isNullOrEmpty(dataList.get(position).url)) {
                                    WebViewActivity.start(getActivity(), dataList.get(position).title, dataList.get(position).url);
                                }
                            }
                        }
                        break;
                    case 1:
                        if (mSh.getLoginSuccess()) {
                            Intent i = new Intent(getActivity(), MyCodeActivity.class);
                            getActivity().startActivity(i);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        MainActivity.BanerClick();
                        break;
                    default:
                        break;
                }
            }
        });

        tv_message1 = (TextSwitcher) headBannerView.findViewById(R.id.tv_message1);
        // The factory builds the two centered gray TextViews that the switcher alternates between
        // on each setText.
        tv_message1.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView toDoTextView = new TextView(getActivity());
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params1.gravity = Gravity.CENTER;
                toDoTextView.setLayoutParams(params1);
                toDoTextView.setTextColor(Color.rgb(102, 102, 102));
                return toDoTextView;
            }
        });
        tv_message1.setOnClickListener(this);
        // The new title slides up in while the old one slides up out, once per BitHandler tick.
        tv_message1.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.message_push_up_in));
        tv_message1.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.message_push_up_out));

        // Shows the stored address, or a placeholder until the first fix arrives.
        if (!mSh.getLocation().equals("")) {
            tv_position.setText(mSh.getLocation());
            tv_position1.setText(mSh.getLocation());
        } else {
            tv_position.setText("正在定位地址...");
            tv_position1.setText("正在定位地址...");
        }
        //获取屏幕的尺寸
        DisplayMetrics metric = new DisplayMetrics();
        metric = this.getResources().getDisplayMetrics();
        float density = metric.density;     //像素密度
        int densityDPI = metric.densityDpi; //每寸像素
        int heightPixels = metric.heightPixels;
        int topheight, secondheight, thridheight;
        topheight = headTitleView.getHeight();
        secondheight = headTypeView.getHeight();
        thridheight = headBannerView.getHeight();
        // The header heights are read right after inflation and before any layout pass, so they
        // are whatever getHeight reports at this point.
        int headerHeight = topheight + secondheight;

        screenHeight = heightPixels;

        listview_footer = mInflater.inflate(R.layout.listview_footer, null);
        // The footer's minimum height is the screen height minus those header heights. RefreshData
        // adds or removes this footer depending on how many shops came back.
        listview_footer.setMinimumHeight(screenHeight - headerHeight);
        listView.addFooterView(listview_footer);


    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Clears the banner lists so the following reply rebuilds them instead of appending to the
        // previous images.
        images.clear();
        urls.clear();
        getImgData();
    }

    @Override
    public void onRefresh() {
        // Resets paging and turns load-more back on before reloading banners and page 1. Without a
        // stored latitude and longitude it only shows a toast.
        page = 1;
        isLoad = true;
        listView.setPullLoadEnable(true);//添加加载更多
        initData();
        if (mSh.getLatitude() != null && mSh.getLontitude() != null) {
            getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, cateid, SoftApplication.softApplication.getDeviceid());
        } else {
            Toast.makeText(getContext(), "网络不好数据未获取到", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore() {
        // Continues only while the last reply carried categories. Otherwise page steps back,
        // load-more is disabled and the indicators stop; for example, page 3 with isLoad false
        // becomes page 2 and no request is sent.
        if (isLoad) {
            page++;
            listView.setPullLoadEnable(true);
        } else {
            page--;
            listView.setPullLoadEnable(false);
            stopLoad();
            return;
        }
        Log.e("load", "yes");
        // Each load-more also reloads the banners, not only the next shop page.
        initData();
        if (mSh.getLatitude() != null && mSh.getLontitude() != null) {
            getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, cateid, SoftApplication.softApplication.getDeviceid());
        } else {
            Toast.makeText(getContext(), "网络不好数据未获取到", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 停止加载更多
     */
    private void stopLoad() {
        // Ends both the refresh and the load-more indicators and stamps the refresh time. Both
        // shop-request callbacks call it, so a failure also clears the spinners.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(BaseUtils.getTime());
    }


    /**
     * 获取数据配送数据
     */
    private void getShopdata(String latitude, String longitude, String shopType, String cateId, String deviceId) {
        // The page comes from the field rather than a parameter, so callers set page before
        // calling.
        SdjNetWorkManager.getShopInfo(latitude, longitude, shopType, page, cateId, deviceId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                stopLoad();
                // The body is cast unchecked to Msg<ShopDataBean1>. A null body or null data hands
                // null to RefreshData, which then changes nothing.
                Msg<ShopDataBean1> body = (Msg<ShopDataBean1>) response.body();
                RefreshData(body == null ? null : body.getData());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                stopLoad();
            }
        });
    }

    /**
     * 更新界面
     *
     * @param body
     */
    private void RefreshData(ShopDataBean1 body) {
        // Applies a shop reply. It updates the categories and load-more flag, resets the adapter
        // on page 1, then takes one of three paths: empty first page, non-empty list, or missing
        // list.
        if (body != null) {
            data = body.shopList;
            // clear() empties the previous list object, if a reply left one, before the field is
            // pointed at the response's list.
            if (shopcates != null) {
                shopcates.clear();
            }
            shopcates = (ArrayList<ShopTypeModel>) body.shopcates;
            //为了列表加载更多
            if (shopcates != null && shopcates.size() > 0) {
                isLoad = true;
                // Refills the filter bar only when the category count differs from the last one
                // passed in.
                if (typeSize != shopcates.size()) {
                    typeSize = shopcates.size();
                    llRealType.addDate(shopcates);
                }
            } else {
                isLoad = false;
            }
            if (shopAdapter != null) {
                // Page 1 clears the adapter so a refresh or filter change replaces the rows; later
                // pages append.
                if (page == 1) {
                    shopAdapter.clear();
                }
            }
            //该分类没有商家
            if (page == 1 && data != null && data.size() == 0) {
                listView.removeFooterView(listview_footer);
                listView.addFooterView(listview_footer);
                ll_noshop.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 21) {
                    listView.setSelectionFromTop(3, headTitleView.getHeight());
                }
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                            return true;
                            //处理上拉加载更多失效
                        }
                        return true;
                    }
                });
                llRealSearch.setVisibility(View.VISIBLE);
            }
            // Appends the reply's shops. If the adapter reports it has loaded everything,
            // load-more is turned off before the list is redrawn.
            if (data != null && data.size() > 0) {
                datalist = data;
                shopAdapter.addList(datalist);
                if (shopAdapter.getIsLoadOver()) {
                    listView.setPullLoadEnable(false);
                }
                shopAdapter.notifyDataSetChanged();
                headTypeView.setVisibility(View.VISIBLE);
                //头部消息
                if (!isClose) {
                    // Notices are taken only while the ticker is not closed. A new BitHandler is
                    // built on each such reply, while isNoticeStarted keeps to one ticker thread
                    // per fragment; the thread reads the bitHandler field on every tick, so the
                    // newest handler is used.
                    noticeList = body.noticeList;
                    if (noticeList != null && noticeList.size() > 0) {
                        bitHandler = new BitHandler();
                        if (!isNoticeStarted) {
                            noticeThread = new myThread();
                            noticeThread.start();
                            isNoticeStarted = true;
                        }
                        rlMessage.setVisibility(View.VISIBLE);
                    } else {
                        rlMessage.setVisibility(View.GONE);
                    }
                }
                ll_noshop.setVisibility(View.GONE);
                // This listener returns false for every event, so the list handles touches again,
                // undoing the blocking listener from the empty case.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                            return false;
                        }
                        return false;
                    }
                });
                // Four or fewer shops keep the tall footer so the short list still fills the
                // screen; for example, 3 shops re-add it. More shops remove the footer and
                // re-enable load-more.
                if (data.size() <= 4) {
                    listView.removeFooterView(listview_footer);
                    listView.addFooterView(listview_footer);
                } else {
                    listView.removeFooterView(listview_footer);
                    listView.setPullLoadEnable(true);
                }


            } else if (data == null) {
                listView.removeFooterView(listview_footer);
                listView.addFooterView(listview_footer);
                ll_noshop.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 21) {
                    listView.setSelectionFromTop(3, headTitleView.getHeight());
                }
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                            return true;
                            //处理上拉加载更多失效
                        }
                        return true;
                    }
                });
                llRealSearch.setVisibility(View.VISIBLE);
            }

        }

    }


    private void getImgData() {
        // Skipped when the fragment is detached. The dialog sits in a one-element array so the
        // callbacks can dismiss it and null it out; show() is called only while shouLoad is set.
        if (getActivity() == null) {
            return;
        }
        final MyDialog[] dialog = {MyDialog.showDialog(getActivity())};
        if (shouLoad) {
            shouLoad = false;
            dialog[0].show();
        }
        SdjNetWorkManager.getImgInfo(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                    dialog[0] = null;
                }
                // Nothing is shown once the page has been left before the reply.
                if (getActivity() == null) {
                    return;
                }
                BannerBean body = (BannerBean) response.body();
                List<BannerBean.DataItem> list = body != null ? body.getData() : null;
                // Only a non-empty banner list reaches setBanner, so an empty reply or a failure
                // leaves the carousel as it was.
                if (body != null && list != null && list.size() > 0) {
                    setBanner(list);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                    dialog[0] = null;
                }
            }
        });

    }

    /**
     * Appends each item's image and url to the parallel lists, then starts the gallery with a 5000
     * ms interval, using the two dot drawables as page indicators in ovalLayout.
     */
    private void setBanner(List<BannerBean.DataItem> list) {
        if (list != null && list.size() > 0) {
            dataList = list;
            for (int i = 0; i < list.size(); i++) {
                images.add(list.get(i).images);
                urls.add(list.get(i).url);
            }
            gallery.start(getActivity(), images.toArray(new String[images.size()]), null, 5000, ovalLayout, R.drawable.dot_white, R.drawable.dot_kong_white, adgallerytxt, null);
        } else {
            gallery.start(getActivity(), new String[]{null}, null, 5000, ovalLayout, R.drawable.dot_white, R.drawable.dot_kong_white, adgallerytxt, null);
        }
    }

    /**
     * 设置按钮点击
     */
    private void setListener() {
        // Must run after initHeadView, because most of these views belong to the header layouts
        // built there.
        typeItemA.setOnClickListener(this);
        typeItemB.setOnClickListener(this);
        typeItemC.setOnClickListener(this);
        listView.setSmoothListViewListener(this);
        location_ll.setOnClickListener(this);
        locationHome.setOnClickListener(this);
        closeMessage.setOnClickListener(this);
        syMarket.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_scan1.setOnClickListener(this);
        sy_search.setOnClickListener(this);
        sy_search1.setOnClickListener(this);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {//listview滑动
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating search bar appears once the first visible row is past position 0.
                if (firstVisibleItem >= 1) {
                    llRealSearch.setVisibility(View.VISIBLE);
                } else {
                    llRealSearch.setVisibility(View.GONE);
                }
                // The floating filter bar stays hidden below position 2. At exactly 2 it shows
                // only when the top row's bottom edge has risen to or above the title header's
                // height; beyond 2 it always shows. For example, with a 120 px title header, a
                // bottom edge at 80 px shows the bar and one at 200 px hides it.
                if (firstVisibleItem >= 2) {

                    if (firstVisibleItem == 2) {
                        if (view.getChildAt(0).getBottom() <= headTitleView.getHeight()) {
                            llRealType.setVisibility(View.VISIBLE);
                        } else {
                            llRealType.setVisibility(View.GONE);
                        }
                    }
                    if (firstVisibleItem > 2) {
                        llRealType.setVisibility(View.VISIBLE);
                    }
                } else {
                    llRealType.setVisibility(View.GONE);
                }

            }
        });
        // Each filter-bar click first greys all type items. Item 1 takes cateid from shopcates at
        // the clicked position, so the bar's entries must follow the order of the list passed to
        // addDate. It then reloads page 1, toggles the bar's dialog and shows the chosen label
        // highlighted. Items 2 and 3 reload page 1 with their type and keep the current cateid.
        llRealType.setOnItemClickListener(new FilterView.OnItemClickListener() {
            @Override
            public void onItemClick(int itemId, int position) {
                resetViewStatus();
                if (itemId == 1) {
                    type = "1";
                    if (shopcates != null && shopcates.size() > 0) {
                        cateid = shopcates.get(position).id;
                        llRealType.setInTimePosition(position);
                        Log.e("cate", cateid);
                        if (mSh.getLatitude() != null && mSh.getLontitude() != null) {
                            page = 1;
                            getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, cateid, SoftApplication.softApplication.getDeviceid());
                        }
                    }
                    if (llRealType.getIsShowDialog()) {
                        llRealType.showDialog(false);
                    } else {
                        llRealType.showDialog(true);
                    }
                    if (!TextUtils.isEmpty(llRealType.getItemContent())) {
                        tvAllType.setText(llRealType.getItemContent());
                    }
                    tvAllType.setTextColor(Color.parseColor("#F99E20"));
                    tvArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_xialasj2));
                } else if (itemId == 2) {
                    type = "2";
                    if (mSh.getLatitude() != null && mSh.getLontitude() != null) {
                        page = 1;
                        getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, cateid, SoftApplication.softApplication.getDeviceid());
                    }
                    typeItemB.setTextColor(Color.parseColor("#F99E20"));
                } else if (itemId == 3) {
                    //距离最近
                    type = "3";
                    if (mSh.getLatitude() != null && mSh.getLontitude() != null) {
                        page = 1;
                        getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, cateid, SoftApplication.softApplication.getDeviceid());
                    }
                    typeItemC.setTextColor(Color.parseColor("#F99E20"));
                }

            }
        });
    }

    /**
     * Puts all three type items back to grey and the arrow back to its first icon before the
     * chosen item is highlighted.
     */
    public void resetViewStatus() {
        typeItemB.setTextColor(Color.parseColor("#666666"));
        typeItemC.setTextColor(Color.parseColor("#666666"));
        tvAllType.setTextColor(Color.parseColor("#666666"));
        tvArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_xialasj1));
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Both scan buttons only show a toast, and both search buttons open the search screen.
        // Both location views open the address picker, whose result is handled in
        // onActivityResult.
        switch (v.getId()) {

            case R.id.iv_scan:
                Toast.makeText(getContext(), "暂未开发", Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_scan1:
                Toast.makeText(getContext(), "暂未开发", Toast.LENGTH_SHORT).show();
                break;
            case R.id.close_message:
                isClose = true;
                rlMessage.setVisibility(View.GONE);
                break;
            case R.id.tv_message1:
                // Opens the notice last shown by the ticker, which relies on noticeList holding at
                // least index1 + 1 items.
                WebViewActivity.start(getActivity(), noticeList.get(index1).title, noticeList.get(index1).url);
                break;
            case R.id.sy_search:
                startActivity(new Intent(getActivity(), MainSearchActivity.class));
                break;
            case R.id.sy_search1:
                startActivity(new Intent(getActivity(), MainSearchActivity.class));
                break;
            case R.id.location_home:
                //地图
                startActivityForResult(new Intent(getActivity(), SearchAddressActivity.class), 21);
                break;
            case R.id.location_ll:
                //地图
                startActivityForResult(new Intent(getActivity(), SearchAddressActivity.class), 21);
                break;
            case R.id.sy_market:
                // Scans the categories for a name containing the button's label, and the last
                // match wins. catId is a field, so when nothing matches, the id from an earlier
                // shortcut click, or "" at first, is sent.
                if (shopcates != null && shopcates.size() > 0) {
                    for (int i = 0; i < shopcates.size(); i++) {
                        if (shopcates.get(i).name.contains("超市")) {
                            catId = shopcates.get(i).id;
                        }
                    }
                }
                Intent i = new Intent(getActivity(), SyMarketActivity.class);
                i.putExtra("ID", catId);
                i.putExtra("NAME", "超市");
                startActivity(i);
                break;
            case R.id.sy_flower:
                if (shopcates != null && shopcates.size() > 0) {
                    for (int i1 = 0; i1 < shopcates.size(); i1++) {
                        if (shopcates.get(i1).name.contains("鲜花")) {
                            catId = shopcates.get(i1).id;
                        }
                    }
                }
                Intent i1 = new Intent(getActivity(), SyMarketActivity.class);
                i1.putExtra("ID", catId);
                i1.putExtra("NAME", "鲜花");
                startActivity(i1);

                break;
            case R.id.sy_cloths:
                if (shopcates != null && shopcates.size() > 0) {
                    for (int i11 = 0; i11 < shopcates.size(); i11++) {
                        if (shopcates.get(i11).name.contains("水站")) {
                            catId = shopcates.get(i11).id;
                        }
                    }
                }
                Intent i2 = new Intent(getActivity(), SyMarketActivity.class);
                i2.putExtra("ID", catId);
                i2.putExtra("NAME", "水站");
                startActivity(i2);
                break;
            case R.id.sy_others:
                //更多
                Intent intent = new Intent(getActivity(), AllTypeActivity.class);
                // putParcelableArrayListExtra needs an ArrayList, which is why shopcates is
                // declared as one. It is passed as it stands, including when null.
                intent.putParcelableArrayListExtra("LIST", shopcates);
                getActivity().startActivity(intent);
                break;
            case R.id.sy_all:
                //相关类型
                type = "1";
                ll_jiatype.setVisibility(View.VISIBLE);
                llRealType.setVisibility(View.VISIBLE);
                llRealType.show();
                llRealType.setClick(1);
                listView.setSelectionFromTop(3, headTitleView.getHeight());
                llRealSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.sy_xlzg:
                // Reloads page 1 with type "2" and the current cateid, collapses the filter list
                // and marks item 2 as selected.
                type = "2";
                if (mSh.getLatitude() != null && mSh.getLontitude() != null) {
                    page = 1;
                    getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, cateid, SoftApplication.softApplication.getDeviceid());
                }
                llRealType.hide();
                llRealType.setClick(2);
                break;
            case R.id.sy_jlzj:
                //距离最近
                type = "3";
                if (mSh.getLatitude() != null && mSh.getLontitude() != null) {
                    page = 1;
                    getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, cateid, SoftApplication.softApplication.getDeviceid());
                }
                llRealType.hide();
                llRealType.setClick(3);
                break;

            default:
                break;
        }
    }

    /**
     * Category id sent by the shortcut buttons; it is kept between clicks.
     */
    String catId = "";

    @Override
    public void onWork(ShopInfoBean shopbean) {
        //跳转商店
        Intent intent = new Intent(getActivity(), StoreActivityDetail.class);
        intent.putExtra("SHOPID", shopbean.getShopid());
        intent.putExtra("PS", shopbean.getDistributionPrice());
        intent.putExtra("QS", shopbean.getStartPrice());
        intent.putExtra("HEAD", shopbean.getHeadPic());
        intent.putExtra("NAME", shopbean.getName());
        startActivity(intent);
    }


    /**
     * 开始连续定位，设置定位模式和定位间隔，定位结果在onLocationChanged()回调中返回。
     */
    public void initLocation1() {
        // 设置定位模式为高精度模式
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔
        mLocationOption.setInterval(2000);
        // The options are applied before startLocation. With a 2000 ms interval the client keeps
        // producing fixes until mHandler stops it after the first successful one.
        mlocationClient.setLocationOption(mLocationOption);

        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or a non-zero error code is only logged. A successful fix stores the
        // address and the coordinates as strings, then messages mHandler.
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();// 获取当前定位结果来源
                aMapLocation.getLatitude();// 获取纬度
                aMapLocation.getLongitude();// 获取经度
                aMapLocation.getAccuracy();// 获取精度信息
                address = aMapLocation.getAddress();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);// 定位时间

                // The values are stored before the handler message because mHandler reads the
                // address from the preferences, and onRefresh reads latitude and longitude from
                // them.
                mSh.setLocation(address);
                // Only tv_position is set here; mHandler then sets both labels from the stored
                // address.
                tv_position.setText(address);
                mLatitude = String.valueOf(aMapLocation.getLatitude());
                mLontitude = String.valueOf(aMapLocation.getLongitude());
                mSh.setLatitude(mLatitude);
                mSh.setLontitude(mLontitude);
                mHandler.sendEmptyMessage(0);
                Log.d("a======wei=======j", address + "====" + mLatitude + "=========" + mLontitude);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.d("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result stores the picked LON, LAT and ADDRESS extras, which requires data
        // to be non-null. flash is reset to "0" so the handler message triggers a fresh refresh
        // with the new location.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == getActivity().RESULT_OK) {
            mSh.setLontitude(data.getStringExtra("LON"));
            mSh.setLatitude(data.getStringExtra("LAT"));
            mSh.setLocation(data.getStringExtra("ADDRESS"));
            tv_position.setText(data.getStringExtra("ADDRESS"));
            flash = "0";

            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Keeps the ticker thread to a single start per fragment, even though RefreshData may see
     * notices many times.
     */
    private boolean isNoticeStarted;
    private myThread noticeThread;

    /**
     * Runs on the thread that created it, so it is safe to touch tv_message1. Each tick shows
     * noticeList[index], records that as index1, and advances index, wrapping at the list size;
     * with 3 notices it shows 0, 1, 2, 0, and so on.
     */
    class BitHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_message1.setText(noticeList.get(index).title);
            index1 = index;
            index++;
            if (index == noticeList.size()) {
                index = 0;
            }
        }
    }

    /**
     * Posts one tick every 5000 ms. BitHandler wraps index back to 0, so index stays below the
     * list size and the loop keeps running until onDestroy interrupts it.
     */
    private class myThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (index < noticeList.size()) {
                try {
                    synchronized (this) {
                        // The message is posted before the sleep, so the first notice appears as
                        // soon as the thread starts.
                        bitHandler.sendEmptyMessage(0);
                        Thread.sleep(5000);
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }


    ;
}
