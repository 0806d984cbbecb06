/*
 * Lists goods in pages with pull-to-refresh, lets the user tick rows and put all ticked goods on
 * shelf in one request, and gives each row swipe actions to delete it or put it on shelf.
 * getXJShops fills MyAdapter page by page. MyAdapter's checkbox listeners record each choice by
 * row position, in map for the checked state and in mapIds for the good id. The editor button
 * joins those ids into a comma-separated string for changeGoodState. A successful state change
 * opens GoodsTypeListActivity with the shop id, returns ADD_SUCCESS and closes; a successful
 * delete pulls the list again.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XJGoodsListActivity extends BaseActivity implements SwipeMenuListView.OnSwipeListener {
    private LayoutInflater mInflater;
    SwipeMenuListView lv;
    /**
     * Checkbox hidden by the latest swipe that ended on a row; onSwipeEnd(-1) shows it again, so
     * that case needs an earlier swipe end with another position.
     */
    CheckBox cb;
    SwipeMenuCreator creator, creator1;
    PullToRefreshListView2 mPlv;
    private MyAdapter adapter;
    /**
     * Set by every request, refresh included, so a load-more is skipped while any list request is
     * pending.
     */
    private boolean isLoading;
    /**
     * Keeps the same rows that are appended to the adapter and is cleared with it on each refresh.
     */
    private List<GoodItem> items;

    private String shopId;

    private ImageView addgoods_title_bt;
    private Button addgoods_title_editor;

    EmptyLayout emptyLayout;

    //存放checkbox选定状态
    private Map<Integer, Boolean> map;

    //存放ID
    private String ids;
    /**
     * Maps a row position to the good id of each ticked row; the keys are positions, so they match
     * the rows only until the list is reloaded.
     */
    private Map<Integer, String> mapIds;

    //存放索引
    private List<Integer> its = new ArrayList<>();

    /**
     * Result code handed back to the caller after a successful state change.
     */
    private final static int ADD_SUCCESS = 13;

    private boolean flag = true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_xj_goods);
    }

    @Override
    public void initView() {
        items = new ArrayList<>();
        mInflater = LayoutInflater.from(this);
        // Shop id from the launching intent, passed on to GoodsTypeListActivity after a state
        // change.
        shopId = getIntent().getStringExtra("ID");
        mapIds = new HashMap<>();
        addgoods_title_bt = (ImageView) findViewById(R.id.addgoods_title_bt);
        addgoods_title_bt.setOnClickListener(this);
        addgoods_title_editor = (Button) findViewById(R.id.addgoods_title_editor);
        addgoods_title_editor.setOnClickListener(this);
        mPlv = (PullToRefreshListView2) findViewById(R.id.plv);
        lv = mPlv.getRefreshableView();
        mPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
        mPlv.setEmptyView(emptyLayout);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Items are added in order delete, then put on shelf, which gives them the indexes 0 and 1
        // that onMenuItemClick switches on.
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        XJGoodsListActivity.this);
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        XJGoodsListActivity.this);
                // set item background
                openItem.setBackground(R.color.yellow);
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("上架");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.BLACK);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };

        creator1 = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
            }
        };

        lv.setMenuCreator(creator);
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // The swipe position is used directly as the adapter index.
                GoodItem item = (GoodItem) adapter.getItem(position);
                switch (index) {
                    case 0:
                        // delete
                        deleteGood(item.id);
                        break;
                    case 1:
                        changeGoodState(item.id, "1");
                        break;
                }
                // Returning false lets the swipe menu close after the item is clicked.
                return false;
            }
        });
        lv.setOnSwipeListener(this);
        // The MyAdapter constructor also creates the outer map, so getView and the request
        // callbacks that use map depend on this line having run.
        adapter = new MyAdapter(this, null);
        mPlv.setAdapter(adapter);
        mPlv.setMode(PullToRefreshBase.Mode.BOTH);
        mPlv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        // Nothing else in the shown code requests the first page on open, so this delayed pull is
        // what starts it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlv.smoothScrollPull();
            }
        }, 500);
        //加载
        mPlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Skips the request once a short page has marked the end of the data.
                if (!adapter.getIsLoadOver()) {
                    getXJShops(false);
                }
            }
        });
        //刷新
        mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getXJShops(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getXJShops(false);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.addgoods_title_bt:
                finish();
                break;
            case R.id.addgoods_title_editor:
                //编辑
                StringBuilder sb = new StringBuilder();
                // Builds the id list from the ticked rows, for example {0:"a", 3:"d"} gives "a,d";
                // the order follows HashMap iteration, not row order, and a comma goes only
                // between entries.
                Set<Map.Entry<Integer, String>> set = mapIds.entrySet();
                for (Iterator<Map.Entry<Integer, String>> it = set.iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, String> me = it.next();
                    sb.append(me.getValue());
                    its.add(me.getKey());
                    if (it.hasNext()) {
                        sb.append(",");
                    }
                }
                // With no ticked rows the string is empty, so a toast is shown and no request is
                // sent.
                if (StringUtil.isNullOrEmpty(sb.toString())) {
                    Toast.makeText(this, "请选择要上架的商品", Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the same status "1" as the swipe menu's put-on-shelf item.
                    changeGoodState(sb.toString(), "1");
                }
                break;
        }
    }

    /**
     * Converts density-independent pixels for the current screen, for example 90 dp at density 2.0
     * gives 180 px; the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 获取下架商品列表
     */
    public void getXJShops(final boolean isReflash) {
        // Refreshes are never blocked here; only a load-more is dropped while another request is
        // pending.
        if (!isReflash && isLoading) {
            return;
        }
        isLoading = true;
        // Page 1 on refresh, otherwise the page the adapter derives from its row count.
        ShopRequest.getSJShopGoods(isReflash ? 1 : adapter.getPage(), new ApiCallBack2<List<GoodItem>>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                if (isReflash) {
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onMsgSuccess(List<GoodItem> param) {
                super.onMsgSuccess(param);
                // An empty reply does not reach this method; onResultNullOrEmptyList takes it and,
                // on refresh, clears the current rows.
                if (param != null && param.size() > 0) {
                    if (isReflash) {
                        // The checked-state and id maps are keyed by position, so they are emptied
                        // with the rows before the new page takes those positions.
                        items.clear();
                        adapter.clear();
                        map.clear();
                        mapIds.clear();
                        // Turns pull-up back on in case an earlier short page had turned it off.
                        mPlv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    items.addAll(param);
                    adapter.addList(param);
                    // A batch shorter than the page size marks the end, so pull-up turns off until
                    // the next refresh.
                    if (adapter.getIsLoadOver()) {
                        mPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
                // Released for both refresh and load-more, since both set it.
                isLoading = false;
                onFinishLoad();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<GoodItem>> t) {
                super.onResultNullOrEmptyList(t);
                if (isReflash) {
                    // Same reset as a successful refresh, so no ticked position or id outlives the
                    // rows it referred to.
                    items.clear();
                    adapter.clear();
                    map.clear();
                    mapIds.clear();
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }
        });
    }

    /**
     * Holds the rows in a list that grows by pages; a batch shorter than pagesize sets isLoadOver.
     * It reads and writes the outer map and mapIds, so checked state lives in the activity, not in
     * the recycled views.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<GoodItem> list;

        int pagesize = 15;//页面申请商品数量
        boolean isLoadOver;

        ImageLoader imageLoader;
        DisplayImageOptions options;

        public MyAdapter(Context context, List<GoodItem> newList) {
            this.context = context;
            // Building an adapter replaces the outer map, so any checked states stored before are
            // dropped.
            map = new HashMap<Integer, Boolean>();
            // A null or empty list is replaced by a new one, so list is never null after
            // construction.
            if (newList != null && newList.size() > 0) {
                this.list = newList;
            } else {
                this.list = new ArrayList<GoodItem>();
            }
            isLoadOver = false;
            imageLoader = ImageLoader.getInstance();
            // The icon drawable stands in while loading, for an empty URI and on failure; RGB_565
            // stores 2 bytes per pixel instead of the 4 of ARGB_8888.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon)
                    .showImageForEmptyUri(R.drawable.icon)
                    .showImageOnFail(R.drawable.icon)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        /**
         * Resetting isLoadOver lets paging start again after a refresh.
         */
        public void clear() {
            list.clear();
            isLoadOver = false;
            notifyDataSetChanged();
        }

        /**
         * position must be below the current size; only an empty list is guarded.
         */
        public void remove2position(int position) {
            if (list != null && list.size() > 0) {
                list.remove(position);
                notifyDataSetChanged();
            }
        }

        /**
         * A batch of 15 leaves isLoadOver false and a batch of 7 sets it true; a null or empty
         * batch changes nothing, not even the flag.
         */
        public void addList(List<GoodItem> newList) {
            if (newList != null && newList.size() > 0) {
                list.addAll(newList);
                notifyDataSetChanged();
                if (newList.size() < pagesize) {
                    isLoadOver = true;
                }
            }
        }

        public boolean getIsLoadOver() {
            return isLoadOver;
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        /**
         * The next page follows from the row count, for example 30 rows with pagesize 15 give page
         * 3 and 0 rows give page 1.
         */
        public int getPage() {
            return list.size() / pagesize + 1;
        }

        @Override
        public int getCount() {
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow the row order, not the goods.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.xj_list_item, null);
                vh = new ViewHolder();
                vh.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
                vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                vh.cb_choice = (CheckBox) convertView.findViewById(R.id.cb_choice);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // A position seen for the first time starts unchecked.
            if (map.get(position) == null) {
                map.put(position, false);
            }
            GoodItem item = list.get(position);
            if (item != null) {
                imageLoader.displayImage(item.headPic, vh.img_icon, options);
                vh.tv_name.setText(item.name);
                vh.tv_miaoshu.setText(item.description);
                vh.tv_price.setText("￥" + item.price);
                //listview多选初始化
                vh.cb_choice.setOnCheckedChangeListener(new MyCheckBoxClickListener(list.get(position), position));
                vh.cb_choice.setChecked(map.get(position));
                // The tag holds the position so that onSwipeEnd can find this checkbox with
                // findViewWithTag.
                vh.cb_choice.setTag(position);
            }
            return convertView;
        }

        //item中CheckBox的监听器
        public class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {

            /**
             * Captured when the row is bound, so a tick is recorded against the row and good shown
             * at that time.
             */
            private int position;
            private GoodItem itme;

            public MyCheckBoxClickListener(GoodItem itme, int position) {
                this.position = position;
                this.itme = itme;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //根据position存入相应的状态
                map.put(position, isChecked);
                // A tick stores the good's id under its position; an untick removes that position,
                // so mapIds holds exactly the ticked rows.
                if (isChecked) {
                    //mapIds存入当前position对应的商品ID
                    mapIds.put(position, itme.id);
                } else {
                    mapIds.remove(position); //从map中删除当前点击的键值对
                }
            }
        }

        /**
         * Caches the row's child views in the row's tag so a recycled row skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            ImageView img_icon;
            TextView tv_name, tv_miaoshu, tv_price;
            CheckBox cb_choice;
        }
    }

    // 请求结束
    private void onFinishLoad() {
        // Runs from onFinish of every list request, so the label shows the time of the most recent
        // one.
        mPlv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
        mPlv.onRefreshComplete();
    }


    /**
     * 删除商品 id
     */
    public void deleteGood(String id) {
        // No row is removed locally; on success the list is pulled again, and that reload shows
        // the change.
        ShopRequest.deleteGood(id, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
                mPlv.smoothScrollPull();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 商品上下架状态接口
     */
    public void changeGoodState(String ids, String status) {
        // ids may be one good id or a comma-separated list from the editor button.
        ShopRequest.changeState(ids, status, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
                Intent i = new Intent(XJGoodsListActivity.this, GoodsTypeListActivity.class);
                i.putExtra("ID", shopId);
                // With CLEAR_TOP, if GoodsTypeListActivity is already in the task, the activities
                // above it are finished and it is brought to the front instead of stacked again.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // The result is set before finish so that the caller receives ADD_SUCCESS.
                setResult(ADD_SUCCESS);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
        // -1 shows again the checkbox hidden by the previous swipe; any other position hides the
        // checkbox tagged one less than it, and that checkbox is kept in cb.
        switch (position) {
            case -1:
                cb.setVisibility(View.VISIBLE);
                break;
            default:
                cb = (CheckBox) mPlv.findViewWithTag(position - 1);
                cb.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
