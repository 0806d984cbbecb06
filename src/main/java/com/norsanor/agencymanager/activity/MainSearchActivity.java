/*
 * Runs a search screen that has a history panel and a paged result list. showData reads up to five
 * saved queries from the history database and shows them as tappable chips. Tapping a chip,
 * pressing the search button or choosing a sort with onBtn switches to the result panel and, after
 * 150 ms, starts a pull-to-refresh. The refresh handler calls mainSearch for page "1", and
 * scrolling to the end calls it for the adapter's next page. The callback replaces or appends
 * rows, then posts 0 or 1 to mHandler to hide or show the no-result view. sortKey and shopKeyId
 * are sent with every request.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.SearchGoodAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.LocalDisplay;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.MainSearchModel;
import com.norsanor.agencymanager.db.mainsearch.MainSearchDataBaseInfo;
import com.norsanor.agencymanager.db.mainsearch.MainSearchEntity;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.utils.StatusBarUtil;
import com.norsanor.agencymanager.view.FilterView1;
import com.norsanor.agencymanager.view.FlowLayout;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainSearchActivity extends BaseActivity {
    private ListView mListView;
    public ImageView img_back, img_delete;
    private LinearLayout two;
    private LinearLayout one;
    public TextView search_tv;

    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrameLayout;

    private List<String> mockStrList = new ArrayList<>();
    private int start = 0;
    private int count = 15;
    private SearchGoodAdapter adapter;
    private LinearLayout mNoResultLinear;
    private FilterView1 llRealType;
    /**
     * Sort order sent as the paixu argument of every search; it starts as "1" and only onBtn
     * replaces it.
     */
    private String sortKey = "1";
    /**
     * Sent as the types argument of every search; it stays empty unless the launching intent
     * carries TYPEID.
     */
    private String shopKeyId = "";
    public EditText et_search;
    public FlowLayout flowlayout_history;
    public FlowLayout flowlayout_hot;

    /**
     * History entries currently drawn as chips; showData caps it at five, and the delete path
     * clears it before redrawing.
     */
    public List<MainSearchEntity> mainSearchEntities;
    public MainSearchDataBaseInfo mainSearchDataBaseInfo;
    private SharePrefHelper mSh;
    /**
     * Kept as a field so the dialog's two button listeners can dismiss the same window they belong
     * to.
     */
    public PopupWindow popupWindow;


    @Override
    public void setContentLayout() {
        StatusBarCompat.initSystemBar(this, R.color.white);
        setContentView(R.layout.activity_mainsearch);
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
    }

    @Override
    public void initView() {
        // TYPEID is optional; without it shopKeyId keeps its empty default.
        if(getIntent().hasExtra("TYPEID")){
            shopKeyId=getIntent().getStringExtra("TYPEID");
        }
        mSh = SharePrefHelper.getInstance();
        mainSearchEntities = new ArrayList<MainSearchEntity>();
        mainSearchDataBaseInfo = MainSearchDataBaseInfo.getInstance(this);
        mNoResultLinear = (LinearLayout) findViewById(R.id.no_lienar);
        img_back = (ImageView) findViewById(R.id.img_back);
        et_search = (EditText) findViewById(R.id.et_search);
        search_tv = (TextView) findViewById(R.id.search_tv);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        flowlayout_history = (FlowLayout) findViewById(R.id.flowlayout_history);
        flowlayout_hot = (FlowLayout) findViewById(R.id.flowlayout_hot);
        one = (LinearLayout) findViewById(R.id.one);
        two = (LinearLayout) findViewById(R.id.two);
        llRealType=findViewById(R.id.filterview);
        llRealType.setTitle();
        // showData needs the database helper, flowlayout_history and the panel one, so it runs
        // only after they are bound.
        showData();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        img_back.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button is visible only while the field holds at least one character.
                if (s.toString().length() > 0) {
                    search_tv.setVisibility(View.VISIBLE);
                } else {
                    search_tv.setVisibility(View.GONE);
                }
                // When the filter changes the text, setText fires onTextChanged again with the
                // already-filtered string; the strings then match and the recursion stops after
                // one pass. For example, typing "a" after "12" gives "12a" → "12", and the cursor
                // is moved to the end.
                String editable = et_search.getText().toString();
                String str = stringFilter1(editable.toString());
                if (!editable.equals(str)) {
                    et_search.setText(str);
                    //设置新的光标所在位置
                    et_search.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search_tv.setOnClickListener(this);
        img_delete.setOnClickListener(this);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);

        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        // The header gets the google_colors array and is attached to the frame before any pull can
        // start.
        setHeaderStyle(colors, mPtrFrameLayout, header);

        // 使用自定义Adapter替代默认的StringAdapter
        adapter = new SearchGoodAdapter(this, null);

        // The adapter starts with no data; rows arrive only through mainSearch.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only while mListView is scrolled to the top; mListView is
                // assigned below, before any gesture can reach this.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // refreshComplete runs right after the request is sent, not when it returns, so
                // the header closes on its own timing (at least 1000 ms, set in setHeaderStyle).
                // loadMoreFinish(false, true) re-arms load-more for the new query.
                mainSearch(et_search.getText().toString(), mSh.getLontitude(), mSh.getLatitude(), sortKey, shopKeyId, true);
                mPtrFrameLayout.refreshComplete();
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });

        mListView = (ListView) findViewById(R.id.load_more_small_image_list_view);
        mListView.setAdapter(adapter);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
                // Load-more asks for adapter.getPage() with the same text, sort and type as the
                // current results.
                mainSearch(et_search.getText().toString(), mSh.getLontitude(), mSh.getLatitude(), sortKey, shopKeyId, false);
            }
        });

        // 点击列表项进入店铺详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                                 // Each row is a MainSearchModel; its shop, price,
                                                 // head-picture, category and goods fields become
                                                 // extras for StoreActivityDetail.
                                                 MainSearchModel store = (MainSearchModel) adapter.getItem(position);
                                                 Intent it = new Intent(MainSearchActivity.this, StoreActivityDetail.class);
                                                 it.putExtra("SHOPID", store.shopid);
                                                 it.putExtra("PS", store.distributionPrice);
                                                 it.putExtra("QS", store.startPrice);
                                                 it.putExtra("HEAD", store.headPic);
                                                 it.putExtra("TYPE", store.goodscateid);
                                                 it.putExtra("GOODID", store.goodsid);
                                                 startActivity(it);
                                             }
                                         }
        );

    }

    //过滤特殊字符的方法
    public static String stringFilter1(String str) throws PatternSyntaxException {
        //只允许数字和汉字
        String regEx = "[^0-9\u4E00-\u9FA5]";
        //清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        // Deletes every character outside ASCII digits and the CJK range U+4E00–U+9FA5, so "ab
        // 12中!" becomes "12中" and input with none of these becomes "".
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim(); //去掉两端字符串空格
    }

    /**
     * 获取历史信息
     */

    public void showData() {
        List<MainSearchEntity> mainHistorys = new ArrayList<MainSearchEntity>();
        /**
         *    读取数据库
         */
        if (mainSearchDataBaseInfo.queryEntit() != null && mainSearchDataBaseInfo.queryEntit().size() > 0) {
            // Rows are copied only when the query returns a non-empty list; a null result leaves
            // mainHistorys empty.
            mainHistorys.addAll(mainSearchDataBaseInfo.queryEntit());
        }
        /**
         *    控制历史记录显示的个数
         */
        for (int i = 0; i < mainHistorys.size(); i++) {
            // Each entry is added before the size check, so the loop stops once five are held;
            // with eight stored rows only the first five are shown. Because it appends, the list
            // must be cleared before another call, as the delete path does.
            mainSearchEntities.add(mainHistorys.get(i));
            if (mainSearchEntities.size() > 4) {
                break;
            }
        }
        for (int i = 0; i < mainSearchEntities.size(); i++) {
            // Chip sizes are given in dp and converted per chip: 30 dp tall, 6 dp side margins and
            // 4 dp top and bottom margins.
            int height = dip2px(this, 30); // 每个标签的高度是30dp
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            layoutParams.setMargins(dip2px(this, 6), dip2px(this, 4), dip2px(this, 6), dip2px(this, 4)); // 左、上、右、下
            final TextView textView = new TextView(this);
            textView.setPadding(dip2px(this, 15), 0, dip2px(this, 15), 0); // 如果不设置Padding，默认tv上下左右都有一定padding值
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(mainSearchEntities.get(i).name);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setBackgroundResource(R.drawable.shop_style_tv_shape);
            // Each chip gets its own MyHistoryListener, which reads the query back from the chip's
            // text.
            textView.setOnClickListener(new MyHistoryListener());
            flowlayout_history.addView(textView, layoutParams);
        }

        // The history panel is shown only when at least one entry was loaded.
        if (mainSearchEntities != null && mainSearchEntities.size() > 0) {
            one.setVisibility(View.VISIBLE);
        } else {
            one.setVisibility(View.GONE);
        }
    }

    /**
     * 给flowlayout中textview加的点击监听事件
     *
     */
    public class MyHistoryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            String trim = textView.getText().toString();
            // setText runs the TextWatcher, so the chip text is filtered to digits and CJK
            // characters before the search reads it. Unlike the search button, this path does not
            // store the query again.
            et_search.setText(trim);
            one.setVisibility(View.GONE);
            two.setVisibility(View.VISIBLE);
            // After 150 ms, autoRefresh(false) starts the same refresh as a pull, which calls
            // onRefreshBegin and so mainSearch for page "1".
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh(false);
                }
            }, 150);
        }
    }


    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.search_tv:
                hideKeyBoard();
                // The raw field text is stored through addName before the panels switch and the
                // refresh runs.
                String trim = et_search.getText().toString();
                /**
                 * 存到数据库
                 */
                mainSearchDataBaseInfo.addName(trim);
                one.setVisibility(View.GONE);
                two.setVisibility(View.VISIBLE);
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.autoRefresh(false);
                    }
                }, 150);
                break;
            case R.id.img_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * 排序
     */

    public void onBtn(String s) {
        // An empty field shows a toast and leaves sortKey unchanged, so no search runs.
        if (StringUtil.isNullOrEmpty(et_search.getText().toString())) {
            Toast.makeText(MainSearchActivity.this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // sortKey is set before the delayed refresh so that request already carries the new order.
        sortKey = s;
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);
    }

    /**
     * dp转px
     *
     * @param context
     * @param dp
     * @return
     */

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 30 dp at density 2.75 gives
        // 82.5 + 0.5 = 83 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px转dp
     *
     * @param context
     * @param px
     * @return
     */

    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 83 px at density 2.75 gives 30.18 + 0.5, which truncates to 30
        // dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 显示弹出框
     *
     */

    public void showDeleteDialog() {
        View view = View.inflate(MainSearchActivity.this,
                R.layout.clear_history_dialog, null);
        popupWindow = new PopupWindow(view);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup spans the full width and is centred on screen; it is not focusable and ignores
        // outside touches, so only its own buttons close it.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Both buttons call dismiss, so either path restores full window opacity through this
        // listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popupWindow消失的时候恢复成原来的透明度
                backgroundAlpha(1f);
            }
        });
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /***
                 *     删除数据库中历史记录的表
                 */
                mainSearchDataBaseInfo.clearDataBase();
                // The in-memory list is emptied so showData starts from nothing and refills it
                // from the now-cleared database.
                mainSearchEntities.clear();
                popupWindow.dismiss();
                showData();
            }
        });
        // The activity window is dimmed to half opacity while the popup is up.
        backgroundAlpha(0.5f);// 0.0-1.0
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     */

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window through its layout attributes; 1 is
        // opaque and 0.5 is half transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Using Material Header
     */
    public void setHeaderStyle(int[] colors, PtrFrameLayout mPtrFrameLayout, MaterialHeader header) {
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the width and is as tall
        // as its content plus 15 dp top and 10 dp bottom padding.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // The header stays visible for at least 1000 ms per refresh and takes 1500 ms to close.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(1500);

        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
    }

    private List<String> getMockData(int start, int count) {
        List<String> data = new ArrayList<>();
        // Builds count labels numbered from start upward; start 0 and count 3 give labels 0, 1 and
        // 2.
        for (int i = start; i < (start + count); i++) {
            data.add("内容编号：" + i);
        }
        return data;
    }


    public void mainSearch(String name, String longitude, String latitude, String paixu, String types, final boolean isReflash) {
        // A refresh always asks for page "1"; load-more sends the adapter's current page number as
        // a string.
        SdjNetWorkManager.mainSearch(name, longitude, isReflash ? "1" : adapter.getPage() + "", latitude, paixu, types, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Load-more is re-armed first; it is turned off below only when the adapter
                // reports that the last page has loaded.
                loadMoreListViewContainer.loadMoreFinish(false, true);
                Msg msg = (Msg) response.body();
                // A null body yields a null list, which is treated the same as an empty page.
                List<MainSearchModel> list = msg == null ? null : (List<MainSearchModel>) msg.getData();
                // Old rows are dropped only on refresh, and load-more appends to them. An empty or
                // null page on refresh clears the adapter and shows the no-result view.
                if (list != null && list.size() > 0) {
                    if (isReflash) {
                        adapter.clear();
                    }
                    adapter.addList(list);
                    // After appending, getIsLoadOver marks the end, and loadMoreFinish(false,
                    // false) stops further load-more calls.
                    if (adapter.getIsLoadOver())
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    // Message 0 hides the no-result view through mHandler.
                    mHandler.sendEmptyMessage(0);
                } else if (isReflash) {
                    adapter.clear();
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure, load-more is re-armed and a toast is shown; only a refresh also
                // clears the list and shows the no-result view, so existing rows survive a failed
                // page load.
                loadMoreListViewContainer.loadMoreFinish(false, true);
                Toast.makeText(MainSearchActivity.this, "搜索失败，请检查网络", Toast.LENGTH_SHORT).show();
                if (isReflash) {
                    adapter.clear();
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void hideKeyBoard() {
        //获取到InputMethodManager：虚拟软键盘的管理者，提供各种方法来操作软键盘
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = im.isActive();
        if (isOpen) {
            // hideSoftInputFromWindow only hides the keyboard, and it is called only while the
            // input method reports active.
            im.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }
    }

    /**
     * Created as a field initializer, so it uses the looper of the thread that builds the
     * activity. what 0 hides the no-result view and 1 shows it; any other value does nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mNoResultLinear.setVisibility(View.GONE);//有搜索结果的时候隐藏
                    break;
                case 1:
                    mNoResultLinear.setVisibility(View.VISIBLE);//没有搜索到结果的时候显示
                    break;
            }
        }
    };
}
