/*
 * Shows one shop's goods in three parts: a category list on the left, a paged goods list with
 * pull-to-refresh on the right, and a cart bar at the bottom with a total, a unit count and a
 * checkout button. initView reads the intent extras and calls getShopList. Its result fills the
 * categories, builds the type and sort popups, shows the shop header through showShopInfo and
 * posts to mHandler. After 500 ms mHandler calls smoothScrollPull on the goods list, whose refresh
 * listeners load pages through getStoreDetail1. Picking a category, a type or a sort changes catid
 * or softid and posts to mHandler again. The cart figures live in showSumPrice and car;
 * showShopInfo rebuilds them from the CarInfoDao rows for the shop, and the adapter callbacks
 * onWork and onChange adjust them in between.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.CarInfoDao;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.bean.DataBaseEntity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask.OnCompleteListener;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.framwork.utils.UIUtils;
import com.norsanor.agencymanager.framwork.utils.WhetherLogin;
import com.norsanor.agencymanager.ui.adapter.MyRightAdapter;
import com.norsanor.agencymanager.ui.adapter.PopCarAdapter;
import com.norsanor.agencymanager.ui.adapter.ShopLeftAdapter;
import com.norsanor.agencymanager.ui.adapter.StorePjListAdapter;
import com.norsanor.agencymanager.ui.bean.CatListModel;
import com.norsanor.agencymanager.ui.bean.ChildModel;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.GoodItemResponse;
import com.norsanor.agencymanager.ui.bean.GoodsSoftChild;
import com.norsanor.agencymanager.ui.bean.ShopSJModel;
import com.norsanor.agencymanager.ui.bean.StoreDetailModel;
import com.norsanor.agencymanager.ui.bean.StoreOrderList;
import com.norsanor.agencymanager.ui.bean.StoreOrderListData;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.norsanor.agencymanager.ui.popupwindow.CarListPopupWindow;
import com.norsanor.agencymanager.ui.popupwindow.MySoftPopupWindow;
import com.norsanor.agencymanager.ui.popupwindow.MySoftPopupWindow.OnSoftClickListener;
import com.norsanor.agencymanager.ui.popupwindow.MyTypePopupWindow;
import com.norsanor.agencymanager.ui.popupwindow.MyTypePopupWindow.OnTypeClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The implemented listener interfaces send goods taps, cart add and remove events, and type and
 * sort picks back into this activity, so the adapters and popups are built with this activity as
 * their listener.
 */
public class ShopSJCommidListActivity extends BaseActivity implements MyRightAdapter.OnItemBtnClickListener, PopCarAdapter.OnCarBtnClickListener, MyRightAdapter.OnBtnClickListener1, OnItemClickListener, OnTypeClickListener,
		OnSoftClickListener {
	private ListView left_listView;
	LayoutInflater inflater;
	private CarListPopupWindow carListPopupWindow;
	private ImageView store_title_bt, img_shop_head, img_search;
	private ShopLeftAdapter adapter;
	private MyRightAdapter rightAdapter;
	private TextView tv_title, tv_shop_name, tv_gm_button, tv_addCar_button, tv_shop_num, tv_goods_money, tv_start_price, tv_ps_price, tv_bottom_stary_price, tv_main_score, tv_store, tv_pj, tv_shop_all ,tv_remind;
	/**
	 * id is the shop id from the "ID" extra and goes into every request; catid is the category
	 * sent with goods requests; juli comes from "DISTANCE" and must parse as a double; hc is the
	 * review filter, "1" or "", and stays null until store_pj_cb is first toggled.
	 */
	private String id, catid, juli = "0", sdTime = "" ,hc;
	/**
	 * index and section are both set to the tapped left position; mHandler uses index to find that
	 * row again and highlight it.
	 */
	private int index, section, lastNum;
	/**
	 * isLoading guards goods paging and isLoading1 guards review paging; each is set before a
	 * request and cleared in its callback, so a load-more that arrives meanwhile is dropped, while
	 * a refresh still goes through.
	 */
	private boolean isLoading, isLoading1;
	/**
	 * startPrice and psPrice are parsed from the shop's strings in showShopInfo; showSumPrice is
	 * the goods total without the delivery fee, and the bar shows it plus psPrice.
	 */
	private double psPrice, startPrice, showSumPrice;
	private ListView rightListView;
	private PullToRefreshListView right_listview;
	private RelativeLayout relative1;
	EmptyLayout emptyLayout;
	/**
	 * isScroll is false while a finger drags the goods list, so the header linear1 is only shown
	 * or hidden when the list moves without touch or comes to rest.
	 */
	private boolean isScroll = true,flag ;
	private LinearLayout linear1, linear3, tv_shop,tv_pj_btn,tv_store_btn;
	private PopupWindow mPwStore,mPJStore;
	private View v_shop,v_pj,v_store;
	private CarInfoDao infoData;
	/**
	 * car is the unit count summed by showShopInfo; carNum keeps the adapter's count from the last
	 * add or remove.
	 */
	private int car , carNum;
	private int soft;
	/**
	 * Comes from the "JL" extra and is shown as the first part of tv_shop_name; "999" is used when
	 * the extra is absent.
	 */
	private String distance = "999";
	MySoftPopupWindow softPopupWindow;
	private SharedPrefHelper mSh;
	/**
	 * Request code for the goods detail and order screens; onActivityResult does not check it and
	 * refreshes for every result.
	 */
	private static final int DETAIL_CODE = 234;
	private LinearLayout linear_choice;
	private List<TextView> tvs;
	private CheckBox rb_sj_type,rb_sj_sort;// 可选类型
	private List<ImageView> jians;
	private List<CatListModel> leftStr;
	private List<String> leftName;
	private ShopSJModel shop;
	List<GoodItem> rightStr;
	MyTypePopupWindow typePopupWindow;
	private List<ChildModel> types;
	private List<GoodsSoftChild> softs;
	/**
	 * strs and ids are parallel: entry i has label strs[i] and sort value ids[i]. initView copies
	 * them into softs, and the saved sort index is used to index softs, so it must lie in 0 to 3.
	 */
	private String[] strs = new String[] { "综合排序", "销量最高","价格最低", "价格最高" };
	private String[] ids = new String[] { "0", "1", "2", "3" };
	ImageView img1, img2, img3, img4, img5,img11, img22, img33, img44, img55,img_1, img_2, img_3, img_4, img_5;
	 double serviceScore;
	 double sumScore;
	TextView tv_pj_score,tv_service_score,tv_main_score1;
	StorePjListAdapter sPjAdapter;
	PullToRefreshListView mPlv ;
	Map<String, Integer> entities1 ;
	/**
	 * Defaults to "0", the first sort entry, until initView restores the saved sort or a sort is
	 * picked.
	 */
	private String softid = "0";
	private boolean isGetLei;
	/**
	 * isFinish is set to true on the two back paths and set to false by the tab clicks and by the
	 * popups' handlers.
	 */
	private boolean isAdd, isFinish;
	CheckBox store_pj_cb ;
	int cb_i = 0;
	private boolean isFirst = true;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_shop_list);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// isLoaded lets the delayed mHandler runnable work again after a return to this screen;
		// isGetLei is true only when the popups exist, so the type and sort buttons do nothing
		// until the category list has arrived.
		isLoaded = true ;
		isGetLei = typePopupWindow != null;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// softs is filled here from strs and ids, before the saved sort is read from it further
		// down.
		types = new ArrayList<>();
		softs = new ArrayList<>();
		infoData = CarInfoDao.getInstance(this);
		jians = new ArrayList<>();
		for (int i = 0; i < strs.length; i++) {
			GoodsSoftChild softChild = new GoodsSoftChild();
			softChild.name = strs[i];
			softChild.soft = ids[i];
			softs.add(softChild);
		}
		inflater = LayoutInflater.from(this);
		linear_choice = (LinearLayout) findViewById(R.id.linear_choice);
		emptyLayout = (EmptyLayout) inflater.inflate(R.layout.view_empty, null);
		 mPwStore = new PopupWindow(this) ;
		 mPJStore = new PopupWindow(this) ;
		tv_shop = (LinearLayout) findViewById(R.id.tv_shop);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		rb_sj_type = (CheckBox) findViewById(R.id.rb_sj_type);
		rb_sj_sort = (CheckBox) findViewById(R.id.rb_sj_sort);
		
		tv_pj_btn = (LinearLayout) findViewById(R.id.tv_pj_btn);
		tv_store_btn = (LinearLayout) findViewById(R.id.tv_store_btn);
		tv_shop_all = (TextView)findViewById(R.id.tv_shop_all); 
		tv_pj = (TextView)findViewById(R.id.tv_pj); 
		tv_store = (TextView)findViewById(R.id.tv_store);
		v_shop = findViewById(R.id.v_shop);
		v_pj = findViewById(R.id.v_pj);
		v_store = findViewById(R.id.v_store);
		tv_shop_all.setOnClickListener(this);
		tv_pj.setOnClickListener(this);
		tv_store.setOnClickListener(this);
		
		tvs = new ArrayList<>();
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		tv_start_price = (TextView) findViewById(R.id.tv_start_price);
		tv_ps_price = (TextView) findViewById(R.id.tv_ps_price);
		tv_bottom_stary_price = (TextView) findViewById(R.id.tv_bottom_stary_price);
		// parseDouble throws if the extra is not a number; with no extra juli stays "0". tv_remind
		// is shown only when juli is 1000 or more, so "1500" shows it and "999.5" hides it.
		if (getIntent().hasExtra("DISTANCE")) {
			juli = getIntent().getStringExtra("DISTANCE");
		}
		if (getIntent().hasExtra("JL")) {
			distance = getIntent().getStringExtra("JL");
		}
		if (Double.parseDouble(juli)<1000) {
			tv_remind.setVisibility(View.GONE);
		}else {
			tv_remind.setVisibility(View.VISIBLE);
		}
		// A missing "TIME" extra becomes "", which makes showShopInfo show its default delivery
		// time.
		sdTime = getIntent().getStringExtra("TIME") == null ? "" : getIntent().getStringExtra("TIME");
		tv_main_score = (TextView) findViewById(R.id.tv_main_score);
		id = getIntent().getStringExtra("ID");
		leftStr = new ArrayList<>();
		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.VISIBLE);
		img_search.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		leftName = new ArrayList<String>();
		img_shop_head = (ImageView) findViewById(R.id.img_shop_head);
		
		// The header image opens a full view only after the shop has loaded, because the path
		// comes from shop.headPic.
		img_shop_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shop != null) {
					Intent intent = new Intent(ShopSJCommidListActivity.this,ShowHeadActivity.class);
					intent.putExtra("PATH", shop.headPic);
					startActivity(intent);
				}
			}
		});
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);
		tv_gm_button.setOnClickListener(this);
		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		relative1.setOnClickListener(this);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear1.setOnClickListener(this);
		tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
		tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
		tv_addCar_button = (TextView) findViewById(R.id.tv_addCar_button);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		rightStr = new ArrayList<>();
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		store_title_bt.setOnClickListener(this);
		// The left adapter starts with a null list; getShopList fills it with addList.
		adapter = new ShopLeftAdapter(this, null);
		View.inflate(this, R.layout.header_item, null);
		right_listview = (PullToRefreshListView) findViewById(R.id.pinnedListView);
		// The header linear1 is hidden once the first visible row index is above 2 and shown again
		// at rows 0 to 2, but only while the finger is not dragging.
		right_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					isScroll = false;
				} else {
					isScroll = true;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem > 2) {
					if (isScroll) {
						linear1.setVisibility(View.GONE);
					}
				} else {
					if (isScroll) {
						linear1.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		rightListView = right_listview.getRefreshableView();
		// Starts in pull-from-start mode; dealLogicAfterInitView changes it to BOTH and sets the
		// adapter.
		right_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		right_listview.setEmptyView(emptyLayout);
		// The goods adapter shares the rightStr list and gets this activity as all of its
		// listeners.
		rightAdapter = new MyRightAdapter(juli, this, this, rightStr, this);
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflator.inflate(R.layout.list_header, null);
		TextView textItem = (TextView) layout.findViewById(R.id.textItem);
		textItem.setText("");
		
		LinearLayout layout1 = (LinearLayout) inflator.inflate(R.layout.list_item1, null);
		mSh = SharedPrefHelper.getInstance1();
		
		// The saved sort index chooses both the label and softid; an index outside 0 to 3 would
		// throw here.
		rb_sj_sort.setText(softs.get(mSh.getSoftNum()).name);
		softid = softs.get(mSh.getSoftNum()).soft;
		
		left_listView = (ListView) findViewById(R.id.left_listview);
		left_listView.setAdapter(adapter);
		// A category tap stores its position and id and clears both filter boxes. It then rebuilds
		// the type popup from that category's children, rebuilds the sort popup and posts to
		// mHandler so the goods reload. A visible child i sits at adapter position i plus the
		// first visible position: with first visible 3 and a tap on 5, child 2 turns white and the
		// rest become transparent.
		left_listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
				index = position;
				types = leftStr.get(position).childs;
				section = position;
				rightAdapter.setSection(section);
				catid = leftStr.get(section).id;
				rb_sj_sort.setChecked(false);
				rb_sj_type.setChecked(false);
				typePopupWindow = new MyTypePopupWindow(ShopSJCommidListActivity.this, ShopSJCommidListActivity.this, leftStr.get(section).childs, ShopSJCommidListActivity.this);
				softPopupWindow = new MySoftPopupWindow(ShopSJCommidListActivity.this, ShopSJCommidListActivity.this, ShopSJCommidListActivity.this.softs, ShopSJCommidListActivity.this);
				mHandler.sendEmptyMessage(0);
				for (int i = 0; i < left_listView.getChildCount(); i++) {
					if (i + left_listView.getFirstVisiblePosition() == position) {
						left_listView.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
					} else {
						left_listView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
					}
				}
			}
		});
		// Loads the shop and its categories; "1" is passed as showgoods, and the goods list loads
		// only after this answer arrives.
		getShopList(id,"1");
	}
	
	/**
	 * 格式化字符串到保留两位小数
	 * @param value
	 * @return
	 */
	public double getNum(double value) {
		// The US symbols make the decimal separator a dot so parseDouble always accepts the text,
		// whatever the device locale. The value is rounded to two places: 3.456 gives "3.46" and
		// so 3.46, 20 gives "20.00" and so 20.0, and 0.5 gives ".50", which parses back to 0.5.
		DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(df.format(value));
	}
	
	@Override
	public void dealLogicAfterInitView() {
		// The goods list pages in both directions. Seeing the last row asks for the next page
		// unless the adapter reports that everything has loaded.
		right_listview.setAdapter(rightAdapter);
		right_listview.setMode(Mode.BOTH);
		right_listview.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:" );
		right_listview.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!rightAdapter.getIsLoadOver()) {
					getStoreDetail1(id, catid, softid, false);
				}
			}
		});
		right_listview.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getStoreDetail1(id, catid, softid, true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getStoreDetail1(id, catid, softid, false);
			}
		});
		// The type and sort boxes exclude each other: checking one unchecks the other. Unchecking
		// either closes both popups if they exist, and each popup's dismiss handler unchecks its
		// own box.
		rb_sj_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rb_sj_sort.setChecked(false);
					rb_sj_type.setTextColor(getResources().getColor(R.color.bar_color));
					showCategory1();
				} else {
					rb_sj_type.setTextColor(getResources().getColor(R.color.check_text_color));
					if(typePopupWindow != null){
						typePopupWindow.dismiss();
						softPopupWindow.dismiss();
					}
				}
			}
		});
		
		rb_sj_sort.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rb_sj_type.setChecked(false);
					rb_sj_sort.setTextColor(getResources().getColor(R.color.bar_color));
					showCategorySoft();
				} else {
					rb_sj_sort.setTextColor(getResources().getColor(R.color.check_text_color));
					if(typePopupWindow != null){
						typePopupWindow.dismiss();
						softPopupWindow.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * 显示购物车弹出框
	 */
	private void showCategory() {
		RotateAnimation rotateAnimation = new RotateAnimation(0F, 90F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(200);
		rotateAnimation.setFillAfter(true);
		// The cart popup is shown at the bottom with a y offset of 85, and the window is dimmed to
		// half alpha while it is open.
		carListPopupWindow.showAtLocation(linear3, Gravity.BOTTOM, 0, 85);
		backgroundAlpha(0.5f);
		// When the cart popup closes, full alpha comes back, the goods rows redraw and the totals
		// are zeroed and then rebuilt from the stored cart through showShopInfo, so edits made in
		// the popup appear in the bar.
		carListPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
				rightAdapter.notifyDataSetChanged();
				showSumPrice = 0;
				car = 0 ;
				showShopInfo(shop);
			}
		});
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClickEvent(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.store_title_bt:
			// Clearing isLoaded makes any mHandler runnable still pending do nothing after the
			// screen closes.
			this.isFinish = true;
			this.isLoaded = false;
			finish();
			break;
		case R.id.relative1:
			if (shop != null) {
				// A new cart popup is built on every tap from the cart rows stored for this shop.
				List<DataBaseEntity> entities = infoData.queryData(shop.id);
				carListPopupWindow = new CarListPopupWindow(this, this, entities, this);
				showCategory();
			}
			break;
		case R.id.tv_gm_button:
			// Without a login the user goes to LoginActivity with TOMAIN false. With a loaded
			// shop, a total below the start price only shows a toast. Otherwise the stored cart
			// rows and the shown total, which already includes the delivery fee, are passed on.
			if (!WhetherLogin.whetherLogin()) {
				// 登录
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("TOMAIN", false);
				startActivity(intent);
			} else {
				if (shop != null) {
					ArrayList<DataBaseEntity> arrayList = (ArrayList<DataBaseEntity>) infoData.queryData(shop.id);
					if (showSumPrice < startPrice) {
						Toast.makeText(this, "低于起送价钱", Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent(ShopSJCommidListActivity.this, AlreadypayOrderDetailActivity.class);
						i.putParcelableArrayListExtra("SHOPENTITY", arrayList);
						i.putExtra("PRICE", tv_goods_money.getText().toString());
						i.putExtra("SHOP", shop.id.toString());
						i.putExtra("PZ", shop.distributionPrice);
						i.putExtra("NAME", shop.name.toString());
						startActivityForResult(i, DETAIL_CODE);
					}
				} else {
					Toast.makeText(this, "该店铺正在铺设中", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.img_search:
			// The search screen gets the shop id, both prices and the name, so it can run its own
			// cart bar.
			if (shop != null) {
				intent = new Intent(this, StoreSearchResutlActivity.class);
				intent.putExtra("SHOPID", shop.id);
				intent.putExtra("STARTPRICE", startPrice);
				intent.putExtra("PSPRICE", psPrice);
				intent.putExtra("NAME", shop.name);
				startActivity(intent);
			}else {
				Toast.makeText(this, "当前店铺没有任何信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_shop_all:
			// Choosing the all-goods tab closes both info popups and restores the all-goods
			// highlight.
			this.isFinish = false;
			mPwStore.dismiss();
			mPJStore.dismiss();
			 tv_pj_btn.setBackgroundResource(R.color.white);
			 tv_store_btn.setBackgroundResource(R.color.white);
			tv_shop_all.setTextColor(getResources().getColor(R.color.bar_color));
			tv_pj.setTextColor(getResources().getColor(R.color.black));
			tv_store.setTextColor(getResources().getColor(R.color.black));
			v_shop.setVisibility(View.VISIBLE);
			v_pj.setVisibility(View.GONE);
			v_store.setVisibility(View.GONE);
				break;
		case R.id.tv_pj:
			// The review tab closes the store popup before opening the review popup; the store tab
			// below does the reverse, so only one is open at a time.
			this.isFinish = false;
			mPwStore.dismiss();
				showPjDetail();
				tv_pj_btn.setBackgroundResource(R.color.white);
				tv_store_btn.setBackgroundResource(R.color.white);
				tv_shop_all.setTextColor(getResources().getColor(R.color.black));
				tv_pj.setTextColor(getResources().getColor(R.color.bar_color));
				tv_store.setTextColor(getResources().getColor(R.color.black));
				v_shop.setVisibility(View.GONE);
				v_pj.setVisibility(View.VISIBLE);
				v_store.setVisibility(View.GONE);
				break;
		case R.id.tv_store:
			this.isFinish = false;
			mPJStore.dismiss();
				showStoreDetail();
				tv_pj_btn.setBackgroundResource(R.color.white);
				tv_store_btn.setBackgroundResource(R.color.white);
				tv_shop_all.setTextColor(getResources().getColor(R.color.black));
				tv_pj.setTextColor(getResources().getColor(R.color.black));
				tv_store.setTextColor(getResources().getColor(R.color.bar_color));
				v_shop.setVisibility(View.GONE);
				v_pj.setVisibility(View.GONE);
				v_store.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * 跳转到商品详情页
	 */
	@Override
	public void onWork(GoodItem entity, int position) {
		// The cart totals are zeroed before the detail screen opens; onActivityResult rebuilds
		// them through showShopInfo when it returns. shop.name needs a loaded shop.
		this.showSumPrice = 0;
		this.car = 0;

		// 携带到详情页
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("ENTITY", entity);
		intent.putExtra("STARTPRICE", startPrice);
		intent.putExtra("PSPRICE", psPrice);
		intent.putExtra("SECTION", section);
		intent.putExtra("POSITION", position);
		intent.putExtra("NAME", shop.name);
		startActivityForResult(intent, DETAIL_CODE);
	}
	
	private static final int BACE_CODE_LIST = 0x100;
	/**
	 * 获取店铺列表
	 */
	public void getShopList(String id,String showgoods) {
		// With no network only a toast is shown. A null result or an empty category list shows the
		// empty view. Otherwise the first category is used for catid and for the type popup, the
		// popups are built, the header is filled, and mHandler starts the first goods load.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			Request1 request = RequestMaker.getInstance().getShopSJList(id,showgoods);
			getNetWorkDate(request, new OnCompleteListener<StoreDetailModel>() {
				@Override
				public void onComplete(StoreDetailModel result,String resultString) {
					if (result!= null) {
						if (result.cat_list != null && result.cat_list.size() > 0) {
							leftStr = result.cat_list ;
							types = result.cat_list.get(0).childs;
							 typePopupWindow = new MyTypePopupWindow(ShopSJCommidListActivity.this, ShopSJCommidListActivity.this, types, ShopSJCommidListActivity.this);
							 softPopupWindow = new MySoftPopupWindow(ShopSJCommidListActivity.this, ShopSJCommidListActivity.this, ShopSJCommidListActivity.this.softs, ShopSJCommidListActivity.this);
							 // Enables the type and sort popups. onResume restores it once the
							 // popups exist.
							 ShopSJCommidListActivity.this.isGetLei = true ;
							 adapter.addList(leftStr);
							 if(result.cat_list != null && result.cat_list.size() > 0){
								 catid = result.cat_list.get(0).id ;
							 }
						
							showShopInfo(result.shop);
							mHandler.sendEmptyMessage(0);
					}else {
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
	 * shop is stored so later handlers can use it, and the totals are rebuilt from the stored cart
	 * as the sum of price times num per row. Rows of 5.0 times 2 and 3.5 times 1 give showSumPrice
	 * 13.5 and car 3; with startPrice 20 and psPrice 4 the bar then shows 17.5 and the button
	 * shows 6.5 still needed.
	 */
	public void showShopInfo(ShopSJModel shop) {
		this.shop = shop;
		this.car = 0;
		this.showSumPrice = 0;
		tv_title.setText(shop.name);
			List<DataBaseEntity> list = infoData.queryData(shop.id);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					ShopSJCommidListActivity.this.showSumPrice += list.get(i).price * list.get(i).num;
					ShopSJCommidListActivity.this.car += list.get(i).num;
				}
			
		}
		// rank, startPrice and distributionPrice are parsed with parseDouble, so a null or
		// non-numeric value throws here. The rank is rounded, so 4.5 shows as 5.
		tv_main_score.setText(Math.round(Double.parseDouble(shop.rank)) + "");
		startPrice = Double.parseDouble(shop.startPrice);
		psPrice = Double.parseDouble(shop.distributionPrice);
		if (showSumPrice > 0) {
			tv_shop_num.setText(car + "");
			tv_goods_money.setText(getNum(showSumPrice + psPrice) + "");
			if (showSumPrice < startPrice) {
				tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("还差" + getNum(startPrice - showSumPrice) + "元");
			}else {
				tv_gm_button.setBackgroundResource(R.color.bar_color);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("去结算");
			}
		} else {
			tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
			tv_gm_button.setTextColor(getResources().getColor(R.color.white));
			tv_shop_num.setText(car + "");
			tv_goods_money.setText("0.0");
			tv_gm_button.setText("￥" + shop.startPrice);
		}
		tv_ps_price.setText(shop.distributionPrice);
		tv_start_price.setText("￥" + shop.startPrice);
		tv_bottom_stary_price.setText("配送费￥" + shop.distributionPrice);
		// The rounded rank turns on that many of the five stars; a value outside 0 to 5 leaves the
		// stars unchanged.
		switch ((int) Math.round(Double.parseDouble(shop.rank))) {
		case 0:
			img1.setImageResource(R.drawable.img_star_no);
			img2.setImageResource(R.drawable.img_star_no);
			img3.setImageResource(R.drawable.img_star_no);
			img4.setImageResource(R.drawable.img_star_no);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 1:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_no);
			img3.setImageResource(R.drawable.img_star_no);
			img4.setImageResource(R.drawable.img_star_no);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 2:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_yes);
			img3.setImageResource(R.drawable.img_star_no);
			img4.setImageResource(R.drawable.img_star_no);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 3:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_yes);
			img3.setImageResource(R.drawable.img_star_yes);
			img4.setImageResource(R.drawable.img_star_no);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 4:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_yes);
			img3.setImageResource(R.drawable.img_star_yes);
			img4.setImageResource(R.drawable.img_star_yes);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 5:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_yes);
			img3.setImageResource(R.drawable.img_star_yes);
			img4.setImageResource(R.drawable.img_star_yes);
			img5.setImageResource(R.drawable.img_star_yes);
			break;
		}
		// The head image loads asynchronously and is cut to a circle before it is shown; a null
		// bitmap leaves the current image in place.
		ImageLoader.getInstance().loadImage(shop.headPic, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (loadedImage != null) {
					Bitmap bitmap = toRoundBitmap(loadedImage);
					img_shop_head.setImageBitmap(bitmap);
				}
			}
		});
		// The default delivery time is used when sdTime is empty.
		tv_shop_name.setText(distance + "/" + (sdTime.equals("")?"30分钟":sdTime) + "送达");
	}

	/**
	 * 把图片变成圆形
	 * 
	 * @param bitmap
	 *            需要修改的图片
	 * @return 圆形图片
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int r;
		// 取宽高中较小的作为边长
		if (width < height) {
			r = width;
		} else {
			r = height;
		}

		// The output keeps the source's full width and height. Only the r-by-r circle in the
		// top-left corner is painted, and the rest stays transparent. For example, a 200x100 image
		// gives r = 100 and its left 100x100 square fills the circle, with the right half left
		// empty.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔无锯齿
		final RectF rectF = new RectF(0, 0, r, r);

		// A rounded rectangle over an r by r square with corner radius r / 2 draws a circle. r / 2
		// is integer division, so r = 101 gives radius 50.
		canvas.drawRoundRect(rectF, r / 2, r / 2, paint);

		// SRC_IN keeps the source pixels only where the circle was already drawn, which masks the
		// bitmap to the circle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The top-left r-by-r square is cut from the source, so a non-square image is cropped,
		// not squeezed, before masking.
		canvas.drawBitmap(bitmap, new Rect(0, 0, r, r), rectF, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的圆

		return output;
	}
	
	/**
	 * 加减商品的回调
	 */
	@Override
	public void onWork(int totalNum, int flag, Map<Integer, TextView> map,
			Map<Integer, ImageView> mapJian) {
		// flag 0 means a unit was added and flag 1 means a unit was removed. The running total
		// moves by the adapter's getLastItemPrice, not by a recount, so it is only as accurate
		// as the deltas the adapter reports.
		switch (flag) {
		case 0:
			showSumPrice += rightAdapter.getLastItemPrice();
			carNum = rightAdapter.getNum();
			 // The button follows the same rule as showShopInfo: below the start price it shows
			 // the amount still needed, otherwise it offers checkout.
			 if (showSumPrice < startPrice) {
				 tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
				 tv_gm_button.setTextColor(getResources().getColor(R.color.white));
					tv_gm_button.setText("还差" +  getNum(startPrice - showSumPrice) + "元");
				}else {
					tv_gm_button.setBackgroundResource(R.color.bar_color);
					tv_gm_button.setTextColor(getResources().getColor(R.color.white));
					tv_gm_button.setText("去结算");
				}
			// linear3 is made visible after an add.
			linear3.setVisibility(View.VISIBLE);
			break;
		case 1:
			showSumPrice -= rightAdapter.getLastItemPrice();
			carNum = rightAdapter.getNum();
			if (showSumPrice < startPrice) {
				tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("还差" +  getNum(startPrice - showSumPrice)  + "元");
			}else {
				tv_gm_button.setBackgroundResource(R.color.bar_color);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("去结算");
			}
			// When the adapter's last item price is not above zero, the button shows the start
			// price instead of the remaining amount.
			if (rightAdapter.getLastItemPrice() <= 0) {
				tv_gm_button.setText("￥"+ shop.startPrice);
			}
			break;
		}
		// The unit count comes from the adapter's totalNum here, not from car.
		if (showSumPrice > 0) {
			tv_shop_num.setText(totalNum + "");
			tv_goods_money.setText(getNum(showSumPrice + psPrice) + "");
		} else {
			tv_shop_num.setText(totalNum + "");
			tv_goods_money.setText("0.0");
				tv_gm_button.setText("￥"+ shop.startPrice);
		}
		// entities1 keeps the adapter's latest per-item cart counts.
		entities1 = rightAdapter.getCarItemNum();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	/**
	 * 显示店铺信息
	 */
	public void showStoreDetail() {
		// The store popup is refilled on every open and shows the shop's hours, address and phone
		// once the shop has loaded. It fills the screen and drops from linear_choice with an x
		// offset of 50; closing it brings back the all-goods tab highlight.
		UIUtils.setPopupWindowTouchModal(mPwStore, false);
		View view = View.inflate(this, R.layout.store_detail, null);
		mPwStore.setContentView(view);
		TextView   store_detail_time = (TextView)view.findViewById(R.id.store_detail_time);
		TextView   store_detail_address = (TextView)view.findViewById(R.id.store_detail_address);
		TextView   store_detail_mobile = (TextView)view.findViewById(R.id.store_detail_mobile);
		if (shop != null) {
			store_detail_time.setText(shop.shopTime);
			store_detail_address.setText(shop.locaddress);
			store_detail_mobile.setText(shop.tel);
		}
		mPwStore.setWidth(LayoutParams.FILL_PARENT);
		mPwStore.setHeight(LayoutParams.FILL_PARENT);
		mPwStore.setFocusable(true);
		mPwStore.setAnimationStyle(R.style.AnimRight);
		mPwStore.showAsDropDown(linear_choice, 50, 0);
		mPwStore.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isFinish = false;
				 tv_pj_btn.setBackgroundResource(R.color.white);
				 tv_store_btn.setBackgroundResource(R.color.white);
				tv_shop_all.setTextColor(getResources().getColor(R.color.bar_color));
				tv_pj.setTextColor(getResources().getColor(R.color.black));
				tv_store.setTextColor(getResources().getColor(R.color.black));
				v_shop.setVisibility(View.VISIBLE);
				v_pj.setVisibility(View.GONE);
				v_store.setVisibility(View.GONE);
				if (isFinish) {
					finish();		
				}
			}
		});
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets isFinish and closes the screen. It returns false without calling super, so the
		// default back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			this.isFinish = true;
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 显示评价页面
	 */
	public void showPjDetail() {
		// The review popup's content, list and adapter are rebuilt on every open, so paging always
		// starts again from page 1.
		UIUtils.setPopupWindowTouchModal(mPJStore, false);
		View view = View.inflate(this, R.layout.store_pj_detail, null);
		mPJStore.setContentView(view);
		mPlv = (PullToRefreshListView) view.findViewById(R.id.storeorderlist_plv);
		mPlv.setEmptyView(emptyLayout);
		// 500 ms after the popup is set up, smoothScrollPull is called on the review list.
		new android.os.Handler().postDelayed(new Runnable() {
			public void run() {
				mPlv.smoothScrollPull();
			}
		}, 500);
		tv_pj_score = (TextView) view.findViewById(R.id.tv_pj_score);
		tv_service_score = (TextView) view.findViewById(R.id.tv_service_score);
		img11 = (ImageView) view.findViewById(R.id.img1);
		img22 = (ImageView) view.findViewById(R.id.img2);
		img33 = (ImageView) view.findViewById(R.id.img3);
		img44 = (ImageView) view.findViewById(R.id.img4);
		img55 = (ImageView) view.findViewById(R.id.img5);
		img_1 = (ImageView) view.findViewById(R.id.img_1);
		img_2 = (ImageView) view.findViewById(R.id.img_2);
		img_3 = (ImageView) view.findViewById(R.id.img_3);
		img_4 = (ImageView) view.findViewById(R.id.img_4);
		img_5 = (ImageView) view.findViewById(R.id.img_5);
		
		 store_pj_cb = (CheckBox) view.findViewById(R.id.store_pj_cb);
		
		   // Toggling the box switches hc between "1" and "", clears the score total and calls
		   // smoothScrollPull on the list.
		   store_pj_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				isFinish = false ;
				sumScore = 0 ;
				if (isChecked) {
					hc = "1" ;
				}else {
					hc = "" ;
				}
				mPlv.smoothScrollPull();
			}
		});
		
		tv_main_score1 = (TextView) view.findViewById(R.id.tv_main_score);
		ListView refreshableView = mPlv.getRefreshableView();
		sPjAdapter = new StorePjListAdapter(this, null);
		mPlv.setAdapter(sPjAdapter);
		mPlv.setMode(Mode.BOTH);
		mPlv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:" );
		// Review paging works like goods paging but passes hc and uses isLoading1 as its guard.
		mPlv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!sPjAdapter.getIsLoadOver()) {
					getStoreOrderList(id,hc,false);
				}
			}
		});
		mPlv.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getStoreOrderList(id, hc, true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getStoreOrderList(id, hc, false);
			}
		});
		mPJStore.setWidth(LayoutParams.FILL_PARENT);
		mPJStore.setHeight(LayoutParams.FILL_PARENT);
		mPJStore.setFocusable(true);
		mPJStore.setAnimationStyle(R.style.AnimRight);
		mPJStore.showAsDropDown(linear_choice, 50, 0);
		// Closing the review popup clears both score totals and restores the all-goods tab
		// highlight.
		mPJStore.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isFinish = false ;
				sumScore = 0 ;
				serviceScore = 0 ;
				 tv_pj_btn.setBackgroundResource(R.color.white);
				 tv_store_btn.setBackgroundResource(R.color.white);
				tv_shop_all.setTextColor(getResources().getColor(R.color.bar_color));
				tv_pj.setTextColor(getResources().getColor(R.color.black));
				tv_store.setTextColor(getResources().getColor(R.color.black));
				v_shop.setVisibility(View.VISIBLE);
				v_pj.setVisibility(View.GONE);
				v_store.setVisibility(View.GONE);
				if (isFinish) {
					finish();			
				}
			}
		});
    }
	
	/**
	 * Stamps the current time on the goods list label and ends its refresh animation; it runs on
	 * the no-network path too, so the spinner always stops.
	 */
	private void onFinishLoad() {
		right_listview.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		right_listview.onRefreshComplete();
	}
	
	private void onFinishLoad1() {
		mPlv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		mPlv.onRefreshComplete();
	}
	
	/**
	 * A refresh asks for page 1, and anything else asks for the adapter's next page. A result is
	 * used only when retValue is above 0 and the data is not empty: a refresh clears the old rows
	 * first, and once the adapter reports everything loaded the list drops to pull-from-start, so
	 * no more pulls from the end are offered. An empty first page shows the empty view, and a null
	 * result shows a toast.
	 */
	public void getStoreOrderList(String shopid,String hc, final boolean isReflash) {
		int page;
		if (isReflash) {
			page = 1;
		} else {
			page = sPjAdapter.getPage();
		}
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			onFinishLoad1();
		} else {
			if (!isReflash && isLoading1) {
				return;
			}
			isLoading1 = true;
			Request1 request1 = RequestMaker.getInstance().storeOrderList(shopid, page , hc);
			getNetWorkDate(request1, new OnCompleteListener<StoreOrderList>() {
				@Override
				public void onComplete(StoreOrderList result, String resultString) {
					onFinishLoad1();
					isLoading1 = false;
					if (result != null) {
						if (result.retValue > 0) {
							if (result.data != null && result.data.size()>0) {
								getPJScore(result.data);
								if (isReflash) { // 如果是刷新则清空集合
									sPjAdapter.clear();
									mPlv.setMode(Mode.BOTH);
								}
								sPjAdapter.addList(result.data);
								if (sPjAdapter.getIsLoadOver()) {
									mPlv.setMode(Mode.PULL_FROM_START);
								}
							}else {
								if (isReflash) {
									emptyLayout.setNoDataContent("还没有评论呦");
									emptyLayout.setErrorType(EmptyLayout.NODATA);
								}
							}
						}else {
							if (isReflash) {
							emptyLayout.setNoDataContent("还没有评论呦");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
							}
						}
					} else {
						showToast("获取评论列表失败！！！！");
					}
				}
			});
		}
	}
	
	/**
	 * score is parsed for every row, so a null or non-numeric score throws, while an empty
	 * serviceScore is skipped. The totals keep adding up across pages until the box toggle or the
	 * popup's dismiss handler clears them.
	 */
	public void getPJScore (List<StoreOrderListData> listData) {
		
		for (int i = 0; i < listData.size(); i++) {
			sumScore += Double.parseDouble(listData.get(i).score);
			if (!StringUtil.isNullOrEmpty(listData.get(i).serviceScore)) {
				serviceScore += Double.parseDouble(listData.get(i).serviceScore);
			}
		}
		double d = sumScore/listData.size();
		double d1 = serviceScore/listData.size();
		// The shown scores and stars come from the shop's rounded rank, serviceRank and goodsRank:
		// goodsRank drives img11 to img55 and serviceRank drives img_1 to img_5, and values
		// outside 0 to 5 leave the stars unchanged.
		tv_pj_score.setText((int) Math.round(Double.parseDouble(shop.rank)) + "");
		tv_service_score.setText((int) Math.round(Double.parseDouble(shop.serviceRank)) + "分");
		tv_main_score1.setText((int) Math.round(Double.parseDouble(shop.goodsRank)) + "分");
		
		switch ((int) Math.round(Double.parseDouble(shop.goodsRank))) {
		case 0:
			img11.setImageResource(R.drawable.pj_img1);
			img22.setImageResource(R.drawable.pj_img1);
			img33.setImageResource(R.drawable.pj_img1);
			img44.setImageResource(R.drawable.pj_img1);
			img55.setImageResource(R.drawable.pj_img1);
			break;
		case 1:
			img11.setImageResource(R.drawable.pj_img2);
			img22.setImageResource(R.drawable.pj_img1);
			img33.setImageResource(R.drawable.pj_img1);
			img44.setImageResource(R.drawable.pj_img1);
			img55.setImageResource(R.drawable.pj_img1);
			break;
		case 2:
			img11.setImageResource(R.drawable.pj_img2);
			img22.setImageResource(R.drawable.pj_img2);
			img33.setImageResource(R.drawable.pj_img1);
			img44.setImageResource(R.drawable.pj_img1);
			img55.setImageResource(R.drawable.pj_img1);
			break;
		case 3:
			img11.setImageResource(R.drawable.pj_img2);
			img22.setImageResource(R.drawable.pj_img2);
			img33.setImageResource(R.drawable.pj_img2);
			img44.setImageResource(R.drawable.pj_img1);
			img55.setImageResource(R.drawable.pj_img1);
			break;
		case 4:
			img11.setImageResource(R.drawable.pj_img2);
			img22.setImageResource(R.drawable.pj_img2);
			img33.setImageResource(R.drawable.pj_img2);
			img44.setImageResource(R.drawable.pj_img2);
			img55.setImageResource(R.drawable.pj_img1);
			break;
		case 5:
			img11.setImageResource(R.drawable.pj_img2);
			img22.setImageResource(R.drawable.pj_img2);
			img33.setImageResource(R.drawable.pj_img2);
			img44.setImageResource(R.drawable.pj_img2);
			img55.setImageResource(R.drawable.pj_img2);
			break;
		}
		
		switch ((int) Math.round(Double.parseDouble(shop.serviceRank))) {
		case 0:
			img_1.setImageResource(R.drawable.pj_img1);
			img_2.setImageResource(R.drawable.pj_img1);
			img_3.setImageResource(R.drawable.pj_img1);
			img_4.setImageResource(R.drawable.pj_img1);
			img_5.setImageResource(R.drawable.pj_img1);
			break;
		case 1:
			img_1.setImageResource(R.drawable.pj_img2);
			img_2.setImageResource(R.drawable.pj_img1);
			img_3.setImageResource(R.drawable.pj_img1);
			img_4.setImageResource(R.drawable.pj_img1);
			img_5.setImageResource(R.drawable.pj_img1);
			break;
		case 2:
			img_1.setImageResource(R.drawable.pj_img2);
			img_2.setImageResource(R.drawable.pj_img2);
			img_3.setImageResource(R.drawable.pj_img1);
			img_4.setImageResource(R.drawable.pj_img1);
			img_5.setImageResource(R.drawable.pj_img1);
			break;
		case 3:
			img_1.setImageResource(R.drawable.pj_img2);
			img_2.setImageResource(R.drawable.pj_img2);
			img_3.setImageResource(R.drawable.pj_img2);
			img_4.setImageResource(R.drawable.pj_img1);
			img_5.setImageResource(R.drawable.pj_img1);
			break;
		case 4:
			img_1.setImageResource(R.drawable.pj_img2);
			img_2.setImageResource(R.drawable.pj_img2);
			img_3.setImageResource(R.drawable.pj_img2);
			img_4.setImageResource(R.drawable.pj_img2);
			img_5.setImageResource(R.drawable.pj_img1);
			break;
		case 5:
			img_1.setImageResource(R.drawable.pj_img2);
			img_2.setImageResource(R.drawable.pj_img2);
			img_3.setImageResource(R.drawable.pj_img2);
			img_4.setImageResource(R.drawable.pj_img2);
			img_5.setImageResource(R.drawable.pj_img2);
			break;
		}
	}
	
	/**
	 * 获取分类下的所以商品
	 */
	public void getStoreDetail1(String shopid, String catid, String sort,
			final boolean isReflash) {
		// Loads one page of 15 goods for the shop, category and sort. A refresh starts at page 1
		// and clears the list before adding. A null result only stops the refresh animation.
		int page;
		if (isReflash) {
			page = 1;
		} else {
			page = rightAdapter.getPage();
		}
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			Toast.makeText(this, R.string.network_is_not_available,
					Toast.LENGTH_SHORT).show();
			onFinishLoad();
		} else {
			if (!isReflash && isLoading) {
				return;
			}
			isLoading = true;
			Request1 request = RequestMaker
					.getInstance()
					.getStoreDetail(page,
							15, shopid,
							catid, sort);
			getNetWorkDate(request, new OnCompleteListener<GoodItemResponse>() {
				@Override
				public void onComplete(GoodItemResponse result,
						String resultString) {
					onFinishLoad();
					isLoading = false;
					if (result != null) {
						if (result.data != null && result.data.size()>0) {
							if (isReflash)  {// 如果是刷新则清空集合
							    rightAdapter.clear();
							    right_listview.setMode(Mode.BOTH);
							}
							rightAdapter.addList(result.data);
							// When the adapter reports all goods loaded, pull-from-end is turned
							// off so onPullUpToRefresh stops firing.
							if (rightAdapter.getIsLoadOver()) {
								right_listview.setMode(Mode.PULL_FROM_START);
							}
						}else{
							if (isReflash)  {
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
	 * 获取分类下的所以商品
	 */
	public void getStoreDetail(String shopid, String catid, String sort,
			final boolean isReflash) {
		// Loads goods the same way through ShopRequest callbacks. onFinish stops the refresh
		// animation, and a failure or an empty list on a refresh shows the empty view. It does not
		// set or check isLoading.
		int page = isReflash ? 1 : rightAdapter.getPage();
		ShopRequest.getStoreDetail(page,
				15, shopid, catid, sort,
				new ApiCallBack2<List<GoodItem>>() {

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
						if (param != null && param.size() > 0) {
							if (isReflash)
								rightAdapter.clear();
							rightAdapter.addList(param);
							if (rightAdapter.getIsLoadOver()) {
								right_listview.setMode(Mode.PULL_FROM_START);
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
					public void onResultNullOrEmptyList(
							ApiResult<List<GoodItem>> t) {
						super.onResultNullOrEmptyList(t);
						if (isReflash) {
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
					}

				});
	}
	
	/**
	 * 筛选种类
	 */
	private void showCategory1() {
		// Works only after the popups exist. The type popup drops from the sort box with an x
		// offset of 50, and closing it unchecks the type box.
		if (isGetLei) {
			RotateAnimation rotateAnimation = new RotateAnimation(0F, 90F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(200);
			rotateAnimation.setFillAfter(true);
				typePopupWindow.showAsDropDown(rb_sj_sort, 50, 0);
				typePopupWindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						rb_sj_type.setChecked(false);
					}
					
				});
			}
		}
	
	private boolean isBack = true;
	private boolean isLoaded = true; 
	/**
	 * Any message, whatever its content, schedules one runnable 500 ms later. If the screen is
	 * still active, the runnable highlights the tapped category row when it is visible, closes
	 * both popups and calls smoothScrollPull on the goods list. Every sender in this class builds
	 * the popups first, so they are never null here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	if (isLoaded) {
						View child = left_listView.getChildAt(index - left_listView.getFirstVisiblePosition());
						if (child != null) {
							child.setBackgroundColor(Color.rgb(255, 255, 255));
						}
						typePopupWindow.dismiss();
						softPopupWindow.dismiss();
						right_listview.smoothScrollPull();
                	}
                }
            },500);
			
		}
	};

	/**
	 * 分类的点击事件
	 */
	@Override
	public void onWorkType(int position) {
		// types holds the children of the current category: the first category after loading, or
		// the last tapped one.
		catid = types.get(position).id;
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * 筛选排序
	 */
	private void showCategorySoft() {
		if (isGetLei) {
			RotateAnimation rotateAnimation = new RotateAnimation(0F, 90F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(200);
			rotateAnimation.setFillAfter(true);
				softPopupWindow.showAsDropDown(rb_sj_sort, 50, 0);
				softPopupWindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						rb_sj_sort.setChecked(false);
					}
					
				});
			}
		}
	
	/**
	 * 筛选排序的点击事件
	 */
	@Override
	public void onWorkSoft(int position) {
		// The chosen index is saved through mSh, so initView restores the same sort on the next
		// visit.
		soft = position ;
		softid = softs.get(position).soft ;
		rb_sj_sort.setText(softs.get(position).name);
		mSh.setSoftNum(soft);
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * The caller passes the new goods total, so showSumPrice is replaced here instead of being
	 * moved by a delta. For example sumPrice 25 with startPrice 20 and psPrice 4 offers checkout
	 * and shows 29.0.
	 */
	@Override
	public void onChange(String entityId, int flag, double sumPrice, int car,
			int num, int position) {
		switch (flag) {
		case 0:
			if (sumPrice < startPrice) {
				tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("还差" +  getNum(startPrice - sumPrice)  + "元");
			} else {
				tv_gm_button.setBackgroundResource(R.color.bar_color);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("去结算");
			}
			break;
		case 1:
			if (sumPrice < startPrice) {
				tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
			tv_gm_button.setText("还差" +  getNum(startPrice - sumPrice) + "元");
		} else {
			tv_gm_button.setBackgroundResource(R.color.bar_color);
			tv_gm_button.setTextColor(getResources().getColor(R.color.white));
			tv_gm_button.setText("去结算");
		}
			if (rightAdapter.getLastItemPrice() <= 0) {
				tv_gm_button.setText("￥"+ shop.startPrice);
			}
			// When a removal empties the stored cart for this shop, the cart popup is closed, and
			// its dismiss handler rebuilds the bar through showShopInfo.
			if (num == 0) {
			    List<DataBaseEntity> queryData = infoData.queryData(shop.id);
			    if (queryData == null || queryData.size() <= 0) {
			    	carListPopupWindow.dismiss();
				}
			}
			break;
		}
		if (sumPrice > 0) {
			tv_shop_num.setText(car + "");
			showSumPrice = sumPrice ;
			tv_goods_money.setText(getNum(psPrice + sumPrice) + "");
	} else {
		showSumPrice = 0;
		tv_shop_num.setText(car + "");
		tv_goods_money.setText("0.0");
		tv_gm_button.setText("￥"+ shop.startPrice);
	}
		rightAdapter.notifyDataSetChanged();
	}
	
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning screen redraws the goods rows and rebuilds the totals from the stored
		// cart; shop must be loaded, and it always is when onWork or checkout opened the screen.
		rightAdapter.notifyDataSetChanged();
		showShopInfo(shop);
	}
}
