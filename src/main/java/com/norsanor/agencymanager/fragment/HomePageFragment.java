/*
 * Shows the home screen: a list of nearby shops, topped by a rolling banner and a row of three
 * event images, all loaded for a location. An AMap location client finds the device's position,
 * and SharePrefHelper stores its latitude, longitude and address. SdjNetWorkManager then fetches
 * the home page data for those stored coordinates. mHandler links the two: message 0 reloads the
 * first page, and message 1 applies the banners and ends load-more. Each handler message also
 * stops location and refreshes the title address. Pull-to-refresh reloads page 1, load-more asks
 * for the adapter's current page, and an address picked in SearchAddressActivity replaces the
 * located one.
 */
package com.norsanor.agencymanager.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.activity.BuyActivity;
import com.norsanor.agencymanager.activity.HomePageFragmentAdapter;
import com.norsanor.agencymanager.activity.LoginActivity;
import com.norsanor.agencymanager.activity.MainSearchActivity;
import com.norsanor.agencymanager.activity.MyCodeActivity;
import com.norsanor.agencymanager.activity.SearchAddressActivity;
import com.norsanor.agencymanager.activity.ServiceActivity;
import com.norsanor.agencymanager.activity.StoreActivityDetail;
import com.norsanor.agencymanager.activity.UserProtocolActivity;
import com.norsanor.agencymanager.activity.WebViewActivity;
import com.norsanor.agencymanager.banner.BannerAdapter;
import com.norsanor.agencymanager.banner.BannerView;
import com.norsanor.agencymanager.banner.BannerViewPager;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.fragment.BaseFragment;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.HomePageBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.recyclerview.CurrencyAdapter;
import com.norsanor.agencymanager.recyclerview.WrapRecyclerView;
import com.norsanor.agencymanager.utils.GlideUtil;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.utils.NetWorkUtils;
import com.norsanor.agencymanager.view.RoundAngleImageView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for location fixes, banner taps, shop row taps, view clicks,
 * pull-to-refresh and load-more, so each of those callbacks arrives in a method below.
 */
public class HomePageFragment extends BaseFragment implements AMapLocationListener, BannerViewPager.BannerItemClickListener, CurrencyAdapter.ItemListener, View.OnClickListener, OnRefreshListener, OnLoadmoreListener {
    private LayoutInflater mInflater;
    private View mHeaderBanner;
    private View mHeaderEvent;
    private WrapRecyclerView mWrapRecyclerView;
    private MyDialog loadDialog;
    //声明mlocationClient对象
    public AMapLocationClient mlocationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;
    private String mLocationAddress;
    private String mLatitude;
    private String mLontitude;
    private HomePageFragmentAdapter mAdapter;
    private TextView mTitleAddress;
    private LinearLayout mTitleAddressLayout;
    /**
     * String flag with two values. onActivityResult sets it to "0", and the next handler message
     * sets it back to "1".
     */
    private String isResultCode = "0";
    /**
     * Set once the user picks an address. After that, onResume no longer restarts location, so a
     * later fix cannot replace the picked address.
     */
    private boolean isAddressPicked;
    private SharePrefHelper mSh;
    private SmartRefreshLayout mSmartRefreshLayout;
    private HomePageBean mBean;
    private List<HomePageBean.shopListBean> mDatas;
    private List<String> mPermissionList = new ArrayList<>();
    private BannerView mBannerView;
    private LinearLayout event_linear;
    private RoundAngleImageView mBuyImg;
    private RoundAngleImageView mServiceImg;
    private RoundAngleImageView mElseImg;
    /**
     * True only until the first request. That request shows and creates loadDialog; refresh and
     * load-more clear the flag so they show no dialog.
     */
    private boolean shouLoad;
    /**
     * Width and height of the event row in pixels, computed by getScreenWidth before initView lays
     * out the row.
     */
    private int screenWidth;
    private int mHeight;
    private String deviceid;
    private ImageView mTitleSearch;
    /**
     * Request code for SearchAddressActivity. onActivityResult does not check it and accepts any
     * RESULT_OK.
     */
    private static int INTENT_SEARCH_REQUEST_CODE = 1;
    /**
     * Created when the fragment is constructed, so its messages run on the thread that built the
     * fragment, normally the UI thread. That lets network and location callbacks hand work back to
     * the views.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Reloads page 1 from the coordinates in SharePrefHelper. onLocationChanged or
                    // onActivityResult writes those coordinates just before sending this message.
                    getHomePageDatas(mSh.getLatitude(), mSh.getLontitude(), deviceid, true);

                    break;
                case 1:
                    // The banner and event images are replaced only on the first load or after a
                    // pull-to-refresh; load-more pages leave them as they are.
                    if (isFirst && mBean != null && mBean != null) {
                        if (mBean.bannerList.size() > 0) {
                            setBanner(mBean.bannerList);
                        }
                        if (mBean.twoBanner != null) {
                            setTowBanner(mBean.twoBanner);
                        }
                    }
                    // Runs after every successful response, including one with an empty shop list,
                    // so the load-more spinner always ends.
                    mSmartRefreshLayout.finishLoadmore();
                    isFirst = false;
                    break;
                default:
                    break;
            }
            //停止定位
            mlocationClient.stopLocation();
            // An empty stored address shows the failure text instead of a blank title.
            if (!mSh.getLocation().equals("")) {
                mTitleAddress.setText(mSh.getLocation());
            } else {
                mTitleAddress.setText("定位失败");
            }

            if (isResultCode.equals("0")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 500);
                isResultCode = "1";
            }
        }
    };
    /**
     * Starts true so the first response sets the banners. onRefresh sets it again, and message 1
     * clears it.
     */
    private boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity's inflater builds the two header views, which are not attached to any
        // parent.
        mInflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.fragment_homepage, null);
        initView(view);
        return view;
    }

    private void initView(View root) {
        // Must run first, because params1 below uses screenWidth and mHeight.
        getScreenWidth();
        shouLoad = true;
        // The client must exist before initLocation starts it and before onResume calls
        // startLocation on it.
        mlocationClient = new AMapLocationClient(getActivity());
        mlocationClient.setLocationListener(this);
        mSh = SharePrefHelper.getInstance();
        mSmartRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        mWrapRecyclerView = (WrapRecyclerView) root.findViewById(R.id.recyclerview);
        mTitleAddress = (TextView) root.findViewById(R.id.tv_position);
        mTitleAddressLayout = (LinearLayout) root.findViewById(R.id.location_home);
        mTitleAddressLayout.setOnClickListener(this);
        mTitleSearch = (ImageView) root.findViewById(R.id.sy_search);
        mTitleSearch.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dip2px(getContext(),10);
        params.rightMargin = dip2px(getContext(),10);

        mHeaderBanner = mInflater.inflate(R.layout.home_banner_layout, null);
        mHeaderBanner.setLayoutParams(params);
        mBannerView = (BannerView) mHeaderBanner.findViewById(R.id.banner_view);
        mBannerView.setOnBannerItemClickListener(this);

        mHeaderEvent = mInflater.inflate(R.layout.home_event_layout, null);
        event_linear = (LinearLayout) mHeaderEvent.findViewById(R.id.event_linear);


        // The event row gets the computed width, a height of width divided by 2.4, 10dp side
        // margins and a 12dp top margin.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, mHeight);
        params1.leftMargin = dip2px(getContext(),10);
        params1.rightMargin = dip2px(getContext(),10);
        params1.topMargin = dip2px(getContext(),12);
        event_linear.setLayoutParams(params1);

        mBuyImg = (RoundAngleImageView) mHeaderEvent.findViewById(R.id.by_img);
        mBuyImg.setOnClickListener(this);
        mBuyImg.setWidthAndHeight(10,10);
        mServiceImg = (RoundAngleImageView) mHeaderEvent.findViewById(R.id.service_img);
        mServiceImg.setOnClickListener(this);
        mServiceImg.setWidthAndHeight(10,10);
        mElseImg = (RoundAngleImageView) mHeaderEvent.findViewById(R.id.else_img);
        mElseImg.setWidthAndHeight(10,10);
        mElseImg.setOnClickListener(this);
        // initData's first request uses coordinates stored from an earlier session. The fix
        // started here arrives later and triggers a second reload through message 0.
        initLocation();
        initData();
    }



    /**
     * Subtracts 20dp of side margin from the screen width and keeps a 2.4:1 ratio. Example: 1080
     * px wide at density 3 gives 1080 − 60 = 1020 px wide and 1020 / 2.4 = 425 px high.
     */
    private void getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        screenWidth = (int) (metrics.widthPixels - 20 * density);
        mHeight = (int) (screenWidth / 2.4);
    }

    /**
     * The adapter starts with no data. This fragment is passed as its ItemListener, so row taps
     * reach itemListener.
     */
    private void initData() {
        deviceid = SoftApplication.softApplication.getDeviceid();
        mDatas = new ArrayList<>();
        mAdapter = new HomePageFragmentAdapter(getActivity(), null, R.layout.item_homepage_adapter, this);
        mWrapRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mWrapRecyclerView.setAdapter(mAdapter);
        // The banner header is added before the event header, so it sits above it in the list.
        mWrapRecyclerView.addHeaderView(mHeaderBanner);
        mWrapRecyclerView.addHeaderView(mHeaderEvent);
        // The creators are static on SmartRefreshLayout, so they apply to refresh layouts
        // throughout the process, not only this one.
        setDefaultCreaters();
        // isReflash is true here, so the request asks for page 1.
        getHomePageDatas(mSh.getLatitude(), mSh.getLontitude(), deviceid, true);
    }

    /**
     * Registers classic header and footer styles, both using the Translate spinner style.
     */
    private static void setDefaultCreaters() {
        //设置 Header 为经典样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.colorM);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });
        //设置 Footer 为经典样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Footer，默认是 BallPulseFooter
            }
        });
    }

    /**
     * High-accuracy mode with a 20000 ms interval. The client keeps reporting fixes until it is
     * stopped, and the handler stops it after the first successful one.
     */
    private void initLocation() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(20000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * A null location is ignored. Error code 0 stores the fix and triggers a reload; any other
     * code shows the failure text, stops location, and shows a toast when there is no network.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                //地址信息，如果option中设置isNeedAddress为false，则没有此结果
                mLocationAddress = aMapLocation.getAddress();
                // Coordinates are stored as strings; for example, a latitude of 31.23 becomes
                // "31.23".
                mLatitude = String.valueOf(aMapLocation.getLatitude());
                mLontitude = String.valueOf(aMapLocation.getLongitude());

                mSh.setLatitude(mLatitude);
                mSh.setLontitude(mLontitude);
                mSh.setLocation(mLocationAddress);

                //定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                String time = df.format(date);
                // Goes through the handler rather than calling getHomePageDatas directly, so the
                // handler can also stop location and update the title.
                mHandler.sendEmptyMessage(0);
            } else {
                //定位失败，loction错误ErrCode表示错误码，errInfo是错误信息
                mTitleAddress.setText("定位失败");
                mlocationClient.stopLocation();
                if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                    Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The address row opens SearchAddressActivity for a result, which onActivityResult then
     * applies. The "else" image only shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_home:
                Intent intent = new Intent(getActivity(), SearchAddressActivity.class);
                startActivityForResult(intent, INTENT_SEARCH_REQUEST_CODE);
                break;
            case R.id.by_img:
                Intent intent1 = new Intent(getActivity(), BuyActivity.class);
                startActivity(intent1);
                break;
            case R.id.service_img:
                Intent intent2 = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent2);
                break;
            case R.id.else_img:
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.sy_search:
                Intent intent3 = new Intent(getActivity(), MainSearchActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * position indexes mBean.bannerList. redirectTo must be a numeric string, since
     * Integer.parseInt throws on anything else. Value 0 opens a web page, 1 opens MyCodeActivity,
     * and 2 calls MainActivity.BanerClick; any other value does nothing.
     */
    @Override
    public void click(int position) {
        switch (Integer.parseInt(mBean.bannerList.get(position).redirectTo)) {
            case 0:
                // login "1" means the banner needs a signed-in user. Without one, LoginActivity
                // opens instead of the page.
                if (mBean.bannerList.get(position).login.equals("1")) {
                    if (mSh.getLoginSuccess()) {
                        // share "1" opens UserProtocolActivity with title, url and share flag;
                        // this branch also passes bid. Otherwise WebViewActivity opens, but only
                        // when the url is non-empty.
                        if (mBean.bannerList.get(position).share.equals("1")) {
                            Intent intent = new Intent(getActivity(), UserProtocolActivity.class);
                            intent.putExtra("TITLE",mBean.bannerList.get(position).title);
                            intent.putExtra("url", mBean.bannerList.get(position).url);
                            intent.putExtra("share", mBean.bannerList.get(position).share);
                            intent.putExtra("bid", mBean.bannerList.get(position).bid);
                            startActivity(intent);
                        } else {
                            if (!StringUtil.isNullOrEmpty(mBean.bannerList.get(position).url)) {
                                WebViewActivity.start(getActivity(), mBean.bannerList.get(position).title, mBean.bannerList.get(position).url);
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // The same choice as above without the login check, and bid is not passed.
                    if (mBean.bannerList.get(position).share.equals("1")) {
                        Intent intent = new Intent(getActivity(), UserProtocolActivity.class);
                        intent.putExtra("TITLE",mBean.bannerList.get(position).title);
                        intent.putExtra("url", mBean.bannerList.get(position).url);
                        intent.putExtra("share", mBean.bannerList.get(position).share);
                        startActivity(intent);
                    } else {
                        if (!StringUtil.isNullOrEmpty(mBean.bannerList.get(position).url)) {
                            WebViewActivity.start(getActivity(), mBean.bannerList.get(position).title, mBean.bannerList.get(position).url);
                        }
                    }
                }
                break;
            case 1:
                // Opening MyCodeActivity also needs a signed-in user; otherwise LoginActivity
                // opens.
                if (mSh.getLoginSuccess()) {
                    Intent intent = new Intent(getActivity(), MyCodeActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case 2:
                MainActivity.BanerClick();
                break;
        }
    }

    @Override
    public void itemListener(int position) {
        Intent intent = new Intent(getActivity(), StoreActivityDetail.class);
        // Position indexes the adapter's rows, which hold every page loaded so far.
        HomePageBean.shopListBean shop = (HomePageBean.shopListBean) mAdapter.getDatas().get(position);
        intent.putExtra("SHOPID", shop.shopid);
        intent.putExtra("HEAD", shop.headPic);
        intent.putExtra("NAME", shop.name);
        intent.putExtra("PS", shop.distributionPrice);
        intent.putExtra("QS", shop.startPrice);
        startActivity(intent);
    }

    /**
     * The page count follows data.size(). Each page reuses the given view or creates a new
     * ImageView, then loads the banner's images URL into it through GlideUtil. The roll starts
     * once the adapter is set.
     */
    private void setBanner(final List<HomePageBean.bannerListBean> data) {
        mBannerView.setBannerAdapter(new BannerAdapter() {
            @Override
            public View getView(int position, View convertView) {
                if (convertView == null) {
                    convertView = new ImageView(getContext());
                }
                String images = data.get(position).images;
                GlideUtil.getInstance().loadBlurCornerImage(getContext(), R.drawable.no_good_img, R.drawable.home_baner_one, (ImageView) convertView, images, 10, 0);
                return convertView;
            }

            @Override
            public int getCount() {
                return data.size();
            }
        });
        mBannerView.startRoll();
    }
    /**
     * Skipped when the fragment has no context. The one, two and three URLs fill the buy, service
     * and else images, each with its own fallback drawable.
     */
    private void setTowBanner(HomePageBean.twoBannerBean bean) {
        if (getContext() != null) {
            GlideUtil.getInstance().loadBanner(getContext(), R.drawable.home_banner_two, R.drawable.home_banner_two, mBuyImg, bean.one);
            GlideUtil.getInstance().loadBanner(getContext(), R.drawable.home_banner_three, R.drawable.home_banner_three, mServiceImg, bean.two);
            GlideUtil.getInstance().loadBanner(getContext(), R.drawable.home_banner_fouth, R.drawable.home_banner_fouth, mElseImg, bean.three);
        }
    }

    /**
     * Stores the picked LON, LAT and ADDRESS, marks the address as picked, and sends message 0 to
     * reload page 1 for the new location.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity fragmentActivity = getActivity();
        if (resultCode == fragmentActivity.RESULT_OK) {
            mSh.setLontitude(data.getStringExtra("LON"));
            mSh.setLatitude(data.getStringExtra("LAT"));
            mSh.setLocation(data.getStringExtra("ADDRESS"));
            mTitleAddress.setText(data.getStringExtra("ADDRESS"));
            isAddressPicked = true;
            isResultCode = "0";
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Asks for page 1 when refreshing and the adapter's current page otherwise. loadDialog is
     * created on the very first call, because initView sets shouLoad, so the later dismiss calls
     * reuse that same dialog.
     */
    public void getHomePageDatas(String lat, String lon, String deviceId, final boolean isReflash) {
        if (shouLoad) {
            loadDialog = MyDialog.showDialog(getActivity());
            shouLoad = false;
            loadDialog.show();
        }
        SdjNetWorkManager.getHomePageDatas(lat, lon, isReflash ? 1 : mAdapter.getPage(), deviceId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Nothing is shown once the screen has been left before the reply.
                if (getActivity() == null) {
                    return;
                }
                // finishRefresh runs only for refresh requests; load-more requests end through
                // finishLoadmore.
                if (isReflash) {
                    mSmartRefreshLayout.finishRefresh();
                }
                loadDialog.dismiss();
                Msg msg = (Msg) response.body();
                // Only a body with a positive retValue counts as success. Message 1 is queued
                // before the list is updated, so the banners are applied on a later pass of the
                // main loop.
                if (msg != null && msg.getRetValue() > 0) {
                    mBean = (HomePageBean) msg.getData();
                    mHandler.sendEmptyMessage(1);
                    if (mBean != null) {
                        if (mBean.shopList != null) {
                            if (mBean.shopList.size() > 0) {
                                // A refresh clears the old rows before page 1 is added. When the
                                // adapter reports that loading is over, load-more is marked
                                // finished instead of rows being appended. An empty shop list
                                // leaves the rows unchanged.
                                if (isReflash)
                                    mAdapter.clearDatas();
                                if (mAdapter.getIsLoadOver()) {
                                    mSmartRefreshLayout.setLoadmoreFinished(true);
                                } else {
                                    mAdapter.addDatas(mBean.shopList);
                                }
                            }
                        } else {
                            // A null shop list or null data shows the server's message as a toast.
                            mSmartRefreshLayout.finishLoadmore();
                            Toast.makeText(getContext(), msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mSmartRefreshLayout.finishLoadmore();
                        Toast.makeText(getContext(), msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A missing body or a retValue of zero or less only ends load-more, with no
                    // message to the user.
                    mSmartRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                if (isReflash) {
                    mSmartRefreshLayout.finishRefresh();
                }
                loadDialog.dismiss();
                // A network or parsing failure ends both spinners and only logs.
                mSmartRefreshLayout.finishLoadmore();
                Log.e("解析错误", "+++++++");
            }
        });
    }

    /**
     * Sets isFirst so the banners are applied again, re-enables load-more, then waits 3000 ms on a
     * Timer before reloading page 1. The task cancels its own timer, so the timer runs once.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        shouLoad = false;
        isFirst = true;
        mSmartRefreshLayout.setLoadmoreFinished(false);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                getHomePageDatas(mSh.getLatitude(), mSh.getLontitude(), deviceid, true);
            }
        }, 3000);
    }

    /**
     * After 3000 ms, no request is sent when the adapter's page is 1; the spinner just ends.
     * Otherwise the adapter's page is requested with isReflash false, so rows are appended.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        shouLoad = false;
        isFirst = false;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (mAdapter.getPage() != 1) {
                    mSmartRefreshLayout.isEnableLoadmore();
                    getHomePageDatas(mSh.getLatitude(), mSh.getLontitude(), deviceid, false);
                } else {
                    mSmartRefreshLayout.finishLoadmore();
                }
            }
        }, 3000);
    }

    /**
     * Rounds half up. Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 权限判断是否能通过
     */
    private boolean getPermissionJudgeCanPass() {
        mPermissionList.clear();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            Log.e("TAG","没有授予权限");
        }
        // 判断申请的权限是否全部允许
        if (!mPermissionList.isEmpty()) {
            Log.e("TAG","没有授予权限");
            return false;//没有全部允许
        }
        Log.e("TAG","授予权限");
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Until an address is picked, location restarts on every resume and is stopped again after
        // the next handler message. After a pick it stays off, so no later fix replaces the pick.
        if (!isAddressPicked) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending handler messages so none touch views after destruction. The location
        // client is then stopped and released.
        mHandler.removeCallbacksAndMessages(null);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
