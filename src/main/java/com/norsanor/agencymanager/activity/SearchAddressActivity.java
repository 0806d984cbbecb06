/*
 * Drives an address picker screen that merges four sources: the device's current location fix, a
 * list of saved addresses or nearby areas passed in through the intent, a keyword search sent to
 * the server within a chosen city, and a pinyin-indexed city list used to choose that city.
 * setContentLayout creates the parser, comparator, history store, showEntities and preference
 * helper that the listeners wired in initView and dealLogicAfterInitView depend on, so it has to
 * run before them. The location client delivers fixes to onLocationChanged, which posts to
 * mHandler to show the first fix and stop updates. Network callbacks from getCityList,
 * getAddressList and gdSearch fill the adapters asynchronously. Focus, the city checkbox, the text
 * watcher and the cancel button all toggle the same set of panels, with isCity telling the watcher
 * which panel the typed text belongs to.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.ReceptlistAdapter;
import com.norsanor.agencymanager.adapter.SSAdapter;
import com.norsanor.agencymanager.adapter.SearchHistoryAdapter;
import com.norsanor.agencymanager.adapter.SearchLocationAdapter;
import com.norsanor.agencymanager.adapter.SortAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.bean.CityModel;
import com.norsanor.agencymanager.bean.SQBean;
import com.norsanor.agencymanager.bean.SearcheAddressModel;
import com.norsanor.agencymanager.bean.SortModel;
import com.norsanor.agencymanager.db.searchdb.HistoryDataBaseInfo;
import com.norsanor.agencymanager.db.searchdb.HistoryEntity;
import com.norsanor.agencymanager.dialog.CurrencyDialog;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.parser.CharacterParser;
import com.norsanor.agencymanager.utils.PinyinComparator;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.SideBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lets the user pick an address. When loction is 0 it returns code 0 with a serialized SQBean
 * under "bean"; otherwise it returns RESULT_OK with "LAT", "LON" and "ADDRESS"
 * extras. Code 0 equals Activity.RESULT_CANCELED, so a caller in mode 0 must read the data even
 * though the code reads as cancelled.
 */
public class SearchAddressActivity extends BaseActivity implements
        AMapLocationListener {
    /**
     * City list adapter; it stays null until getCityList gets a successful response, and
     * filterData and the side bar listener return early while it is null.
     */
    private SortAdapter adapter;
    private HistoryDataBaseInfo historyDataBaseInfo;
    private CharacterParser characterParser;
    private ListView country_lvcountry;
    private TextView dialog, location_tv;
    private SideBar sidrbar;
    /**
     * Full city list sorted by pinyin; filterData always filters from this list, so a narrowed
     * view can be widened again.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private TextView search_tv, again_location, recept_address1;
    private CheckBox search_cb;

    private ImageView title_return, history_del, search_x;
    private TextView title_add;
    private EditText search_et;
    private ListView search_history_list, search_list;
    private LinearLayout city_ll;
    LinearLayout his_ll;
    private TextView search_now_city, search_history_tv;
    TextView recept_address;
    /**
     * 1 while the city checkbox is checked (typing filters the city list), 0 otherwise (typing is
     * an address query); EditextChangeListen branches on it and it starts at 0.
     */
    private int isCity;
    private ImageView location_title_img;
    RelativeLayout location_again;
    private SSAdapter ssAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Backing list of the history adapter; it is refilled from the history store when the field is
     * cleared and emptied when history is deleted.
     */
    List<HistoryEntity> showEntities;
    AlertDialog dialog_del;
    private SharePrefHelper mSh;
    CurrencyDialog currencyDialog;

    public AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption;
    /**
     * String forms of the last successful fix; both stay null until the first fix, and the
     * location label click returns whatever they hold.
     */
    private String mLatitude;
    private String mLontitude;
    List<HistoryEntity> list;
    private String address;
    private String city;
    private SearchLocationAdapter locationAdapter;
    ReceptlistAdapter recept_adapter;
    ListView recept_list;
    /**
     * Mode flag that defaults to 1; only the value 0 changes behaviour, switching the result to
     * SQBean objects and the bottom list to the areas passed in "LIST".
     */
    private int loction = 1;
    /**
     * Saved addresses from getAddressList; in any mode other than 0, recept_list clicks index this
     * list by row position.
     */
    List<AddressBean> myList;
    /**
     * Areas passed in under "LIST"; in mode 0 recept_list shows them and clicks index this list by
     * row position.
     */
    ArrayList<SQBean> sqList;
    /**
     * City names collected from the server; getCityList appends to it and then converts it to the
     * array fed to filledData.
     */
    private List<String> cityList = new ArrayList<String>();
    /**
     * Makes only the first fix after a start or a relocate update the label; the handler clears
     * it.
     */
    private boolean isFirst = true;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_searchaddress);
        StatusBarCompat.initSystemBar(this, R.color.white);
        // Shared helpers used by filledData, filterData and the history listeners later on.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        historyDataBaseInfo = HistoryDataBaseInfo.getInstance(this);
        showEntities = new ArrayList<HistoryEntity>();
        mSh = SharePrefHelper.getInstance();
    }

    @Override
    public void initView() {
        // The extra is read only when present, so without it the mode keeps its default of 1.
        if (getIntent().hasExtra("loction")) {
            loction = getIntent().getIntExtra("loction", 1);
        }
        // Location starts before the views are looked up; this is fine because the label is only
        // written in mHandler, which runs on the main thread after initView has returned.
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(this);
        initLocation1();
        // Created with no data; dealLogicAfterInitView attaches it and fills it from sqList in
        // mode 0.
        locationAdapter = new SearchLocationAdapter(this, null);
        title_return = (ImageView) findViewById(R.id.title_return);//返回键
        title_return.setImageDrawable(ContextCompat.getDrawable(SearchAddressActivity.this, R.drawable.return_black));
        title_return.setOnClickListener(this);
        title_add = (TextView) findViewById(R.id.title_add);
        title_add.setOnClickListener(this);//添加新地址

        search_cb = (CheckBox) findViewById(R.id.search_cb);
        search_et = (EditText) findViewById(R.id.search_et); //输入框
        recept_address1 = (TextView) findViewById(R.id.recept_address1);
        location_tv = (TextView) findViewById(R.id.location_textview);//定位地址的显示
        location_tv.setOnClickListener(this);
        search_et.addTextChangedListener(new EditextChangeListen());
        // On focus, hides the saved-address panel and shows history only when at least one entry
        // exists; on blur, restores the second address heading and hides history.
        search_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    recept_list.setVisibility(View.GONE);
                    recept_address.setVisibility(View.GONE);
                    recept_address1.setVisibility(View.GONE);
                    location_again.setVisibility(View.GONE);
                    if (showEntities != null && showEntities.size() > 0) {
                        search_history_list.setVisibility(View.VISIBLE);
                        history_del.setVisibility(View.VISIBLE);//清空历史记录
                        search_history_tv.setVisibility(View.VISIBLE);
                        his_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    recept_address1.setVisibility(View.VISIBLE);
                    his_ll.setVisibility(View.GONE);
                    search_history_tv.setVisibility(View.GONE);
                    history_del.setVisibility(View.GONE);//清空历史记录
                    search_history_list.setVisibility(View.GONE);
                }
            }
        });
        // Enter only hides the keyboard and runs search(), which just warns on empty input;
        // returning false lets the key continue to the editor, and the query itself is sent by the
        // editor action listener below.
        search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 判断是否是回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
        // Adding a new address is hidden in mode 0, where the list holds areas rather than saved
        // addresses.
        if (loction == 0) {
            title_add.setVisibility(View.GONE);
        }
        // 输入框
        search_x = (ImageView) findViewById(R.id.search_x);
        search_x.setOnClickListener(this);
        search_tv = (TextView) findViewById(R.id.search_tv);
        search_tv.setOnClickListener(this);//取消
        search_history_tv = (TextView) findViewById(R.id.search_history_tv);//搜索历史标识
        search_history_list = (ListView) findViewById(R.id.search_history_list);//搜索历史内容
        search_list = (ListView) findViewById(R.id.search_list);//搜索单点点击时弹出listview搜索返回列表。
        history_del = (ImageView) findViewById(R.id.history_del);//清空历史记录图标
        history_del.setOnClickListener(this);
        city_ll = (LinearLayout) findViewById(R.id.city_ll);
        search_now_city = (TextView) findViewById(R.id.search_now_city);//当前城市
        again_location = (TextView) findViewById(R.id.again_location);//再次定位
        again_location.setOnClickListener(this);
        sidrbar = (SideBar) findViewById(R.id.sidrbar);//右侧按码表A B C
        dialog = (TextView) findViewById(R.id.dialog);//对话框弹出显示正在点击的字母
        country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);//选择城市搜索
        // Picking a city copies its name into the checkbox label and unchecks it; the checked
        // listener then returns to address mode, and that label becomes the city argument of
        // gdSearch.
        country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                search_cb.setText(((SortModel) adapter.getItem(position)).getName());
                search_cb.setChecked(false);
            }
        });
        // Checking shows the city picker and history and hides search results; unchecking does the
        // reverse.
        search_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCity = 1;
                    search_list.setVisibility(View.GONE);
                    city_ll.setVisibility(View.VISIBLE);
                    search_history_tv.setVisibility(View.VISIBLE);//搜索历史标识
                    search_history_list.setVisibility(View.VISIBLE);//搜索历史内容
                } else {
                    isCity = 0;
                    search_list.setVisibility(View.VISIBLE);
                    city_ll.setVisibility(View.GONE);
                    search_history_tv.setVisibility(View.GONE);
                    search_history_list.setVisibility(View.GONE);
                }
            }
        });

        recept_list = (ListView) findViewById(R.id.recept_list);
        recept_address = (TextView) findViewById(R.id.recept_address);
        his_ll = (LinearLayout) findViewById(R.id.his_ll);
        ssAdapter = new SSAdapter(SearchAddressActivity.this, null);
        location_again = (RelativeLayout) findViewById(R.id.location_again);
        list = new ArrayList<HistoryEntity>();
        // Starts the city list request; until it answers, adapter stays null.
        getCityList();
        // On the keyboard's search action, rejects empty input, records the text in history unless
        // an entry with the same content already exists, then queries the server with the checkbox
        // label as city. For example, with history "a" and "b", searching "b" adds nothing but
        // still runs the query. Returning true consumes the action.
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search_path = search_et.getText().toString();
                    if (StringUtil.isNullOrEmpty(search_path)) {
                        Toast.makeText(SearchAddressActivity.this, "请输入你要搜索的地址", Toast.LENGTH_SHORT).show();
                    } else {
                        if (historyDataBaseInfo.queryEntit() != null && historyDataBaseInfo.queryEntit().size() > 0) {
                            List<String> contents = new ArrayList<String>();
                            for (int i = 0; i < historyDataBaseInfo.queryEntit().size(); i++) {
                                contents.add(historyDataBaseInfo.queryEntit().get(i).content);
                            }
                            if (!contents.contains(search_et.getText().toString())) {
                                // The new entry's first argument is the current row count, so
                                // entries are numbered in insertion order starting from 0.
                                historyDataBaseInfo.addHistoryName(historyDataBaseInfo.queryEntit().size(), search_et.getText().toString(), "", "");
                            }
                        } else {
                            historyDataBaseInfo.addHistoryName(historyDataBaseInfo.queryEntit().size(), search_et.getText().toString(), "", "");
                        }
                        gdSearch(search_path, search_cb.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        // Each row is looked up in the source list by position, so the list shown by the adapter
        // has to keep the same order as sqList or myList.
        recept_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (loction == 0) {
                    SQBean bean = sqList.get(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    // The result has to be set before finish() for the caller to receive the bean.
                    setResult(0, intent);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("LAT", myList.get(position).latitude);
                    intent.putExtra("LON", myList.get(position).longtitude);
                    intent.putExtra("ADDRESS", myList.get(position).locaddress);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // The heading over the bottom list is shown only when a non-empty list was passed in.
        if (getIntent().hasExtra("LIST")) {
            sqList = getIntent().getParcelableArrayListExtra("LIST");
            if (sqList != null) {
                if (sqList.size() <= 0) {
                    recept_address.setVisibility(View.GONE);
                } else {
                    recept_address.setVisibility(View.VISIBLE);
                }
            } else {
                recept_address.setVisibility(View.GONE);
            }
        }
        // Saved addresses are requested in every mode; the response fills recept_adapter, which is
        // only attached to the list when the mode is not 0.
        getAddressList();
        // History is loaded once here; after this, only the text watcher (on a cleared field) and
        // the delete dialog change showEntities.
        if (historyDataBaseInfo.queryEntit() != null && historyDataBaseInfo.queryEntit().size() > 0) {
            showEntities.addAll(historyDataBaseInfo.queryEntit());
        }
        searchHistoryAdapter = new SearchHistoryAdapter(this, showEntities);
        search_history_list.setAdapter(searchHistoryAdapter);
        search_history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a history entry only fills the field, which fires the text watcher; a
                // new query still needs the search action.
                search_et.setText(showEntities.get(position).content);
            }
        });

        search_list.setAdapter(ssAdapter);
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // model.location is "longitude,latitude", so sz[0] is longitude and sz[1]
                // latitude; for "116.40,39.90" the result gets LAT 39.90 and LON 116.40. Mode 0
                // parses both to double for the SQBean and takes the city from the checkbox label;
                // the other mode passes the strings as they are and joins district and name into
                // ADDRESS.
                SearcheAddressModel model = (SearcheAddressModel) ssAdapter
                        .getItem(position);
                String location = model.location;        //经度,纬度
                String[] sz = location.split(",");
                if (loction == 0) {
                    SQBean bean = new SQBean();
                    bean.lat = Double.parseDouble(sz[1]);
                    bean.lon = Double.parseDouble(sz[0]);
                    bean.address = model.name;
                    bean.city = search_cb.getText().toString();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setResult(0, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("LAT", sz[1]);
                    intent.putExtra("LON", sz[0]);
                    intent.putExtra("ADDRESS", model.district + model.name);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        // The side bar shows the touched letter in this view and scrolls the city list to the
        // first city in that letter's section; -1 means no city has that letter, so the list stays
        // where it is.
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                if (adapter == null) {
                    return;
                }
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    country_lvcountry.setSelection(position);
                }
            }
        });

        // In mode 0 the bottom list shows the areas from the intent; otherwise it shows saved
        // addresses from the server under the other heading.
        recept_adapter = new ReceptlistAdapter(this, null);
        if (loction == 0) {
            recept_list.setAdapter(locationAdapter);
            locationAdapter.addList(sqList);
            recept_address.setText("附近商圈");
        } else {
            recept_list.setAdapter(recept_adapter);
            recept_address.setText("收货地址");
        }


    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                // Back returns code 0 with an SQBean whose address is set to fixed text in every
                // mode, so a caller reading "bean" sees that text rather than a picked place.
                SQBean bean = new SQBean();
                bean.address = "返回";
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(0, intent);
                finish();
                break;
            // Cancel puts back the saved-address panel and clears the field; clearing fires the
            // text watcher, which runs its empty-text branch.
            case R.id.search_tv:
                city_ll.setVisibility(View.GONE);
                search_history_tv.setVisibility(View.GONE);//搜索历史标识
                search_history_list.setVisibility(View.GONE);//搜索历史内容
                his_ll.setVisibility(View.GONE);
                location_again.setVisibility(View.VISIBLE);
                recept_list.setVisibility(View.VISIBLE);
                recept_address.setVisibility(View.VISIBLE);
                search_list.setVisibility(View.GONE);
                search_et.setText("");
                break;
            case R.id.title_add:
                // The button is disabled until onResume re-enables it, so repeated taps cannot
                // open the next screen more than once before returning.
                title_add.setClickable(false);
                // Without a login the user is sent to the login screen instead of the add-address
                // screen.
                if (mSh.getLoginSuccess()) {
                    Intent intent1 = new Intent(this, AddAddressActivity.class);
                    intent1.putExtra("isFirst", "100");
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                //添加新地址

                break;
            case R.id.history_del:
                showDialog();

                break;
            case R.id.search_x:
                search_et.setText("");
                break;
            // Returns the last fix, with CITY added, which no other result path sets; before the
            // first successful fix all four extras are null.
            case R.id.location_textview:
                Intent intent2 = new Intent();
                intent2.putExtra("LAT", mLatitude);
                intent2.putExtra("LON", mLontitude);
                intent2.putExtra("ADDRESS", address);
                intent2.putExtra("CITY", city);
                setResult(RESULT_OK, intent2);
                finish();
                break;
            // Stops the client before restarting it, so the new options apply to a fresh request.
            // The progress dialog is dismissed by mHandler when the fix arrives, or on an error.
            case R.id.again_location:
                // Resetting isFirst lets the next fix reach the handler again and rewrite the
                // label.
                isFirst = true;
                mlocationClient.stopLocation();
                initLocation1();
                showProgressDialog("正在获取地址。。。");
                break;
            default:
                break;
        }
    }

    /**
     * Builds one SortModel per name, with the upper-cased first letter of its pinyin as the
     * section letter, or "#" when that letter is not A to Z. For example, a name whose pinyin
     * starts "bei" gets "B", and one whose pinyin starts with a digit gets "#".
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * An empty filter shows the full list again; otherwise it keeps names that contain the filter
     * text or whose pinyin starts with it, then re-sorts and pushes the result to the adapter.
     * Since adapter is only created after SourceDateList is set, the early null check also
     * protects the loop.
     */
    private void filterData(String filterStr) {
        if (adapter == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            // In this branch the local refers to SourceDateList itself, so the sort below reorders
            // the source list in place, which is already in pinyin order.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Keeps the panels in step with the text: in city mode it filters the city list, and in
     * address mode it switches between history (empty text) and the clear and cancel buttons (any
     * text).
     */
    class EditextChangeListen implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Values of isCity other than 0 and 1 leave the panels unchanged.
            switch (isCity) {
                case 1:// 搜索城市
                    filterData(s.toString());
                    if (s != null) {
                        if (s.length() > 0) {
                            search_x.setVisibility(View.VISIBLE);
                            search_tv.setVisibility(View.VISIBLE);
                            search_list.setVisibility(View.VISIBLE);
                            search_history_tv.setVisibility(View.GONE);//搜索历史标识
                        } else {
                            search_x.setVisibility(View.GONE);
                            search_tv.setVisibility(View.GONE);
                            search_list.setVisibility(View.GONE);
                            search_history_tv.setVisibility(View.VISIBLE);//搜索历史标识
                            search_history_list.setVisibility(View.VISIBLE);//搜索历史内容
                        }
                    } else {
                        search_x.setVisibility(View.GONE);
                        search_tv.setVisibility(View.GONE);
                        search_list.setVisibility(View.GONE);
                        search_history_tv.setVisibility(View.VISIBLE);//搜索历史标识
                        search_history_list.setVisibility(View.VISIBLE);//搜索历史内容
                    }
                    break;
                // Non-empty text hides history and results; the results list only appears once
                // gdSearch gets a response.
                case 0:// 搜索地址

                    if (s != null) {
                        if (s.length() > 0) {
                            search_x.setVisibility(View.VISIBLE);
                            search_tv.setVisibility(View.VISIBLE);
                            search_list.setVisibility(View.GONE);
                            search_history_tv.setVisibility(View.GONE);//搜索历史标识
                            search_history_list.setVisibility(View.GONE);//搜索历史内容
                            history_del.setVisibility(View.GONE);//清空历史记录

                        } else {
                            search_x.setVisibility(View.GONE);
                            search_tv.setVisibility(View.GONE);
                            search_list.setVisibility(View.GONE);
                            search_history_tv.setVisibility(View.VISIBLE);//搜索历史标识
                            search_history_list.setVisibility(View.VISIBLE);//搜索历史内容
                            // An empty field reloads history from the store each time, so entries
                            // added by the search action show up here without reopening the
                            // screen.
                            if (historyDataBaseInfo.queryEntit() != null) {
                                showEntities.clear();
                                showEntities.addAll(historyDataBaseInfo.queryEntit());
                                search_history_tv.setVisibility(View.VISIBLE);//搜索历史标识
                                search_history_list.setVisibility(View.VISIBLE);//搜索历史内容
                                history_del.setVisibility(View.VISIBLE);//清空历史记录
                                searchHistoryAdapter.notifyDataSetChanged();
                            } else {
                                search_history_tv.setVisibility(View.GONE);//搜索历史标识
                                search_history_list.setVisibility(View.GONE);//搜索历史内容
                                history_del.setVisibility(View.GONE);//清空历史记录
                            }
                        }
                    } else {
                        search_x.setVisibility(View.GONE);
                        search_tv.setVisibility(View.GONE);
                        search_list.setVisibility(View.GONE);
                        search_history_tv.setVisibility(View.VISIBLE);//搜索历史标识
                        search_history_list.setVisibility(View.VISIBLE);//搜索历史内容
                    }
                    break;
                default:

                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (isCity == 0) {// 搜索地址
                if (s != null) {
                    s.length();
                }
            }
        }
    }

    /**
     * On a positive return value, collects city names, adds their pinyin letters, sorts them and
     * attaches a new adapter; a failure or a non-positive value leaves adapter null, so filtering
     * and the side bar do nothing.
     */
    public void getCityList() {
        SdjNetWorkManager.getCityList(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg != null && msg.getRetValue() > 0) {
                    List<CityModel> myList = (List<CityModel>) msg.getData();
                    for (int i = 0; i < myList.size(); i++) {
                        cityList.add(myList.get(i).areaname);
                    }
                    String[] dateArr = cityList.toArray(new String[cityList.size()]);
                    SourceDateList = filledData(dateArr);
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new SortAdapter(SearchAddressActivity.this, SourceDateList);
                    country_lvcountry.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * Only warns when the text is empty or blank; it sends no request.
     */
    public void search() {
        if (TextUtils.isEmpty(search_et.getText().toString().trim())) {
            showToast("输入框为空，请输入");
        }
    }


    /**
     * Asks before deleting all history. On confirm, the store and showEntities are cleared before
     * the adapter is told to redraw.
     */
    public void showDialog() {
        dialog_del = new AlertDialog.Builder(this).create();
        View dialog_view = View.inflate(this, R.layout.dialog_del, null);
        ((TextView) dialog_view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_del.dismiss();
            }
        });
        ((TextView) dialog_view.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyDataBaseInfo.clearDataBase();
                showEntities.clear();
                dialog_del.dismiss();
                searchHistoryAdapter.notifyDataSetChanged();
            }
        });

        dialog_del.show();

        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own layout when first shown and would replace a view set earlier.
        dialog_del.getWindow().setContentView(dialog_view);
    }


    /**
     * Queries the server for matches to the typed text within cityName. A null body or a failed
     * call shows the network error toast; otherwise the previous results are replaced and the
     * results list is shown. The return value is not checked on this path.
     */
    public void gdSearch(String tips, String cityName) {
        SdjNetWorkManager.searcheAddress(tips, cityName, new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("网络异常，请稍后重试");
                    return;
                }
                List<SearcheAddressModel> myList = (List<SearcheAddressModel>) msg.getData();
                recept_address1.setVisibility(View.GONE);
                search_list.setVisibility(View.VISIBLE);
                ssAdapter.clear();
                ssAdapter.addList(myList);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("网络异常，请稍后重试");
            }
        });
    }


    /**
     * Sets up high-accuracy mode with repeating fixes about every 2000 ms; updates keep coming
     * until mHandler or onDestroy calls stopLocation.
     */
    public void initLocation1() {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * On success, stores the city, address and coordinates in fields and preferences. Errors are
     * logged and close the progress dialog; the fields keep their previous values.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();// 获取纬度
                amapLocation.getLongitude();// 获取经度
                amapLocation.getAccuracy();// 获取精度信息
                city = amapLocation.getCity();//城市信息
                address = amapLocation.getAddress();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);// 定位时间
                // Every successful fix is written to preferences, even ones that arrive after the
                // label has been set.
                mSh.setLocation(address);
                mLatitude = String.valueOf(amapLocation.getLatitude());
                mLontitude = String.valueOf(amapLocation.getLongitude());
                mSh.setLatitude(mLatitude);
                mSh.setLontitude(mLontitude);
                // Only a fix that arrives while isFirst is true asks the handler to update the
                // label and stop updates.
                if (isFirst) {
                    mHandler.sendEmptyMessage(0);
                }
                Log.d("a======wei=======j", address + "====" + mLatitude + "=========" + mLontitude);
            } else {
                // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.d("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // On failure the progress dialog closes, but updates keep running until a later
                // fix succeeds or the screen is destroyed.
                dismissProgressDialog();
            }
        }
    }

    /**
     * Runs on the main thread, where it closes the progress dialog and stops location for every
     * message. Message 0 shows the last address and clears isFirst; message 1 only clears isFirst.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            mlocationClient.stopLocation();
            switch (msg.what) {
                case 0:
                    mSh.setLocation(address);
                    isFirst = false;
                    location_tv.setText(address);
                    break;
                case 1:
                    isFirst = false;
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * On a positive return value, sets the heading's visibility from the list size and refills the
     * saved-address adapter; on a non-positive value, hides the heading and shows the server's
     * message. A failed call changes nothing.
     */
    public void getAddressList() {
        SdjNetWorkManager.getAddressList(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                if (msg.getRetValue() > 0) {
                    myList = (List<AddressBean>) msg.getData();
                    if (myList != null) {
                        if (myList.size() <= 0) {
                            recept_address.setVisibility(View.GONE);
                        } else {
                            recept_address.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recept_address.setVisibility(View.GONE);
                    }
                    recept_adapter.clear();
                    recept_adapter.addList(myList);
                } else {
                    recept_address.setVisibility(View.GONE);
                    showToast(msg.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * Turns the add button back on after the click handler disabled it, then checks whether the
     * one-time dialog is due.
     */
    @Override
    public void onResume() {
        super.onResume();
        title_add.setClickable(true);
        showTC();
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are removed first, so handleMessage cannot touch views or the
        // client after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The dialog appears only when the "TC" preference is "1" and the show-once flag is still set;
     * clearing the flag right after means later resumes skip it.
     */
    private void showTC() {
        if (mSh.getTC().equals("1")) {
            if (mSh.getShowOnce()) {
                currencyDialog = new CurrencyDialog.Builder(this)
                        .setContentView(R.layout.tc_dialog_layout)
                        .setAnimation(R.style.dialog_from_top)
                        .setOnClickListener(R.id.tc_del, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currencyDialog.dismiss();
                            }
                        })
                        .fromTop(dp2px(this, 155))
                        .showDialog();
                mSh.setShowOnce(false);
            }
        }
    }

    /**
     * Converts dp to pixels using the screen density and rounds to the nearest pixel by adding 0.5
     * before truncating; for example, 155 dp at density 1.5 gives 232.5 + 0.5 = 233.
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
