/*
 * Searches one shop's goods by keyword and shows the hits in a paged list, with a cart summary bar
 * along the bottom. Typed or tapped keywords are saved to a local history store and shown as tags
 * whenever the input is edited or focused. getList requests page 1 for a new search or the
 * adapter's next page for load-more, and the response decides whether the list or the empty view
 * is shown. The cart totals live in static fields that the static SetNum recomputes from
 * CarInfoDao for the current shop. It runs when the screen first loads and again after the cart
 * dialog closes. initView and Historysearch rely on the inflater, history store and tag list that
 * setContentLayout creates.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.SearchShopHistoryAdapter;
import com.norsanor.agencymanager.adapter.StoreSearchAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.StoreSearchBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.db.searchshopdp.HistoryShopEntity;
import com.norsanor.agencymanager.db.searchshopdp.HistoryShopShopDataBaseInfo;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.shopcar.ShopCartDialog;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

//搜索界面，后台搜索该店是否有该商品

public class ShopSearchActivity extends BaseActivity implements StoreSearchAdapter.OnItemClickLissener, ShopCartDialog.ShopCartDialogImp {

    private EditText search_con;
    private TextView search_tv;
    private ListView mListView;
    private List<StoreSearchBean> goods;
    private StoreSearchAdapter adapter;
    //底部购物车
    private static CarInfoDao infoData;

    /**
     * Static so that the static SetNum can reach them; they belong to the class, so they point at
     * whichever instance ran initView last.
     */
    private static List<DataBaseEntity> goodsList;
    private static TextView tv_goods_money;
    private static TextView tv_bottom_stary_price;
    private static TextView tv_gm_button;
    private static ImageView shop_img_car;
    private static TextView tv_shop_num;
    private String shopid;
    private String head;
    private String name;
    private LinearLayout no_lienar;
    private String keyword;
    /**
     * Running item count and money total, reset to zero at the start of each SetNum call.
     */
    private static int all;
    private static double all_money;
    /**
     * qs is parsed as a double in SetNum, so it must hold a numeric string before that runs; it is
     * compared against the cart total and shown on the checkout button.
     */
    private static String qs, ps;
    /**
     * One-shot flag: when true, the next getList shows the loading dialog and clears the flag.
     */
    private boolean shouLoad;
    private MyDialog loadDialog;
    private SmartRefreshLayout refresh;
    private RelativeLayout his_rl;
    private LinearLayout linear_group;
    private TagFlowLayout id_flowlayout;
    private ImageView history_del;
    /**
     * Backing list for the history tag layout; HisAdapter reads names from it by position.
     */
    public List<HistoryShopEntity> showEntities;
    private LayoutInflater mInflater;
    public HistoryShopShopDataBaseInfo historyShopDataBaseInfo;
    AlertDialog dialog_del;
    SharePrefHelper mSh;
    private SearchShopHistoryAdapter searchHistoryAdapter;
    private ListView search_history_list;
    private ImageView title_return;

    @Override
    public void setContentLayout() {
        // Creates the inflater, history store and tag list here, because initView's listeners and
        // Historysearch use them.
        setContentView(R.layout.activity_shopsearch);
        StatusBarCompat.initSystemBar(this, R.color.white);
        mInflater = LayoutInflater.from(this);
        historyShopDataBaseInfo=HistoryShopShopDataBaseInfo.getInstance(this);
        showEntities = new ArrayList<>();
    }

    @Override
    public void initView() {
        mSh = SharePrefHelper.getInstance();
        goodsList = new ArrayList<>();
        infoData = CarInfoDao.getInstance(this);

        // Each extra is read only when present, so a missing extra leaves the static value from an
        // earlier instance in place.
        if (getIntent().hasExtra("qs")) {
            qs = getIntent().getStringExtra("qs");
        }
        if (getIntent().hasExtra("ps")) {
            ps = getIntent().getStringExtra("ps");
        }

        title_return = (ImageView) this.findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        search_con = (EditText) this.findViewById(R.id.search_con);
        search_tv = (TextView) this.findViewById(R.id.search_tv);
        search_tv.setOnClickListener(this);
        no_lienar = (LinearLayout) this.findViewById(R.id.no_lienar);
        mListView = (ListView) this.findViewById(R.id.listview);
        tv_goods_money = (TextView) this.findViewById(R.id.tv_goods_money);
        tv_bottom_stary_price = (TextView) findViewById(R.id.tv_bottom_stary_price);
        tv_gm_button = (TextView) this.findViewById(R.id.tv_gm_button);
        tv_gm_button.setOnClickListener(this);
        shop_img_car = (ImageView) this.findViewById(R.id.shop_img_car);
        shop_img_car.setOnClickListener(this);
        tv_shop_num = (TextView) this.findViewById(R.id.tv_shop_num);
        refresh = this.findViewById(R.id.refresh);
        // Pull-to-refresh is turned off; the layout is used only for load-more paging.
        refresh.setEnableRefresh(false);
        his_rl = findViewById(R.id.his_rl);
        linear_group = findViewById(R.id.linear_group);
        history_del = findViewById(R.id.history_del);
        history_del.setOnClickListener(this);
        id_flowlayout = findViewById(R.id.id_flowlayout);
        if (getIntent().hasExtra("shopid")) {
            shopid = getIntent().getStringExtra("shopid");
        }
        if (getIntent().hasExtra("head")) {
            head = getIntent().getStringExtra("head");
        }
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        search_con.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus shows the history panel, but only when there is at least one saved
                // keyword; losing focus hides both.
                if (hasFocus) {
                    linear_group.setVisibility(View.VISIBLE);
                    if (showEntities!=null&&showEntities.size()>0){
                        his_rl.setVisibility(View.VISIBLE);
                    }

                } else {
                    linear_group.setVisibility(View.GONE);
                    his_rl.setVisibility(View.GONE);
                }
            }
        });

        search_con.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = search_con.getText().toString();
                    if (StringUtil.isNullOrEmpty(keyword)) {
                        Toast.makeText(ShopSearchActivity.this, "请输入你要搜索的地址", Toast.LENGTH_SHORT).show();
                    } else {
                        // Collects all saved names and appends the keyword only if it is absent,
                        // so history holds no duplicates; the current count is passed as the first
                        // argument.
                        if (historyShopDataBaseInfo.queryEntit()!=null&&historyShopDataBaseInfo.queryEntit().size()>0){
                            List<String> list=new ArrayList<>();
                            for (int i=0;i<historyShopDataBaseInfo.queryEntit().size();i++){
                                list.add(historyShopDataBaseInfo.queryEntit().get(i).name);
                            }
                            if (list.contains(search_con.getText().toString())){

                            }else {
                                //没有就添加
                                historyShopDataBaseInfo.addHistoryShopName(historyShopDataBaseInfo.queryEntit().size(), keyword);
                            }
                        }else {
                            historyShopDataBaseInfo.addHistoryShopName(historyShopDataBaseInfo.queryEntit().size(), keyword);
                        }
                        // A search from the keyboard does not set shouLoad, so it shows no loading
                        // dialog unless the flag was left set earlier.
                        getList(keyword, shopid, true);
                    }
                    return true;
                }
                return false;
            }
        });
        search_con.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the results and the empty view and shows history again;
                // Historysearch then rebuilds the tags from the store.
                linear_group.setVisibility(View.VISIBLE);
                if (showEntities!=null&&showEntities.size()>0){
                    his_rl.setVisibility(View.VISIBLE);
                }
                mListView.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                no_lienar.setVisibility(View.GONE);
                Historysearch();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button appears only while the box has text; an empty box shows
                // history instead.
                if (null != s && s.length() > 0) {
                    search_tv.setVisibility(View.VISIBLE);
                } else {
                    search_tv.setVisibility(View.GONE);
                    if (showEntities!=null&&showEntities.size()>0){
                        his_rl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the last non-empty text, so clearing the box leaves the old keyword in
                // place for load-more.
                if (!search_con.getText().toString().equals("")) {
                    keyword = search_con.getText().toString();
                }
            }
        });

        Historysearch();

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more reuses the stored keyword with isFlash false, so the adapter decides
                // the page.
                getList(keyword, shopid, false);
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // Draws the cart bar before any search; the adapter starts with no data until getList
        // fills it.
        SetNum(shopid);

        adapter = new StoreSearchAdapter(this, null, this);
        mListView.setAdapter(adapter);
        Historysearch();
    }

    /**
     * Shows the history view and rebuilds the tag adapter and its click listener on every call.
     * showEntities is refilled only when the store has rows; otherwise it keeps whatever it
     * already holds.
     */
    private void Historysearch() {
        no_lienar.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        if (historyShopDataBaseInfo.queryEntit()!=null&&historyShopDataBaseInfo.queryEntit().size()>0){
            showEntities.clear();
            showEntities.addAll(historyShopDataBaseInfo.queryEntit());
        }
        mAdapter = new HisAdapter(showEntities);
        id_flowlayout.setAdapter(mAdapter);
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // setText fires the TextWatcher, which hides the results and calls Historysearch;
                // getList's response then shows the list again.
                search_con.setText(showEntities.get(position).name);
                // Puts the cursor at the end of the inserted keyword.
                search_con.setSelection(search_con.getText().toString().length());
                shouLoad=true;
                getList(showEntities.get(position).name, shopid, true);
                return true;
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.search_tv:
                // The flag is set before the empty check, so an empty search leaves it true and
                // the next getList shows the dialog.
                shouLoad = true;
                keyword = search_con.getText().toString();
                if (StringUtil.isNullOrEmpty(keyword)) {
                    Toast.makeText(this, "请输入你要搜索的商品名称", Toast.LENGTH_SHORT).show();
                } else {
                    // Same dedupe-then-append rule as the keyboard search action.
                    if (historyShopDataBaseInfo.queryEntit()!=null&&historyShopDataBaseInfo.queryEntit().size()>0){
                        List<String> list=new ArrayList<>();
                        for (int i=0;i<historyShopDataBaseInfo.queryEntit().size();i++){
                            list.add(historyShopDataBaseInfo.queryEntit().get(i).name);
                        }
                        if (list.contains(search_con.getText().toString())){

                        }else {
                            //没有就添加
                            historyShopDataBaseInfo.addHistoryShopName(historyShopDataBaseInfo.queryEntit().size(), keyword);
                        }
                    }else {
                        historyShopDataBaseInfo.addHistoryShopName(historyShopDataBaseInfo.queryEntit().size(), keyword);
                    }
                    getList(keyword, shopid, true);
                }
                break;
            case R.id.history_del:
                showDialog();
                break;
            case R.id.tv_gm_button:
                // Re-reads the cart for this shop so checkout proceeds only when it actually has
                // items; the total sent is the one from the last SetNum.
                goodsList = infoData.queryData(shopid);
                if (goodsList != null && goodsList.size() > 0) {
                    Intent intent = new Intent(this, SubOrderActivity.class);
                    intent.putExtra("ALL", all_money + "");
                    intent.putExtra("PS", ps);
                    intent.putExtra("shopid", shopid);
                    intent.putExtra("SHOPPIC", head);
                    intent.putExtra("SHOPNAME", name);
                    intent.putExtra("tz", "0");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请先选择商品", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shop_img_car:
                // The cart popup opens only when the shop's cart has items.
                goodsList = infoData.queryData(shopid);
                if (goodsList != null && goodsList.size() > 0) {
                    showCart(shop_img_car);
                } else {
                    Toast.makeText(this, "请先选择商品", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * isFlash true requests page 1 and clears the adapter on success; false asks the adapter for
     * its page. The load-more finished flag is reset first so paging can resume.
     */
    public void getList(String key, String shopid, boolean isFlash) {
        refresh.setLoadmoreFinished(false);
        if (shouLoad) {
            loadDialog = MyDialog.showDialog(this);
            loadDialog.show();
            shouLoad = false;
        }

        SdjNetWorkManager.StoreSearch(key,
                isFlash ? 1 : adapter.getPage()
                , shopid,
                new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The raw Callback's body is cast to Msg; a null body only stops the
                        // spinner and leaves the views unchanged.
                        Msg msg = (Msg) response.body();
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                            loadDialog = null;
                        }
                        // The load-more spinner is stopped before the body is checked, so it ends
                        // on every response.
                        refresh.finishLoadmore(true);
                        if (msg == null) {
                            return;
                        }
                        goods = new ArrayList<>();
                        // The list created on the line above is replaced at once by the response
                        // data, which may be null.
                        goods = (List<StoreSearchBean>) msg.getData();

                        // A response always hides the history panel, whatever the result.
                        linear_group.setVisibility(View.GONE);
                        his_rl.setVisibility(View.GONE);
                        // A return value of 1 shows the list; any other value shows the empty
                        // view.
                        if (msg.getRetValue() == 1) {
                            no_lienar.setVisibility(View.GONE);
                            refresh.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.VISIBLE);
                            // A fresh search clears the current rows first, so an empty result
                            // does not leave the previous keyword's rows on screen.
                            if (isFlash) {
                                adapter.clear();
                            }
                            if (goods != null && goods.size() > 0) {
                                // When the adapter reports loading is over, load-more is marked
                                // finished and the new rows are not added.
                                if (adapter.getIsLoadOver()) {
                                    refresh.setLoadmoreFinished(true);
                                    return;
                                } else {
                                    adapter.addList(goods);

                                }
                            }
                        } else {
                            // Hides the list and the refresh layout and shows the no-result view;
                            // load-more stays enabled.
                            refresh.setLoadmoreFinished(false);
                            mListView.setVisibility(View.GONE);
                            no_lienar.setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        // Failure only stops the spinner and the dialog; the visible views keep
                        // their current state.
                        refresh.finishLoadmore(true);
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                            loadDialog = null;
                        }
                    }
                });
    }

    @Override
    public void onIn(StoreSearchBean data) {
        Intent intent = new Intent(this, ShopDetailActivity.class);
        intent.putExtra("SER_KEY", data);
        intent.putExtra("PS", ps);
        intent.putExtra("QS", qs);
        intent.putExtra("shopid", shopid);
        intent.putExtra("head", head);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Example: one line with specnum 2 and specprice 3.5 adds 2 items and 7.0; a line with specnum
     * 0, num 1 and price 10 adds 1 and 10.0. That gives all 3 and all_money 17.0. With qs "20", 17
     * < 20, so the button shows the grey start-price label.
     */
    public static void SetNum(String id) {
        all = 0;
        all_money = 0;
        goodsList = infoData.queryData(id);
        if (goodsList != null && goodsList.size() > 0) {
            tv_shop_num.setVisibility(View.VISIBLE);
            shop_img_car.setImageResource(R.drawable.shop_car_yes);
            for (int x = 0; x < goodsList.size(); x++) {
                // A non-zero specnum means the line counts by spec quantity and spec price instead
                // of num and price.
                if (goodsList.get(x).specnum != 0) {
                    all += goodsList.get(x).specnum;
                    all_money += mul(Double.valueOf(goodsList.get(x).specnum), Double.valueOf(goodsList.get(x).specprice));
                } else {
                    all += goodsList.get(x).num;
                    all_money += mul(Double.valueOf(goodsList.get(x).num), Double.valueOf(goodsList.get(x).price));
                }
            }
        } else {
            shop_img_car.setImageResource(R.drawable.shop_car_no);
            tv_shop_num.setVisibility(View.GONE);
        }
        // The count text is set even when the badge is hidden, so it holds 0 for an empty cart.
        tv_shop_num.setText(all + "");
        tv_goods_money.setText("总计：￥" + getNum(all_money));
        // Once the total reaches qs, the button switches to the orange checkout label.
        if (all_money >= Double.valueOf(qs)) {
            tv_gm_button.setText("去结算");
            tv_gm_button.setBackgroundColor(Color.rgb(249, 158, 32));
        } else {
            tv_gm_button.setText("￥" + qs + "起送");
            tv_gm_button.setBackgroundColor(Color.rgb(204, 204, 204));
        }
    }

    /**
     * Rounds to two decimals, half-even, e.g. 17.456 becomes 17.46. US symbols keep '.' as the
     * separator so parseDouble can read the text back. The result is a double again, so 17.0
     * prints as 17.0.
     */
    public static double getNum(double a) {
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        return Double.parseDouble(df.format(a));
    }

    /**
     * Multiplies through BigDecimal built from the decimal strings, so 3 × 0.1 gives 0.3 rather
     * than 0.30000000000000004.
     */
    public static double mul(double a, double b) {
        BigDecimal a1 = new BigDecimal(Double.toString(a));
        BigDecimal b1 = new BigDecimal(Double.toString(b));
        return a1.multiply(b1).doubleValue();
    }

    private void showCart(View v) {
        // Passes this activity as the callback so dialogDismiss runs when the cart dialog closes.
        ShopCartDialog mDialog = new ShopCartDialog(this, R.style.cartdialog, shopid, ps, qs, head, name);
        Window window = mDialog.getWindow();
        mDialog.setShopCartDialogImp(this);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        // Window attributes are set after show(), making the dialog fill the screen from the
        // bottom with the background dimmed to half.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void dialogDismiss() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            SetNum(shopid);
        }
    }

    /**
     * desc : 搜索逻辑
     */
    public void search() {
        // Checks the trimmed box text but searches with the stored keyword field.
        if (TextUtils.isEmpty(search_con.getText().toString().trim())) {
            this.showToast("输入框为空，请输入");
        } else {
            shouLoad = true;
            getList(keyword, shopid, true);
        }
    }
    /**
     * Confirmation dialog for clearing history; cancel just closes it.
     */
    public void showDialog() {
        dialog_del = new AlertDialog.Builder(this).create();
        View n = View.inflate(this, R.layout.dialog_del, null);
        TextView cancel = n.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_del.dismiss();
            }
        });
        TextView yes = n.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the store and the in-memory list, then notifies the current tag adapter
                // so the tags disappear before the panel is hidden.
                historyShopDataBaseInfo.clearDataBase();
                showEntities.clear();
                mAdapter.notifyDataChanged();
                dialog_del.dismiss();
                his_rl.setVisibility(View.GONE);
            }
        });
        dialog_del.show();
        dialog_del.getWindow().setContentView(n);
    }
    /**
     * Builds one TextView per tag; the name comes from showEntities by position, the same list
     * that Historysearch passes in.
     */
    public class HisAdapter extends TagAdapter {

        public HisAdapter(List datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            TextView tv = (TextView) mInflater.inflate(R.layout.shop_search_histroy,
                    id_flowlayout, false);
            tv.setText(showEntities.get(position).name);
            return tv;
        }
    }
    /**
     * Replaced on each Historysearch call; the clear-history dialog notifies whichever instance is
     * current.
     */
    private HisAdapter mAdapter;
    @Override
    public void dealLogicBeforeInitView() {

    }
}
