/*
 * Shows a shop's goods for editing: a left list of categories and a right pull-to-refresh list of
 * goods, paged 15 at a time, filtered by category or sub-type and ordered by one of four sort
 * options. initView fetches the categories with getShopList, which selects the first category and
 * sends mHandler a message. The category, type and sort handlers likewise set catid or softid and
 * send that message, whose delayed smoothScrollPull on the right list is their only step toward
 * the goods list, since getStoreDetail1 is called only from the list's own refresh and last-item
 * listeners. Each loaded page is kept in rightStr, the right adapter and the dbData table, in the
 * same order. Tapping a goods row opens AddGoodsActivity, and its result either reloads the
 * categories or repaints the edited row from dbData.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.CarInfoDao;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.GoodsListData;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.adapter.ShopLeftAdapter;
import com.norsanor.agencymanager.ui.bean.CatListModel;
import com.norsanor.agencymanager.ui.bean.ChildModel;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.GoodItemResponse;
import com.norsanor.agencymanager.ui.bean.GoodsSoftChild;
import com.norsanor.agencymanager.ui.bean.StoreDetailModel;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.norsanor.agencymanager.ui.popupwindow.CarListPopupWindow;
import com.norsanor.agencymanager.ui.popupwindow.MySoftPopupWindow;
import com.norsanor.agencymanager.ui.popupwindow.MyTypePopupWindow;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/****
 * @function 商品编辑
 */
public class GoodsTypeListActivity extends BaseActivity implements ShowGoodsRightAdapter.OnLinearItemClickListener, MyTypePopupWindow.OnTypeClickListener,
        AdapterView.OnItemClickListener, MySoftPopupWindow.OnSoftClickListener {

    private static final int DETAIL_CODE = 234;
    private ListView left_listView;
    /**
     * Set while a getStoreDetail1 request is in flight; a load-more call is dropped while it is
     * true, but a pull-down refresh is sent anyway.
     */
    private boolean isLoading;
    private ShopLeftAdapter adapter;
    private CarListPopupWindow carListPopupWindow;
    /***数据库*/
    private GoodsListData dbData;
    private CarInfoDao infoData;
    /**
     * Sub-types of the current category, shown by typePopupWindow; onWorkType indexes this list by
     * the popup's position, so both popups are rebuilt whenever this list is replaced.
     */
    private List<ChildModel> types;
    private List<GoodsSoftChild> softs;

    private boolean isScroll = true;
    private boolean flag;
    private boolean isAdd;

    /**
     * Category or sub-type id sent with every goods request; null until getShopList succeeds, then
     * the first category's id, later the tapped category or chosen sub-type.
     */
    private String catid;
    /**
     * Sort code sent with goods requests, one of the ids values; initView overwrites it with the
     * saved sort choice.
     */
    private String softid = "0";
    private int section;
    /**
     * Sort labels, paired by index with ids: entry i becomes a GoodsSoftChild with name strs[i]
     * and soft ids[i], so both arrays must keep the same length.
     */
    private String[] strs = {"综合排序", "销量最高", "价格最低", "价格最高"};
    private String[] ids = {"0", "1", "2", "3"};
    private LinearLayout linear_choice;

    private static final int BACE_CODE_LIST = 256;
    private TextView tv_submit;
    private String id;

    /****
     * 商品右侧
     */
    private PullToRefreshListView right_listview;
    private TextView tv_title;
    /***返回*/
    private ImageView store_title_bt;
    private LinearLayout linear3;
    private List<CatListModel> leftStr;
    private List<String> leftName;
    private ListView rightListView;
    /**
     * Goods shown on the right, in adapter order; onWork and onActivityResult index it by list
     * position, so it must be cleared and appended in step with rightAdapter.
     */
    List<GoodItem> rightStr;

    private int index, indexTwo;
    EmptyLayout emptyLayout;
    LayoutInflater inflater;
    private GoodItem item;
    private ShowGoodsRightAdapter rightAdapter;
    private LinearLayout tv_shop;
    private CheckBox rb_sj_type, rb_sj_sort;
    MyTypePopupWindow typePopupWindow;
    MySoftPopupWindow softPopupWindow;
    private LinearLayout tv_pj_btn;
    private LinearLayout tv_store_btn;
    private View v_shop;
    private View v_pj;
    private View v_store;
    private String imgIds;
    private Map<String, Boolean> isCheck;
    private Map<String, String> mapList;
    private String distance;
    private String sdTime;
    private int selectIndex;
    /**
     * Position of the tapped category in the left list, used by mHandler to whiten that row again.
     */
    private int indexSelect;
    private int lastNum;
    private SharedPrefHelper mSh;
    /**
     * Position in rightStr of the row sent to AddGoodsActivity, read back when result code 23
     * arrives.
     */
    private int selectedPosition;

    View selectedView;// 被编辑的商品条目，返回后用于刷新其显示

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_goods_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the highlight and popup dismissal in mHandler back on after they were turned off
        // by opening AddGoodsActivity from tv_submit.
        isLoaded = true;
    }

    @Override
    public void initView() {
        dbData = GoodsListData.getInstance(this);
        types = new ArrayList<ChildModel>();
        softs = new ArrayList<GoodsSoftChild>();
        infoData = CarInfoDao.getInstance(this);
        for (int i = 0; i < strs.length; i++) {
            GoodsSoftChild soft = new GoodsSoftChild();
            soft.name = strs[i];
            soft.soft = ids[i];
            softs.add(soft);
        }
        // Built with the still-empty types list; getShopList replaces both popups once the
        // categories arrive.
        typePopupWindow = new MyTypePopupWindow(GoodsTypeListActivity.this, GoodsTypeListActivity.this, types, GoodsTypeListActivity.this);
        softPopupWindow = new MySoftPopupWindow(GoodsTypeListActivity.this, GoodsTypeListActivity.this, softs, GoodsTypeListActivity.this);
        inflater = LayoutInflater.from(this);
        linear_choice = (LinearLayout) findViewById(R.id.linear_choice);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        emptyLayout = (EmptyLayout) inflater.inflate(R.layout.view_empty, null);
        tv_shop = (LinearLayout) findViewById(R.id.tv_shop);
        rb_sj_type = (CheckBox) findViewById(R.id.rb_sj_type);
        rb_sj_sort = (CheckBox) findViewById(R.id.rb_sj_sort);
        tv_pj_btn = (LinearLayout) findViewById(R.id.tv_pj_btn);
        tv_store_btn = (LinearLayout) findViewById(R.id.tv_store_btn);
        v_shop = findViewById(R.id.v_shop);
        v_pj = findViewById(R.id.v_pj);
        v_store = findViewById(R.id.v_store);
        // distance is set only when the extra exists, while sdTime and id are read regardless and
        // stay null if absent; id is the shop id sent with every request.
        if (getIntent().hasExtra("JL")) {
            distance = getIntent().getStringExtra("JL");
        }
        sdTime = getIntent().getStringExtra("TIME");
        id = getIntent().getStringExtra("ID");
        leftStr = new ArrayList<CatListModel>();
        tv_title = (TextView) findViewById(R.id.tv_title);
        leftName = new ArrayList<String>();
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        rightStr = new ArrayList<GoodItem>();
        store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
        store_title_bt.setOnClickListener(this);
        // Starts with no list; getShopList fills it through addList.
        adapter = new ShopLeftAdapter(this, null);
        View layout = View.inflate(this, R.layout.header_item, null);
        right_listview = (PullToRefreshListView) findViewById(R.id.pinnedListView);
        rightListView = right_listview.getRefreshableView();
        // This mode is replaced by BOTH in dealLogicAfterInitView, after the adapter is attached.
        right_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        right_listview.setEmptyView(emptyLayout);
        rightAdapter = new ShowGoodsRightAdapter(this, this, rightStr);
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout headerLayout = (LinearLayout) inflator.inflate(R.layout.list_header, null);
        TextView headerTextView = (TextView) headerLayout.findViewById(R.id.textItem);
        headerTextView.setText("");
        LinearLayout layoutBt = (LinearLayout) inflator.inflate(R.layout.list_item1, null);
        mSh = SharedPrefHelper.getInstance1();
        // getSoftNum is used as an index into softs, so it must be 0 to 3. The label and softid
        // both come from it.
        rb_sj_sort.setText(softs.get(mSh.getSoftNum()).name);
        softid = softs.get(mSh.getSoftNum()).soft;
        left_listView = (ListView) findViewById(R.id.left_listview);
        left_listView.setAdapter(adapter);
        left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches the filters to the tapped category: its sub-types become types, its id
                // becomes catid, both filter boxes are unchecked and both popups are rebuilt
                // around the new types list.
                types = leftStr.get(position).childs;
                isScroll = false;
                indexSelect = position;
                section = position;
                rightAdapter.setSection(position);
                catid = leftStr.get(position).id;
                rb_sj_sort.setChecked(false);
                rb_sj_type.setChecked(false);
                typePopupWindow = new MyTypePopupWindow(GoodsTypeListActivity.this, GoodsTypeListActivity.this, types, GoodsTypeListActivity.this);
                softPopupWindow = new MySoftPopupWindow(GoodsTypeListActivity.this, GoodsTypeListActivity.this, softs, GoodsTypeListActivity.this);
                mHandler.sendEmptyMessage(0);
                // getChildAt counts only rows on screen, so the tapped position is shifted by the
                // first visible position: with row 3 first on screen, tapping position 5 whitens
                // child 2 and clears the others; rows off screen are not touched.
                for (int i = 0; i < left_listView.getChildCount(); i++) {
                    if (i == position - left_listView.getFirstVisiblePosition()) {
                        left_listView.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
                    } else {
                        left_listView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });
        // Loads the categories with showgoods "1"; goods requests use catid, which is null until
        // this call succeeds.
        getShopList(id, "1");
    }

    /**
     * True except while AddGoodsActivity runs after a tv_submit click; onResume sets it back.
     */
    private boolean isLoaded = true;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        right_listview.setAdapter(rightAdapter);
        // Enables pull-up loading as well as pull-down refresh once the adapter is attached.
        right_listview.setMode(PullToRefreshBase.Mode.BOTH);
        right_listview.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        right_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Loads the next page when the last row shows, unless the adapter reports all
                // pages loaded; getStoreDetail1 also drops the call if a load is already running.
                if (!rightAdapter.getIsLoadOver()) {
                    getStoreDetail1(id, catid, softid, false);
                }
            }
        });
        right_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down asks for page 1 and replaces the current rows; a pull-up asks for
                // the adapter's next page and appends.
                getStoreDetail1(id, catid, softid, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getStoreDetail1(id, catid, softid, false);
            }
        });
        rb_sj_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one filter box first unchecks the other, whose own listener then
                // dismisses both popups, so no popup is open when this one is shown.
                if (isChecked) {
                    rb_sj_sort.setChecked(false);
                    rb_sj_type.setTextColor(getResources().getColor(R.color.bar_color));
                    showCategory1();
                } else {
                    rb_sj_type.setTextColor(getResources().getColor(R.color.check_text_color));
                    // Both popups are created in initView and rebuilt after the category list
                    // arrives or a left row is tapped.
                    typePopupWindow.dismiss();
                    softPopupWindow.dismiss();
                }
            }
        });
        rb_sj_sort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_sj_type.setChecked(false);
                    rb_sj_sort.setTextColor(getResources().getColor(R.color.bar_color));
                    showCategorySoft();
                } else {
                    rb_sj_sort.setTextColor(getResources().getColor(R.color.check_text_color));
                    typePopupWindow.dismiss();
                    softPopupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.store_title_bt:
                // Leaving clears the local goods table that mirrors the loaded pages.
                dbData.clearDataBase();
                finish();
                break;
            case R.id.tv_submit:
                // Stops mHandler from re-highlighting and dismissing popups while the add screen
                // is open.
                isLoaded = false;
                Intent intent2 = new Intent(this, AddGoodsActivity.class);
                intent2.putExtra("DATA", "1");
                startActivity(intent2);
                break;
        }
    }

    /**
     * Every message, whatever its what value, schedules the same work 500 ms later: whiten the
     * selected category row, close both popups, then call smoothScrollPull on the right list.
     * getShopList, the left-row click, onWorkType and onWorkSoft each send message 0 here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 延时0.5秒
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isLoaded) {
                        // getChildAt returns null when the selected row is off screen or not yet
                        // laid out, hence the check.
                        View selectedRow = left_listView.getChildAt(indexSelect - left_listView.getFirstVisiblePosition());
                        if (selectedRow != null) {
                            selectedRow.setBackgroundColor(Color.rgb(255, 255, 255));
                        }
                        softPopupWindow.dismiss();
                        typePopupWindow.dismiss();
                    }
                    // Runs even when isLoaded is false.
                    right_listview.smoothScrollPull();
                }
            }, 500L);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Fetches the shop's category list; with no network it only shows a toast. A non-empty
     * cat_list replaces leftStr, gives the first category's sub-types and id, rebuilds both popups
     * and fills the left adapter; a null result or an empty list shows the no-data view instead.
     */
    public void getShopList(final String id, String showgoods) {
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            showToast(R.string.network_is_not_available);
        } else {
            Request1 request = RequestMaker.getInstance().getShopSJList(id, showgoods);
            getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<StoreDetailModel>() {

                @Override
                public void onComplete(final StoreDetailModel result, final String resultString) {
                    if (result != null) {
                        if (result.cat_list != null && result.cat_list.size() > 0) {
                            leftStr = result.cat_list;
                            types = result.cat_list.get(0).childs;
                            typePopupWindow = new MyTypePopupWindow(GoodsTypeListActivity.this, GoodsTypeListActivity.this, types, GoodsTypeListActivity.this);
                            softPopupWindow = new MySoftPopupWindow(GoodsTypeListActivity.this, GoodsTypeListActivity.this, softs, GoodsTypeListActivity.this);
                            adapter.addList(leftStr);
                            if (result.cat_list != null && result.cat_list.size() > 0) {
                                catid = result.cat_list.get(0).id;
                            }
                            mHandler.sendEmptyMessage(0);
                        } else {
                            emptyLayout.setNoDataContent("没有数据");
                            emptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } else {
                        emptyLayout.setNoDataContent("没有数据");
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                }
            });
        }
    }

    /**
     * Requests one page of 15 goods for the shop, category and sort: page 1 on refresh, otherwise
     * the adapter's next page. With no network it shows a toast and ends the refresh animation at
     * once.
     */
    public void getStoreDetail1(String shopid, String catid, String sort, final boolean isReflash) {
        int page = 1;
        if (isReflash) {
            page = 1;
        } else {
            page = rightAdapter.getPage();
        }
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            onFinishLoad();
        } else {
            // Only load-more calls are dropped while a request runs; a refresh is always sent, and
            // whichever response arrives sets isLoading back to false.
            if (!isReflash && isLoading) {
                return;
            }
            isLoading = true;
            Request1 request = RequestMaker.getInstance().getStoreDetail(page, 15, shopid, catid, sort);
            getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GoodItemResponse>() {

                @Override
                public void onComplete(final GoodItemResponse result, final String resultString) {
                    // Ends the refresh animation first, so it stops even when result is null.
                    onFinishLoad();
                    isLoading = false;
                    if (result != null) {
                        if (result.data != null && result.data.size() > 0) {
                            // A refresh with data clears the local table, the adapter's check map,
                            // rightStr and the adapter before appending, so positions restart at
                            // 0; a refresh with no data leaves the current rows and sets the
                            // no-data view.
                            if (isReflash) {
                                dbData.clearDataBase();
                                rightAdapter.isCheck.clear();
                                rightStr.clear();
                                rightAdapter.clear();
                            }
                            dbData.addData(result.data);
                            rightStr.addAll(result.data);
                            rightAdapter.addList(result.data);
                            // Once the adapter reports the last page, only pull-down stays
                            // enabled.
                            if (rightAdapter.getIsLoadOver()) {
                                right_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } else {
                            if (isReflash) {
                                emptyLayout.setNoDataContent("没有数据");
                                emptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same paging and merge rules as getStoreDetail1, but through ShopRequest callbacks: onFinish
     * ends the refresh animation, and an empty list or a failure sets the no-data view only on
     * refresh. It checks neither the network nor isLoading.
     */
    public void getStoreDetail(String shopid, String catid, String sort, final boolean isReflash) {
        int page = 1;
        if (isReflash) {
            page = 1;
        } else {
            page = rightAdapter.getPage();
        }
        ShopRequest.getStoreDetail(page, 15, shopid, catid, sort, new ApiCallBack2<List<GoodItem>>() {

            @Override
            public void onMsgSuccess(List<GoodItem> list) {
                super.onMsgSuccess(list);
                if (list != null && list.size() > 0) {
                    if (isReflash) {
                        dbData.clearDataBase();
                        rightAdapter.isCheck.clear();
                        rightStr.clear();
                        rightAdapter.clear();
                    }
                    dbData.addData(list);
                    rightStr.addAll(list);
                    rightAdapter.addList(list);
                    if (rightAdapter.getIsLoadOver()) {
                        right_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    if (isReflash) {
                        emptyLayout.setNoDataContent("没有数据");
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoad();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<GoodItem>> result) {
                super.onResultNullOrEmptyList(result);
                if (isReflash) {
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (isReflash) {
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

        });
    }

    /**
     * Stamps the header label with the current time and closes the refresh animation; called after
     * each getStoreDetail1 response and on its no-network path.
     */
    private void onFinishLoad() {
        right_listview.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
        right_listview.onRefreshComplete();
    }

    @Override
    public void onWork(int position, View view) {
        // Keeps the row view and position so result code 23 can repaint this row in place; the
        // item sent to the editor is the dbData copy looked up by id, with its natures list under
        // KW.
        selectedView = view;
        Intent intent2 = new Intent(this, AddGoodsActivity.class);
        item = rightStr.get(position);
        selectedPosition = position;
        intent2.putExtra("DATA", dbData.qureyByEntityId(rightStr.get(position).id));
        intent2.putStringArrayListExtra("KW", rightStr.get(position).natures);
        intent2.putExtra("SHOW", "1");
        startActivityForResult(intent2, 100);
    }

    @Override
    public void onWorkType(int position) {
        // position indexes types, the list this popup was built with; the local table is cleared
        // before mHandler runs.
        catid = types.get(position).id;
        dbData.clearDataBase();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onWorkSoft(int position) {
        // position indexes softs, so the label and the sort code stay paired; unlike a type
        // choice, the local table is kept.
        softid = softs.get(position).soft;
        rb_sj_sort.setText(softs.get(position).name);
        mHandler.sendEmptyMessage(0);
    }

    private void showCategory1() {
        RotateAnimation animation = new RotateAnimation(0, 90,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        // Both popups drop down under rb_sj_sort, shifted 50 px right; the dismiss listener
        // unchecks the type box, so closing the popup any way also resets the box.
        typePopupWindow.showAsDropDown(rb_sj_sort, 50, 0);
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                rb_sj_type.setChecked(false);
            }
        });
    }

    private void showCategorySoft() {
        RotateAnimation animation = new RotateAnimation(0, 90,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        // Closing the sort popup by any means unchecks the sort box through the dismiss listener.
        softPopupWindow.showAsDropDown(rb_sj_sort, 50, 0);
        softPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                rb_sj_sort.setChecked(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not on the request code.
        switch (resultCode) {
            case 13:
                // Reloads the category list, which resets catid to the first category.
                getShopList(id, "1");
                right_listview.smoothScrollPull();
                break;
            case 23:
                // Re-reads the edited item from dbData by the id at selectedPosition and writes
                // its description, image, name and price into the kept row view, without reloading
                // the list.
                GoodItem item = dbData.qureyByEntityId(rightStr.get(selectedPosition).id);
                TextView tv = (TextView) selectedView.findViewById(R.id.tv_mianshu);
                tv.setText(item.description);
                NetworkImageView2 img = (NetworkImageView2) selectedView.findViewById(R.id.imageview_upload);
                img.setDefaultImageResId(R.drawable.app_panel_add_icon_normal);
                img.setImageUrl(item.headPic, ImageCacheManager.getInstance().getImageLoader());
                TextView name = (TextView) selectedView.findViewById(R.id.taocan_name);
                name.setText(item.name);
                TextView tv_price = (TextView) selectedView.findViewById(R.id.tv_price);
                tv_price.setText(item.price);
                break;
            default:
                break;
        }
    }
}
