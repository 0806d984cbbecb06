/*
 * Shows a paged list of shops for the category passed in the intent. Shops are fetched from the
 * network using coordinates stored in shared preferences. A SmoothListView carries three header
 * views (title bar, banner carousel, sort bar) and a tall footer. Pinned copies of the search bar
 * and sort bar (llRealSearch, llRealType) appear over the list once those headers scroll away. Any
 * sort choice sets type and page, then calls getShopdata. Its callback clears the adapter or
 * appends to it and sets isLoad, which onLoadMore reads to decide whether the next page is
 * requested. The banner is refetched through getImgData on every refresh and load-more.
 */
package com.norsanor.agencymanager.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.adapter.ShopAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.BannerBean;
import com.norsanor.agencymanager.bean.ShopDataBean1;
import com.norsanor.agencymanager.bean.ShopInfoBean;
import com.norsanor.agencymanager.bean.ShopTypeModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.BaseUtils;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.CycleViewPagerFragment1;
import com.norsanor.agencymanager.view.FilterView2;
import com.norsanor.agencymanager.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives pull-to-refresh and load-more callbacks from SmoothListView, and shop taps from
 * ShopAdapter through onWork.
 */
public class SyMarketActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener, ShopAdapter.OnItemClickListener{
    private View headTitleView;
    private LayoutInflater mInflater;
    private TextView tvAllType;
    private FilterView2 llRealType;
    private RelativeLayout llRealSearch;
    private TextView realTitle;
    private SmoothListView listView;
    private TextView typeItemB, typeItemC;
    private LinearLayout typeItemA;
    private List<ShopInfoBean> datalist;
    private TextView title;
    private ImageView tv_search;
    private LinearLayout ll_noshop;
    private View headTypeView;
    private TextView tv_title;
    private ImageView tvArrow, ivBack, ivBack1;
    /**
     * Of these three header positions, only POSITION_TYPE is used here, as the row the sy_all
     * click scrolls to.
     */
    private final int POSITION_TITLE = 1;
    private final int POSITION_BANNER = 2;
    private final int POSITION_TYPE = 3;
    /**
     * Sort code sent with every shop request. The dropdown maps its options 0 to 3 to "1", "4",
     * "5" and "6", and the two header buttons set "2" and "3".
     */
    private String type = "1";
    private String id, name;
    private boolean isClose;
    private ShopAdapter shopAdapter;
    private ArrayList<ShopTypeModel> shopcates;
    private int typeSize;
    /**
     * Set to true by onRefresh and by any response that holds shops, and set to false by a
     * response with no shops; onLoadMore reads it to decide whether to advance the page.
     */
    private boolean isLoad;
    private SharePrefHelper mSh;
    private List<ShopDataBean1.MessBean> noticeList;
    // page
    private int page = 1;
    private CycleViewPagerFragment1 cycleViewPager;
    /**
     * Banner image views rebuilt by setBanner, with the last image copied in front and the first
     * copied at the end.
     */
    private List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();
    private View listview_footer;
    private int screenHeight;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_symarket);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // Both extras are optional. Without them, id and name stay null: name becomes the title
        // text, and id is sent with shop requests and passed on to search.
        if (getIntent().hasExtra("ID")) {
            id = getIntent().getStringExtra("ID");
        }
        if (getIntent().hasExtra("NAME")) {
            name = getIntent().getStringExtra("NAME");
        }
        mSh = SharePrefHelper.getInstance();
        listView = (SmoothListView) findViewById(R.id.listview);
        llRealType = (FilterView2) findViewById(R.id.filterview);
        llRealType.setTitle();
        llRealSearch = (RelativeLayout) findViewById(R.id.ll_search);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ll_noshop = (LinearLayout) findViewById(R.id.ll_noshop);
        realTitle = (TextView) findViewById(R.id.tv_title1);
        realTitle.setText(name);
        datalist = new ArrayList<ShopInfoBean>();
        shopAdapter = new ShopAdapter(this, this, null);
        listView.setAdapter(shopAdapter);
        // Shops are requested only when both stored coordinates exist. Otherwise the list stays
        // empty until a refresh, which then shows the toast. This first request is for page 1.
        if (null != mSh.getLatitude() && null != mSh.getLontitude()) {
            getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, id, SoftApplication.softApplication.getDeviceid());
        }
        // Manual pull-to-load starts disabled; onRefresh, or a page of more than four shops, turns
        // it on.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setRefreshTime(BaseUtils.getTime());
        initHeadView();
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    // 初始化headview
    private void initHeadView() {
        mInflater = LayoutInflater.from(this);
        headTitleView = mInflater.inflate(R.layout.home_head_market, null);
        tv_title = (TextView) headTitleView.findViewById(R.id.tv_title1);
        tv_title.setText(name);
        tv_search = (ImageView) headTitleView.findViewById(R.id.tv_search1);
        tv_search.setOnClickListener(this);
        View headBannerView = mInflater.inflate(R.layout.home_head_banner1, null);
        headTypeView = mInflater.inflate(R.layout.home_head_type, null);
        title = (TextView) headTypeView.findViewById(R.id.tv_all_type);
        title.setText("综合排序");
        // The three headers are added in this order. The scroll listener's firstVisibleItem
        // thresholds 1 and 2, and POSITION_TYPE, depend on it.
        listView.addHeaderView(headTitleView);
        listView.addHeaderView(headBannerView);
        listView.addHeaderView(headTypeView);
        typeItemA = (LinearLayout) headTypeView.findViewById(R.id.sy_all);
        typeItemB = (TextView) headTypeView.findViewById(R.id.sy_xlzg);
        typeItemC = (TextView) headTypeView.findViewById(R.id.sy_jlzj);
        tvAllType = (TextView) headTypeView.findViewById(R.id.tv_all_type);
        tvArrow = (ImageView) headTypeView.findViewById(R.id.iv_arrow);
        ivBack1 = (ImageView) headTitleView.findViewById(R.id.iv_back1);
        setListener();
        // The carousel is a fragment declared in the layout. It must be looked up before banner
        // data arrives, because setBanner calls it directly.
        cycleViewPager = (CycleViewPagerFragment1) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        getImgData();
        DisplayMetrics metric = new DisplayMetrics();
        metric = getResources().getDisplayMetrics();
        float density = metric.density;
        int densityDpi = metric.densityDpi;
        int heights = metric.heightPixels;
        int height1 = headTitleView.getHeight();
        int height2 = headTypeView.getHeight();
        int height3 = headBannerView.getHeight();
        int height4 = headTitleView.getHeight();
        int height5 = headTypeView.getHeight();
        // Full display height in pixels, used as the footer's minimum height.
        screenHeight = heights;
        listview_footer = mInflater.inflate(R.layout.listview_footer, null);
        // A footer as tall as the screen leaves room to scroll the headers off the top even when
        // few shops are listed. getShopdata keeps it only for pages of four or fewer.
        listview_footer.setMinimumHeight(screenHeight);
        listView.addFooterView(listview_footer);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the response clear the adapter instead of appending. Setting
        // isLoad lets the next load-more advance.
        page = 1;
        isLoad = true;
        listView.setPullLoadEnable(true);
        getImgData();
        if (null != mSh.getLatitude() && null != mSh.getLontitude()) {
            getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, id, SoftApplication.softApplication.getDeviceid());
        } else {
            Toast.makeText(this, "网络不好数据未获取到", Toast.LENGTH_SHORT).show();
        }
    }

    // 上拉加载
    @Override
    public void onLoadMore() {
        // isLoad reflects the last response. If that page had shops, the next page is requested.
        // If not, page steps back (never below 1), load-more is turned off and nothing is
        // fetched.
        if (isLoad) {
            // Example: page 1 returned shops, so isLoad is true, page becomes 2 and page 2 is
            // requested. If page 2 comes back empty, the next load-more takes the else branch.
            page++;
            listView.setPullLoadEnable(true);
        } else {
            if (page > 1) {
                page--;
            }
            listView.setPullLoadEnable(false);
            stopLoad();
            return;
        }
        Log.e("load", "yes");
        // The banner is refetched on every load-more as well as on refresh.
        getImgData();
        if (null != mSh.getLatitude() && null != mSh.getLontitude()) {
            getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, id, SoftApplication.softApplication.getDeviceid());
        } else {
            Toast.makeText(this, "网络不好数据未获取到", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time. Both network
     * callbacks call it, and so does a refused load-more.
     */
    private void stopLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(BaseUtils.getTime());
    }

    /**
     * The page sent is the current page field, not a parameter. The type parameter shadows the
     * field, so onBtn can pass its new code directly.
     */
    private void getShopdata(String latitude, String longitude, String type, String id, String deviceid) {
        Log.i("qaz", "latitude===" + latitude + "==longitude==" + longitude + "==type==" + type + "==page==" + page + "==id==" + id + "==deviceid==" + deviceid);
        SdjNetWorkManager.getShopInfo(latitude, longitude, type, page, id, deviceid, new Callback() {
            public ShopDataBean1 body;

            @Override
            public void onResponse(Call call, Response response) {
                // Called before anything else so the indicators stop even when the body is null.
                stopLoad();
                // The body is a Msg whose data is cast to ShopDataBean1. A null body leaves the
                // list, page and isLoad unchanged.
                body = response.body() == null ? null : (ShopDataBean1) ((Msg) response.body()).getData();
                if (null != body) {
                    List<ShopInfoBean> shopList = body.shopList;

                    if (null != shopcates) {
                        shopcates.clear();
                    }
                    if (null != shopAdapter) {
                        // Only a page-1 response clears the adapter; later pages are appended. For
                        // example, after a refresh, 10 shops replace the list, and page 2's shops
                        // are added below them.
                        if (page == 1) {
                            shopAdapter.clear();
                        }
                    }
                    if (page == 1 && null != shopList) {
                        int size = shopList.size();
                    }
                    // isLoad depends only on whether this page held any shops, not on how many.
                    if (null != shopList && shopList.size() > 0) {
                        isLoad = true;
                    } else {
                        isLoad = false;
                    }

                    if (null != shopList && shopList.size() > 0) {
                        datalist = shopList;
                        shopAdapter.addList(datalist);
                        if (shopAdapter.getIsLoadOver()) {
                            listView.setPullLoadEnable(false);
                        }
                        shopAdapter.notifyDataSetChanged();
                        headTypeView.setVisibility(View.VISIBLE);
                        ll_noshop.setVisibility(View.GONE);
                        // Example: a page of 3 shops removes the footer and adds it back, so
                        // exactly one copy sits at the end. A page of 10 removes it. Because this
                        // runs after the getIsLoadOver check, it re-enables pull-load.
                        if (shopList.size() <= 4) {
                            Log.e("22222", "shaoshaoshao");
                            listView.removeFooterView(listview_footer);
                            listView.addFooterView(listview_footer);
                        } else {
                            listView.removeFooterView(listview_footer);
                            listView.setPullLoadEnable(true);

                        }

                    } else if (null == shopList) {
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failure only ends the indicators; page and isLoad keep their values, so the
                // same request can be repeated.
                stopLoad();
            }
        });

    }

    private void setListener() {
        ivBack.setOnClickListener(this);
        ivBack1.setOnClickListener(this);
        typeItemA.setOnClickListener(this);
        typeItemB.setOnClickListener(this);
        typeItemC.setOnClickListener(this);
        listView.setSmoothListViewListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The pinned search bar shows once the first header has scrolled past the top.
                if (firstVisibleItem >= 1) {
                    llRealSearch.setVisibility(View.VISIBLE);
                } else {
                    llRealSearch.setVisibility(View.GONE);
                }

                // Below index 2 the pinned sort bar is hidden, above index 2 it is shown, and at
                // exactly 2 it depends on the top child's position. Example: with a 50-pixel title
                // header, a top child whose bottom is at 40 shows the bar.
                if (firstVisibleItem >= 2) {
                    if (firstVisibleItem == 2) {// 如果等于2直接判断子view,否则（大于2）就直接显示出来了
                        View childAt1 = view.getChildAt(0); // (3是headerview的数量）
                        if (childAt1.getBottom() <= headTitleView.getHeight()) {// 这个的意思是搜索布局与悬停的距离（如果顶部有按钮就把顶部按钮的高度加上）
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

        // 筛选栏的点击监听
        llRealType.setOnItemClickListener(new FilterView2.OnItemClickListener() {
            @Override
            public void onItemClick(int first, int second) {
                // Resets all labels first, so only the chosen option ends up highlighted.
                resetViewStatus();
                // first picks the section of the pinned bar. Section 1 is the dropdown, where
                // second indexes its options; for example, second 2 sends type "5". A second
                // outside 0 to 3 leaves type unchanged and skips onBtn.
                if (first == 1) {
                    page = 1;
                    switch (second) {
                        case 0:
                            onBtn("1");
                            break;
                        case 1:
                            onBtn("4");
                            break;
                        case 2:
                            onBtn("5");
                            break;
                        case 3:
                            onBtn("6");
                            break;
                    }
                    llRealType.setInTimePosition(second);// 显示子条目
                    // onBtn has already sent a request for page 1. This second request also uses
                    // page 1 so the list is replaced.
                    if (null != mSh.getLatitude() && null != mSh.getLontitude()) {
                        page = 1;
                        getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, id, SoftApplication.softApplication.getDeviceid());
                    }
                    // Toggles the dropdown, closing it if it is open.
                    if (llRealType.getIsShowDialog()) {
                        llRealType.showDialog(false);
                    } else {
                        llRealType.showDialog(true);
                    }

                    // The header label takes the chosen option's text only when that text is
                    // non-empty.
                    if (!TextUtils.isEmpty(llRealType.getItemContent())) {
                        tvAllType.setText(llRealType.getItemContent());
                    }

                    tvAllType.setTextColor(Color.parseColor("#F99E20"));
                    tvArrow.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_xialasj2));
                } else if (first == 2) {
                    // Sections 2 and 3 repeat the sy_xlzg and sy_jlzj header buttons: a fixed
                    // type, page 1, and that label highlighted.
                    type = "2";
                    if (null != mSh.getLatitude() && null != mSh.getLontitude()) {
                        page = 1;
                        getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, id, SoftApplication.softApplication.getDeviceid());
                    }
                    typeItemB.setTextColor(Color.parseColor("#F99E20"));

                } else if (first == 3) {
                    type = "3";
                    if (null != mSh.getLatitude() && null != mSh.getLontitude()) {
                        page = 1;
                        getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, id, SoftApplication.softApplication.getDeviceid());
                    }
                    typeItemC.setTextColor(Color.parseColor("#F99E20"));
                }
            }
        });
    }

    // 切换类型并重新加载店铺
    public void onBtn(String circleid) {
        // Stores the code first, so later refreshes and load-mores reuse it. The current page is
        // sent as is; callers set page to 1 beforehand.
        this.type = circleid;
        if (null != mSh.getLatitude() && null != mSh.getLontitude()) {
            getShopdata(mSh.getLatitude(), mSh.getLontitude(), circleid, id, SoftApplication.softApplication.getDeviceid());
        }
    }

    // 筛选栏文字和箭头恢复默认状态
    public void resetViewStatus() {
        // 字体
        typeItemB.setTextColor(Color.parseColor("#666666"));
        // Returns all three labels to gray and the arrow to its default icon.
        typeItemC.setTextColor(Color.parseColor("#666666"));
        tvAllType.setTextColor(Color.parseColor("#666666"));
        tvArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_xialasj1));
    }

    @SuppressLint("NewApi")
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // Both back buttons (main layout and title header) close the screen.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search1:
                Intent intent_search = new Intent(this, MainSearchActivity.class);
                // The category id goes to search as TYPEID, and may be null if the intent had no
                // ID.
                intent_search.putExtra("TYPEID", id);
                startActivity(intent_search);
                break;
            case R.id.sy_all:
                // Selecting this sets type to "1" without fetching. It scrolls so the sort header
                // sits just below the title header's height, shows both pinned bars and opens the
                // dropdown; a fetch follows when an option is picked.
                type = "1";
                listView.setSelectionFromTop(POSITION_TYPE, headTitleView.getHeight());
                llRealSearch.setVisibility(View.VISIBLE);
                llRealType.setVisibility(View.VISIBLE);
                llRealType.show();
                llRealType.setClick(1);
                break;
            case R.id.sy_xlzg:
                // Fetches page 1 at once and marks the matching tab on the pinned bar with
                // setClick.
                type = "2";
                if (null != mSh.getLatitude() && null != mSh.getLontitude()) {
                    page = 1;
                    getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, id, SoftApplication.softApplication.getDeviceid());
                }
                llRealType.hide();
                llRealType.setClick(2);
                break;
            case R.id.sy_jlzj:
                type = "3";
                if (null != mSh.getLatitude() && null != mSh.getLontitude()) {
                    page = 1;
                    getShopdata(mSh.getLatitude(), mSh.getLontitude(), type, id, SoftApplication.softApplication.getDeviceid());
                }
                llRealType.hide();
                llRealType.setClick(3);
                break;
            case R.id.iv_back1:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取图片信息
     */
    private void getImgData() {
        // The body is cast straight to BannerBean, with no Msg wrapper. A failure is ignored, so
        // the current banner stays.
        SdjNetWorkManager.getImgInfo(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("ccccccccc", String.valueOf(response.body()));
                BannerBean bannerData = (BannerBean) response.body();
                List<BannerBean.DataItem> data = bannerData != null ? bannerData.getData() : null;
                if (bannerData != null) {
                    // Only a non-empty image list rebuilds the banner.
                    if (data != null && data.size() > 0) {
                        Log.d("dataimg", String.valueOf(data));
                        setBanner(data);
                    }
                    Log.d("nodataimg", String.valueOf(data));
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * 设置广告轮播
     */
    private void setBanner(List<BannerBean.DataItem> imgData) {
        // Clearing first keeps repeated refreshes from piling up views.
        views.clear();
        if (imgData == null)
            return;
        // Example: images [A, B, C] give views [C, A, B, C, A], which is n + 2 views. A single
        // image A gives [A, A, A].
        if (imgData.size() > 0) {
            // 将最后一个ImageView添加进来
            views.add(BaseUtils.getImageView(this, imgData.get(imgData.size() - 1).images));
            for (int i = 0; i < imgData.size(); i++) {
                views.add(BaseUtils.getImageView(this, imgData.get(i).images));
            }
            // 将第一个ImageView添加进来
            views.add(BaseUtils.getImageView(this, imgData.get(0).images));
        }

        // 设置是否循环播放
        if (imgData.size() > 1) {
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(true);
            cycleViewPager.setShowIndicators(true);
            cycleViewPager.setScrollable(true);

        } else {
            cycleViewPager.setCycle(false);
            cycleViewPager.setWheel(false);
            cycleViewPager.setShowIndicators(false);
            cycleViewPager.setScrollable(false);

        }
        // 设置图片循环轮播
        cycleViewPager.setData(views, imgData, mAdCycleViewListener);
        // 设置轮播
        cycleViewPager.setTime(3000);
        // 设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();

    }

    /**
     * 广告图片点击监听
     */
    private CycleViewPagerFragment1.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment1.ImageCycleViewListener() {

        @Override
        public void onImageClick(Object info, int position, View imageView) {
            cycleViewPager.isCycle();
        }
    };
    boolean isStop = false;

    @Override
    public void onWork(ShopInfoBean shopInfoBean) {
        // Opens the shop's detail screen with its id, distribution price (PS), start price (QS)
        // and head picture.
        Intent intent = new Intent(SyMarketActivity.this, StoreActivityDetail.class);
        intent.putExtra("SHOPID", shopInfoBean.getShopid());
        intent.putExtra("PS", shopInfoBean.getDistributionPrice());
        intent.putExtra("QS", shopInfoBean.getStartPrice());
        intent.putExtra("HEAD", shopInfoBean.getHeadPic());
        startActivity(intent);
    }
}
