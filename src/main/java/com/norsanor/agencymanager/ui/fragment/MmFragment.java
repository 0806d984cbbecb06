package com.norsanor.agencymanager.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseFragment;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.SerializableMap;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtils;
import com.norsanor.agencymanager.framwork.utils.WhetherLogin;
import com.norsanor.agencymanager.ui.activity.JPushMessageActivity;
import com.norsanor.agencymanager.ui.activity.LocationActivity;
import com.norsanor.agencymanager.ui.activity.LoginActivity;
import com.norsanor.agencymanager.ui.activity.MainSearchActivity;
import com.norsanor.agencymanager.ui.activity.MakeMoneyActivity;
import com.norsanor.agencymanager.ui.activity.ShopSJCommidListActivity;
import com.norsanor.agencymanager.activity.WebViewActivity;
import com.norsanor.agencymanager.ui.adapter.FJShopAdapter;
import com.norsanor.agencymanager.ui.bean.FJShopResponse;
import com.norsanor.agencymanager.ui.bean.JPShopModel;
import com.norsanor.agencymanager.ui.bean.MainImageModel;
import com.norsanor.agencymanager.ui.bean.NoReadMsgModel;
import com.norsanor.agencymanager.ui.bean.StoreTypeModel;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.norsanor.agencymanager.ui.popupwindow.MainCatPopupWindow;
import com.norsanor.agencymanager.ui.popupwindow.MainTypePopupWindow;
import com.norsanor.agencymanager.view.MyPagerGalleryView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 附近商铺
 */
public class MmFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
        FJShopAdapter.OnItemRelaClickListener {

    /**
     * 商户列表
     */
    private FJShopAdapter adapter;
    /**
     * "0" until the first location result has triggered an automatic list pull, then "1" for the
     * rest of this fragment's life.
     */
    private String flash = "0";
    private boolean isLoading;
    private AlertDialog.Builder builder;
    private int[] iconNormalIds = {R.drawable.zonghepaixu_normal, R.drawable.dingwei_normal,
            R.drawable.huo_normal, R.drawable.qisong_normal, R.drawable.miaobiao_normal,
            R.drawable.wujiaoxing_normal};
    private int[] iconSelectIds = {R.drawable.zonghepaixu_select, R.drawable.dingwei_select,
            R.drawable.huo_select, R.drawable.qisong_select, R.drawable.miaobiao_select,
            R.drawable.wujiaoxing_select};
    /**
     * 附近商铺筛选和排序功能
     */
    MainCatPopupWindow catPopupWindow;
    MainTypePopupWindow sortPopupWindow;

    private PullToRefreshListView plv;
    private ListView lv;
    private LayoutInflater mInflater;
    EmptyLayout emptyLayout;

    private CheckBox rb_sj_sort, rb_sj_sx, rb_sj_type, rb_sj_type1, rb_sj_sort1, rb_sj_sx1;
    private LinearLayout rg;

    /**
     * 顶部坐标
     */
    TextView mAddress_text;
    String address;
    String mLatitude;
    String mLontitude;
    LinearLayout mLayout;
    /**
     * 店铺类型
     */
    private String type;

    SharedPrefHelper mSh;
    private int sort;

    public AMapLocationClient mLocationClient1 = null;
    public AMapLocationListener mLocationListener1 = new MyLocationListener1();
    SerializableMap sMap;
    List<ImageView> imglist = new ArrayList<ImageView>();
    public List dots = new ArrayList();
    private int currentItem = 0;
    private List<String> sorts;

    private LinearLayout linear_search;

    private TextView et_search;

    private TextView tv_btn_search;
    private ImageView img_search, img_log1;
    private RelativeLayout main_message;

    private List<String> imgs, urls;

    private MyPagerGalleryView gallery;
    private LinearLayout ovalLayout;
    TextView adgallerytxt;


    private List<StoreTypeModel> models;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        imgs = new ArrayList<String>();
        urls = new ArrayList<String>();
        mInflater = LayoutInflater.from(getActivity());
        mSh = SharedPrefHelper.getInstance1();
        View view = inflater.inflate(R.layout.mmfragment_activity, null);
        models = new ArrayList<>();

        mAddress_text = (TextView) view
                .findViewById(R.id.mmfragment_title_text);
        if (!mSh.getLocationAddress().equals("")) {
            mAddress_text.setText(mSh.getLocationAddress());
        } else {
            mAddress_text.setText("正在定位地址...");
        }

        // The client gets the application context, so it holds no reference to the hosting
        // activity.
        mLocationClient1 = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient1.setLocationListener(mLocationListener1);//设置定位监听
        initLocation1();


        mLayout = (LinearLayout) view.findViewById(R.id.mmfragment_title_linear);
        linear_search = (LinearLayout) view
                .findViewById(R.id.linear_search);
        linear_search.setOnClickListener(this);
        mLayout.setOnClickListener(this);

        plv = (PullToRefreshListView) view.findViewById(R.id.plv);
        lv = plv.getRefreshableView();
        img_log1 = (ImageView) view.findViewById(R.id.img_log1);


        // Only pull-down is allowed until the adapter is set up in innit.
        plv.setMode(Mode.PULL_FROM_START);
        emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty,
                null);
        plv.setEmptyView(emptyLayout);

        et_search = (TextView) view.findViewById(R.id.et_search);
        img_search = (ImageView) view.findViewById(R.id.img_search);

        img_search.setOnClickListener(this);


        // Order matters. Each label's index is the sort code passed to getFJShop and the value
        // stored as PXNum, so inserting or reordering entries changes what the server is asked
        // for.
        sorts = new ArrayList<String>();
        sorts.add("综合排序");
        sorts.add("距离最近");
        sorts.add("销量最高");
        sorts.add("起送价最低");
        sorts.add("配送最快");
        sorts.add("评分最高");
        // Must run after sorts is filled, since innit reads sorts for the popup and the box
        // labels.
        innit(view);

        return view;


    }

    @Override
    public void onDestroyView() {
        mLocationClient1.stopLocation();
        mLocationClient1.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mmfragment_title_linear:
                Intent intent1 = new Intent(getActivity(),
                        LocationActivity.class);
                getActivity().startActivity(intent1);
                break;
            case R.id.linear_search:
                Intent i;
                i = new Intent(getActivity(), MainSearchActivity.class);
                i.putExtra("LAT", mLatitude);
                i.putExtra("LON", mLontitude);
                getActivity().startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtil.isNullOrEmpty(mSh.getUserId())) {
            isReadMessage();
        }
        // A flag of 1 is consumed here once. It is reset to 0 before acting, so returning to this
        // screen later does not repeat the address refresh and reload.
        if (mSh.getFirstFJInto() == 1) {
            mSh.setFirstFJInto(0);
            mAddress_text.setText(mSh.getLocationAddress());
            // Delayed 500 ms and run on this thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    plv.smoothScrollPull();
                }
            }, 500);
        }
    }

    public void innit(View view) {

        shopType();
        // The same flag decides whether location restarts. When it is 1, only the start made in
        // onCreateView runs, and onResume handles the reload instead.
        if (mSh.getFirstFJInto() != 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //启动定位

                    initLocation1();
                    mLocationClient1.startAssistantLocation();
                }
            }, 500);
        }

        getImg();

        rg = (LinearLayout) view.findViewById(R.id.rg);

        // This popup lists the sort labels from sorts, and taps on it reach this fragment's
        // onItemClick. Store types are in catPopupWindow.
        sortPopupWindow = new MainTypePopupWindow(getActivity(), sorts, this);
        View header = View.inflate(getActivity(), R.layout.main_header,
                null);

        // Each filter box exists twice: one copy in the list header, which scrolls away, and one
        // in the pinned bar rg. Both copies are wired the same way and their labels are updated
        // together.
        rb_sj_type = (CheckBox) header.findViewById(R.id.rb_sj_type);
        rb_sj_type1 = (CheckBox) view.findViewById(R.id.rb_sj_type);
        rb_sj_sort = (CheckBox) header.findViewById(R.id.rb_sj_sort);
        rb_sj_sx = (CheckBox) header.findViewById(R.id.rb_sj_sx);

        rb_sj_sort1 = (CheckBox) view.findViewById(R.id.rb_sj_sort);
        rb_sj_sx1 = (CheckBox) view.findViewById(R.id.rb_sj_sx);

        main_message = (RelativeLayout) view.findViewById(R.id.main_message);
        main_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), JPushMessageActivity.class);
                getActivity().startActivity(i);
            }
        });

        // getPXNum is used as an index into the six labels, so any stored value outside 0 to 5
        // throws here during view creation.
        rb_sj_sort.setText(sorts.get(mSh.getPXNum()));
        rb_sj_sort1.setText(sorts.get(mSh.getPXNum()));

        /**
         * 轮播图广告
         */
        gallery = (MyPagerGalleryView) header.findViewById(R.id.adgallery);
        gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

            @Override
            public void onItemClick(int curIndex) {
                // When not logged in, a tap opens login with TOMAIN false instead of the ad.
                if (!WhetherLogin.whetherLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("TOMAIN", false);
                    startActivity(intent);
                } else {
                    // imgs and urls are filled in pairs in getImg, so a gallery index valid for
                    // imgs is valid for urls. With no ads the gallery runs on one empty slot, and
                    // a tap opens MakeMoneyActivity instead.
                    if (imgs != null && imgs.size() > 0) {
                        WebViewActivity.start(getActivity(), "活动", urls.get(curIndex));
                    } else {
                        Intent intent = new Intent(getActivity(),
                                MakeMoneyActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });


        ovalLayout = (LinearLayout) header
                .findViewById(R.id.ovalLayout1);

        adgallerytxt = (TextView) header.findViewById(R.id.adgallerytxt);
        adgallerytxt.setVisibility(View.GONE);
        sMap = sMap;


        lv.addHeaderView(header);
        lv.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount,int totalItemCount) {
                // The pinned bar rg shows only while the first visible row index is 2 or more,
                // that is once the top rows holding the header's own filter boxes are off screen.
                if(firstVisibleItem>1){
                    rg.setVisibility(View.VISIBLE);
                }else {
                    rg.setVisibility(View.GONE);
                }
            }
        });
        // Checking one box unchecks the other two in its row, so only one popup per row is open at
        // a time. Each unchecked box's own listener resets its color.
        rb_sj_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_sj_sort.setChecked(false);
                    rb_sj_sx.setChecked(false);
                    rb_sj_type.setTextColor(getActivity().getResources().getColor(R.color.bar_color));
                    showType();
                } else {
                    rb_sj_type.setTextColor(getActivity().getResources().getColor(R.color.check_text_color));
                }
            }
        });
        rb_sj_sort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_sj_type.setChecked(false);
                    rb_sj_sx.setChecked(false);
                    rb_sj_sort.setTextColor(getActivity().getResources().getColor(R.color.bar_color));
                    showSort();
                } else {
                    rb_sj_sort.setTextColor(getActivity().getResources().getColor(R.color.check_text_color));
                }
            }
        });
        rb_sj_sx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_sj_type.setChecked(false);
                    rb_sj_sort.setChecked(false);
                    Toast.makeText(getActivity(), "正在开发中。。", Toast.LENGTH_SHORT).show();
                }
            }
        });


        rb_sj_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_sj_sort1.setChecked(false);
                    rb_sj_sx1.setChecked(false);
                    rb_sj_type1.setTextColor(getActivity().getResources().getColor(R.color.bar_color));
                    showType1();
                } else {
                    rb_sj_type1.setTextColor(getActivity().getResources().getColor(R.color.check_text_color));
                }
            }
        });
        rb_sj_sort1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_sj_type1.setChecked(false);
                    rb_sj_sx1.setChecked(false);
                    rb_sj_sort1.setTextColor(getActivity().getResources().getColor(R.color.bar_color));
                    showSort1();
                } else {
                    rb_sj_sort1.setTextColor(getActivity().getResources().getColor(R.color.check_text_color));
                }
            }
        });
        rb_sj_sx1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_sj_sort1.setChecked(false);
                    rb_sj_type1.setChecked(false);
                    Toast.makeText(getActivity(), "正在开发中。。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        adapter = new FJShopAdapter(getActivity(), null, this);
        plv.setAdapter(adapter);


        // Paging from the end is enabled only now that the adapter is attached. It stays on until
        // the last page is reached.
        plv.setMode(Mode.BOTH);
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        plv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging at the bottom stops once the adapter reports that the last page is
                // loaded.
                if (!adapter.getIsLoadOver()) {
                    getFjShop(mSh.getLocationLat(),
                            mSh.getLocationLon(), type, sort, false);
                }
            }
        });
        plv.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Coordinates come from the stored preferences, not mLatitude and mLontitude, so
                // the list uses the last location saved by the listener. type stays null until a
                // store type is picked.
                getFjShop(mSh.getLocationLat(), mSh.getLocationLon(),
                        type, sort, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getFjShop(mSh.getLocationLat(), mSh.getLocationLon(),
                        type,
                        sort, false);
            }
        });
        plv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // keyEvent is null for plain IME actions, so it is tested before use. Returning
                // true consumes the search action whether or not text was entered.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((keyEvent != null)
                        && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
                    if (StringUtils.isEmpty(et_search.getText().toString())) {
                        Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        String content = et_search.getText().toString();

                        // The box is cleared before leaving, so coming back shows an empty search
                        // field.
                        et_search.setText("");
                        Intent i = new Intent(getActivity(), MainSearchActivity.class);
                        i.putExtra("CONTENT", content);
                        i.putExtra("LAT", mLatitude);
                        i.putExtra("LON", mLontitude);
                        getActivity().startActivity(i);
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 显示排序弹窗
     */
    private void showSort() {
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 90,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        sortPopupWindow.showAsDropDown(rb_sj_sort, 50, 0);
        // The popup is shared by the header box and the pinned box. The dismiss listener is
        // replaced on every show so that it unchecks the box that opened it, and unchecking
        // restores that box's text color.
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rb_sj_sort.setChecked(false);
            }
        });
    }

    private void showType() {
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 90,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        if (catPopupWindow == null) {
            rb_sj_type.setChecked(false);
            return;
        }
        catPopupWindow.showAsDropDown(rb_sj_type, 50, 0);
        catPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rb_sj_type.setChecked(false);
            }
        });
    }

    private void showType1() {
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 90,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        if (catPopupWindow == null) {
            rb_sj_type1.setChecked(false);
            return;
        }
        catPopupWindow.showAsDropDown(rb_sj_type1, 50, 0);
        catPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rb_sj_type1.setChecked(false);
            }
        });
    }

    private void showSort1() {
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 90,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        sortPopupWindow.showAsDropDown(rb_sj_sort1, 50, 0);
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rb_sj_sort1.setChecked(false);
            }
        });
    }

    /**
     * Stamps the update label with the current time and ends the refresh animation. Called for
     * every completed request.
     */
    private void onFinishLoad() {
        plv.getLoadingLayoutProxy().setLastUpdatedLabel(
                "更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
        plv.onRefreshComplete();
    }

    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 获取附近商铺列表
     */
    public void getFjShop(String lat, String lon, String type,
                          int sort, boolean isReflash) {

        // A refresh always asks for page 1. Paging asks the adapter for the next page number.
        int page = 1;
        if (!isReflash) {
            page = adapter.getPage();
        }

        // The offline toast is shown only when an activity is attached and reports no network.
        // Otherwise the request is sent.
        if (getActivity() != null
                && !NetWorkUtil
                .isNetDeviceAvailable(getActivity())) {
            Toast.makeText(getActivity(),
                    R.string.network_is_not_available, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (!isReflash && isLoading) {
                return;
            }
            isLoading = true;

            Request1 request = RequestMaker.getInstance().getFJShop(lat, lon,
                    type, sort, page);
            getNetWorkDate(request,
                    new HttpRequestAsyncTask.OnCompleteListener<FJShopResponse>() {

                        @Override
                        public void onComplete(FJShopResponse result,
                                               String resultString) {
                            // Runs before the result checks, so the refresh indicator is released
                            // even when result is null.
                            onFinishLoad();
                            isLoading = false;
                            if (result != null) {
                                if (result.data != null
                                        && result.data.size() > 0) {
                                    // A refresh clears the old list; one that brings no rows
                                    // clears it too and shows the toast. Mode goes back to BOTH
                                    // because an earlier last page may have turned paging off.
                                    if (isReflash) {
                                        adapter.clear();
                                        plv.setMode(Mode.BOTH);
                                    }
                                    adapter.addList(result.data);

                                    // 判断是否已经加载完毕
                                    if (adapter.getIsLoadOver()) {
                                        // Once the adapter reports the last page, pull-up is
                                        // turned off and only pull-down refresh remains.
                                        plv.setMode(Mode.PULL_FROM_START);
                                    }
                                } else {
                                    if (isReflash) {
                                        adapter.clear();
                                    }
                                    Toast.makeText(getActivity(), "没有这类店铺", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    });
        }

    }


    /**
     * popupwindow中点击排序方式的item更新sort
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup item id is used three ways: as the sort code sent with the list request, as
        // the stored PXNum, and as an index into sorts. Popup ids must therefore stay within 0 to
        // 5 and follow the order of sorts.
        sort = (int) id;
        mSh.setPXNum((int) id);
        rb_sj_sort.setText(sorts.get(mSh.getPXNum()));

        rb_sj_sort1.setText(sorts.get(mSh.getPXNum()));
        sortPopupWindow.getTextViewByTap((int) id);
        sortPopupWindow.setSort((int) id);
        for (int i = sortPopupWindow.getFirst(); i < sortPopupWindow.getLast(); i++) {
        }
        sortPopupWindow.dismiss();
        // Reloads with the new sort. getFjShop is only called from the list's listeners, so a
        // reload started from code goes through a pull.
        plv.smoothScrollPull();
    }

    /**
     * 点击商铺进入商品列表
     */
    @Override
    public void onWork(int position) {
        JPShopModel model = (JPShopModel) adapter.getItem(position);
        Intent i = new Intent(getActivity(),
                ShopSJCommidListActivity.class);
        i.putExtra("ID", model.id);
        // Distance extras are added only when present, so the receiver sees them as absent rather
        // than null.
        if (model.distanceInfo != null) {
            i.putExtra("JL", model.distanceInfo);
        }
        if (model.distance != null) {
            i.putExtra("DISTANCE", model.distance);
        }
        i.putExtra("TIME", model.distributionTime);

        // Started from the activity, so request code 223 arrives in the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(i, 223);
    }


    public class MyLocationListener1 implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Only a result with error code 0 is used. Failed results are logged and the
                // client keeps running at its interval.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    //获取定位类型
                    amapLocation.getLocationType();
                    //获取纬度
                    amapLocation.getLatitude();
                    //获取经度
                    amapLocation.getLongitude();
                    //获取精度信息
                    amapLocation.getAccuracy();

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    //获取地址信息
                    amapLocation.getAddress();
                    //获取国家信息
                    amapLocation.getCountry();
                    //获取省信息
                    amapLocation.getProvince();
                    //获取城市信息
                    amapLocation.getCity();
                    //获取城区信息
                    amapLocation.getDistrict();
                    //获取街道信息
                    amapLocation.getStreet();
                    //获取街道门牌号信息
                    amapLocation.getStreetNum();
                    //获取获取城区信息编码
                    amapLocation.getCityCode();
                    // Of the values read above, only the address, latitude and longitude are kept.
                    // They go to preferences, so list requests and the next launch see them.
                    address = amapLocation.getAddress();
                    mSh.setLocationAddress(address);
                    mAddress_text.setText(address);
                    // Kept as strings, e.g. 39.9 becomes "39.9", matching how they are stored and
                    // passed to the search screen.
                    mLatitude = String.valueOf(amapLocation.getLatitude());
                    mLontitude = String.valueOf(amapLocation.getLongitude());
                    mSh.setLocationLat(mLatitude);
                    mSh.setLocationLon(mLontitude);
                    // Hands off to mHandler, which stops further updates and, on the first usable
                    // location only, pulls the list to load shops for the new coordinates.
                    mHandler.sendEmptyMessage(0);
                    //获取区域编码
                    amapLocation.getAdCode();
                    amapLocation.getAoiName();


                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Location runs continuously with a 2000 ms interval. Stopping here means only the
            // first result with error code 0 is used per start.
            mLocationClient1.stopLocation();
            if (!mSh.getLocationAddress().equals("")) {
                mAddress_text.setText(mSh.getLocationAddress());
            } else {
                mAddress_text.setText("正在定位...");
            }
            // flash goes from "0" to "1" after the first automatic pull, so later results update
            // the address text without reloading the list again.
            if (flash.equals("0")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plv.smoothScrollPull();
                    }
                }, 500);
                flash = "1";
            }

        }
    };


    /**
     * Offers a jump to LocationActivity so a delivery address can be entered by hand when GPS
     * location fails.
     */
    public void showLocationFail() {
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("GPS定位失败了，请手动输入收货地址吧");
        builder.setPositiveButton("请输入收货地址", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent1 = new Intent(getActivity(),
                        LocationActivity.class);
                getActivity().startActivity(intent1);
            }
        });
        builder.show();
    }

    /**
     * 是否有未读消息（消息、余额、订单）
     */
    public void isReadMessage() {
        BankCardRequest
                .getNoReadMsgNum(new ApiCallBack2<NoReadMsgModel>() {

                    @Override
                    public void onMsgFailure(String errMsg) {

                        super.onMsgFailure(errMsg);
                    }

                    @Override
                    public void onMsgSuccess(NoReadMsgModel param) {
                        super.onMsgSuccess(param);
                        if (param != null) {
                            // Each count arrives as a string and must parse as a decimal integer.
                            // A null or non-numeric value throws NumberFormatException. Any
                            // positive count switches the icon to its highlighted image.
                            if (Integer.parseInt(param.message) > 0 || Integer.parseInt(param.blance) > 0 || Integer.parseInt(param.order) > 0) {
                                img_log1
                                        .setImageResource(R.drawable.main_message_select);
                            } else {
                                img_log1
                                        .setImageResource(R.drawable.main_message_normal);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 获取广告图片
     */
    public void getImg() {
        BankCardRequest
                .getImgs(new ApiCallBack2<List<MainImageModel>>() {
                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }

                    @Override
                    public void onMsgSuccess(List<MainImageModel> param) {
                        super.onMsgSuccess(param);
                        if (getActivity() == null) {
                            return;
                        }
                        // Each ad adds one entry to imgs and one to urls, keeping the two lists
                        // index-aligned for the tap handler. param must not be null here.
                        for (MainImageModel im : param) {
                            for (MainImageModel.ADSModel ads : im.ads) {
                                imgs.add(ads.thumbs.t0);
                                urls.add(ads.url);
                            }
                        }
                        if (imgs != null && imgs.size() > 0) {
                            gallery.start(getActivity(), imgs.toArray(new String[imgs.size()]),
                                    null, 5000, ovalLayout, R.drawable.dot_white,
                                    R.drawable.dot_kong_white, adgallerytxt, null);
                        } else {
                            // A one-element array with a null entry keeps the gallery running with
                            // a single page when no ads come back.
                            gallery.start(getActivity(), new String[1],
                                    null, 5000, ovalLayout, R.drawable.dot_white,
                                    R.drawable.dot_kong_white, adgallerytxt, null);
                        }


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 获取店铺类型
     */
    public void shopType() {
        BankCardRequest.getStoreType(new ApiCallBack2<List<StoreTypeModel>>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<StoreTypeModel> param) {
                super.onMsgSuccess(param);

                if (param != null && param.size() > 0 && getActivity() != null) {
                    // models is kept so a tap's id can be mapped back to a store type. Ids in the
                    // popup must be positions in this list.
                    models = param;
                    // catPopupWindow only exists after this call succeeds with at least one type;
                    // until then the type boxes uncheck themselves without opening it.
                    catPopupWindow = new MainCatPopupWindow(getActivity(), param, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // type takes the id of the picked store type, and the next pull sends
                            // it with the request.
                            type = models.get((int) id).id;
                            catPopupWindow.dismiss();
                            plv.smoothScrollPull();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public AMapLocationClientOption mLocationOption1 = null;

    /**
     * Each call replaces the option object and restarts the client: high-accuracy mode, address
     * lookup on, continuous updates every 2000 ms, mock locations off.
     */
    public void initLocation1() {
        mLocationOption1 = new AMapLocationClientOption();
        //设置高精度定位模式
        mLocationOption1.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption1.setNeedAddress(true);

        //设置是否只定位一次,默认为false
        mLocationOption1.setOnceLocation(false);
        //获取一次定位结果：
        //该方法默认为false。
        if (mLocationOption1.isOnceLocationLatest()) {
            mLocationOption1.setOnceLocationLatest(true);
        }

        mLocationOption1.setWifiActiveScan(true);

        //设置是否模拟位置,默认为false，不模拟
        mLocationOption1.setMockEnable(false);

        //设置定位间隔,单位毫秒
        mLocationOption1.setInterval(2000);
        mLocationClient1.setLocationOption(mLocationOption1);
        mLocationClient1.startLocation();
    }
}
