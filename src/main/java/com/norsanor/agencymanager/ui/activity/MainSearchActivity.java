/*
 * Runs a shop search screen: hot words and recent history fill a scroll area, and a paged
 * pull-to-refresh list shows matching shops with their goods. The text field, the search buttons,
 * a hot word, a history row or a CONTENT extra set the shared keyword in content, and most of them
 * save it to history before starting the list's pull gesture. The pull-down listener calls
 * searchShop for page 1 and replaces the rows. Pull-up or reaching the last row asks for the next
 * page from MyAdapter.getPage(), and isLoading stops overlapping load-more calls. A non-empty
 * result hides the scroll area; clearing the field brings it back.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.db.mainsearch.MainSearchDataBaseInfo;
import com.norsanor.agencymanager.db.mainsearch.MainSearchEntity;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask.OnCompleteListener;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtils;
import com.norsanor.agencymanager.ui.bean.Good;
import com.norsanor.agencymanager.ui.bean.HotSearchResponse;
import com.norsanor.agencymanager.ui.bean.SearchModel;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.norsanor.agencymanager.view.MyGridView;
import com.norsanor.agencymanager.view.MyListview;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainSearchActivity extends BaseActivity {
	private List<String> hots;
	private LayoutInflater mInflater;
	private ImageView img_search,store_title_bt;
	private EditText et_search;
	private PullToRefreshListView plv;
	private MyGridView mGv;
	/**
	 * lat and lon come from the LAT and LON intent extras and are passed unchanged to every
	 * search; typeStr only holds the last tapped hot word.
	 */
	private String typeStr, lat, lon;
	private ScrollView scroll;
	private MyAdapter adapter;
	private MyHotAdapter hotAdapter;
	private ListView lv;
	private TextView tv_btn_search,tv_title,tv_clear;
	InputMethodManager imm;
	EmptyLayout emptyLayout;
	/**
	 * Every listener that starts a search reads this field, so it must be set before the list is
	 * pulled; if it is still null, searchShop sends a null key.
	 */
	private String content;// 搜索内容
	List<MainSearchEntity> entities;
	MainSearchDataBaseInfo info;
	private SearchHistoryAdapter searchAdapter;
	private MyListview mSearchLv;
	/**
	 * Set when a request starts and cleared in its onFinish callback; it blocks only load-more
	 * calls, and a refresh is always sent.
	 */
	private boolean isLoading;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_main_search);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 输入法
	}

	@Override
	public void initView() {
		// Asks for hot words with no type; the reply's callback uses mGv, which is found later in
		// this method, so it relies on the reply arriving after initView returns.
		getHotSearch(null);
		/***
		 * 收起键盘
		 */
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mSearchLv = (MyListview) findViewById(R.id.lv_history);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_btn_search = (TextView) findViewById(R.id.tv_btn_search);
		tv_btn_search.setOnClickListener(this);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(this);
		// Starts empty; dealLogicAfterInitView and MyWatchListener fill it from the history
		// database.
		searchAdapter = new SearchHistoryAdapter(null, this);
		mSearchLv.setAdapter(searchAdapter);
		entities = new ArrayList<>();
		// showEntities is declared near the end of the class and holds at most six history
		// entries, newest first.
		showEntities = new ArrayList<>();
		info = MainSearchDataBaseInfo.getInstance(this);
		/***
		 * 取出经纬度
		 */
		lat = getIntent().getStringExtra("LAT");
		lon = getIntent().getStringExtra("LON");
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new MyWatchListener());
		store_title_bt.setOnClickListener(this);
		mInflater = LayoutInflater.from(this);
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		lv = plv.getRefreshableView();
		// Only pull-down at first; dealLogicAfterInitView widens this to BOTH once the adapter is
		// set.
		plv.setMode(Mode.PULL_FROM_START);
		// Inflated without a parent and attached as the empty view; searchShop sets its text and
		// type when a refresh finds nothing.
		emptyLayout= (EmptyLayout) mInflater.inflate(R.layout.view_empty,null);
		plv.setEmptyView(emptyLayout);
		// The scroll area holds the hot word grid and the history list, and is shown whenever no
		// results are shown.
		scroll = (ScrollView) findViewById(R.id.scroll);
		mGv = (MyGridView) findViewById(R.id.mGv);
		hots = new ArrayList<>();
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	/**
	 * Called from onFinish of every searchShop request, success or failure, so the refresh spinner
	 * always stops and the label shows the finish time.
	 */
	private void onFinishLoad() {
		/**
		 * 因为ListView的更新动作是在异步任务中，所以ListView更新完成的时候，提示数据刷新完成
		 */
		plv.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						"更新时间:"
								+ DateUtil
										.getCurrentDateTimeyyyyMMddHHmmss());
		plv.onRefreshComplete();
	}

	@Override
	public void dealLogicAfterInitView() {
		// A null list makes the adapter start with its own empty list.
		adapter = new MyAdapter(this, null);
		plv.setAdapter(adapter);

		// BOTH allows pull-up for the next page; searchShop drops back to PULL_FROM_START once the
		// last page has arrived.
		plv.setMode(Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		showEntities.clear();
		// Walks the stored history from its last entry backward and keeps at most six; with 10
		// entries, indexes 9 down to 4 are taken.
		for (int i = info.queryEntit().size() - 1; i >= 0; i--) {
			if (showEntities.size() < 6) {
				showEntities.add(info.queryEntit().get(i));
			}
		}
		if (showEntities != null && showEntities.size() > 0) {
			tv_clear.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			searchAdapter.addList(showEntities);
		}
		plv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Once a short page has marked the end, reaching the last row starts no request;
				// otherwise searchShop's isLoading check drops repeats while one is running.
				if (!adapter.getIsLoadOver()) {
					searchShop(content, lat, lon, false);
				}
			}
		});
		plv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down always asks for page 1 and replaces the current rows.
				searchShop(content, lat, lon, true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up appends the page that getPage() names.
				searchShop(content, lat, lon, false);
			}
		});
		// The home search box hands its word on under CONTENT; it is searched as a tapped hot word is.
		if (getIntent().hasExtra("CONTENT")) {
			content = getIntent().getStringExtra("CONTENT");
			info.addName(content);
			et_search.setText(content);
			plv.smoothScrollPull();
		}
		plv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Uses the row id, which MyAdapter.getItemId sets to the index in its own list, so
				// header rows counted before it do not shift the index.
				SearchModel model = (SearchModel) adapter.getItem((int) arg3);
				Intent i = new Intent(MainSearchActivity.this,
						ShopSJCommidListActivity.class);
				// ID and TIME are always sent; JL and DISTANCE only when the model has them.
				i.putExtra("ID", model.id);
				if (model.distanceInfo != null) {
					i.putExtra("JL", model.distanceInfo);
				}
				if (model.distance!=null) {
					i.putExtra("DISTANCE", model.distance);
				}
				i.putExtra("TIME", model.distributionTime);
				startActivity(i);
			}
		});
		/***
		 * 监听回车键
		 */
		et_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent keyEvent) {
				// The keyboard is hidden for every editor action, before the action is checked.
				hidenKeyBoard();
				// Accepts the soft keyboard's search action or the hardware search key; keyEvent
				// is null for soft keyboard actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					if (StringUtils.isEmpty(et_search.getText().toString())) {
						Toast.makeText(MainSearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
					} else {
						// Unlike the two search buttons, this path does not call info.addName, so
						// the word is not saved to history, and it pulls at once with no delay.
						content = et_search.getText().toString();
						/***
						 * 下拉刷新
						 */
						plv.smoothScrollPull();
					}
					return true;

				}
				return false;
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.store_title_bt:
			// The title back button closes the screen.
			finish();
			break;
		case R.id.img_search:
			/***
			 * 搜索
			 */
			String searchText = et_search.getText().toString();
			// Empty text only shows a toast; content keeps its earlier value.
			if (StringUtil.isNullOrEmpty(searchText)) {
				Toast.makeText(MainSearchActivity.this,
						"搜索的内容不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				content = searchText;
				/***
				 * 插入数据库
				 */
				entities = info.queryEntit();
				// The word goes into the history database before searching; the history list on
				// screen is only rebuilt when the field is next emptied.
				info.addName(searchText);

				/***
				 * 下拉刷新
				 */
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						plv.smoothScrollPull();
					}
				}, 500);
			}
			break;
		case R.id.tv_btn_search:
			/***
			 * 搜索
			 */
			String searchText1 = et_search.getText().toString();
			if (StringUtil.isNullOrEmpty(searchText1)) {
				Toast.makeText(MainSearchActivity.this,
						"搜索的内容不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				content = searchText1;
				 
				/***
				 * 插入数据库
				 */
				entities = info.queryEntit();
				info.addName(searchText1);

				/***
				 * 下拉刷新
				 */
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						plv.smoothScrollPull();
					}
				}, 500);
			}
			break;
		case R.id.tv_clear:
			// Empties both the database and the shown list, and hides the history title and clear
			// button until new history is shown.
			info.clearDataBase();
			searchAdapter.clear();
			tv_clear.setVisibility(View.GONE);
			tv_title.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/***
	 * 查询列表
	 * 
	 * @param key
	 *            搜索关键字
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 * @param isReflash
	 *            是否是刷新动作
	 */
	public void searchShop(String key, String lat, String lon,
			final boolean isReflash) {
		// Load-more is skipped while a request is in flight; a refresh goes through even then.
		if (!isReflash && isLoading) {
			return;
		}
		isLoading = true;
		// A refresh always asks for page 1; otherwise the page comes from the number of rows
		// already held.
		ShopRequest.searchShop(isReflash ? 1 : adapter.getPage(), key, lat,
				lon, new ApiCallBack2<List<SearchModel>>() {
					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
						// A failed load-more leaves the shown list as it is. Only a refresh
						// empties it and updates the empty view.
						if (isReflash) {
							adapter.clear();
							emptyLayout
									.setNoDataContent("没有该商品");
							emptyLayout
									.setErrorType(EmptyLayout.NODATA);
						}
					}

					@Override
					public void onMsgSuccess(List<SearchModel> param) {
						super.onMsgSuccess(param);
						// Runs only on success, so the keyboard stays as it was after a failed
						// request.
						hidenKeyBoard();
						// Only a non-empty page switches from the scroll area to the result list.
						if (param != null && param.size() > 0) {
							plv.setVisibility(View.VISIBLE);
							scroll.setVisibility(View.GONE);
							// A refresh drops the old rows and reopens pull-up before the new page
							// is added.
							if (isReflash) {
								adapter.clear();
								plv.setMode(Mode.BOTH);
							}
							adapter.addList(param);
							// addList marks the end when a page has fewer than pagesize rows: for
							// example pages of 15 then 7 give 22 rows and only pull-down stays
							// available.
							if (adapter.getIsLoadOver()) {
								plv.setMode(Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Clearing isLoading here lets the next load-more through whatever the
						// outcome.
						isLoading = false;
						onFinishLoad();
					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<SearchModel>> t) {
						super.onResultNullOrEmptyList(t);
						// An empty answer is handled like a failure: a refresh clears the list and
						// shows the no-data view, while an empty load-more changes nothing.
						if (isReflash) {
							adapter.clear();
							emptyLayout
									.setNoDataContent("没有该商品");
							emptyLayout
									.setErrorType(EmptyLayout.NODATA);
						}
					}
				});
	}

	/***
	 * 查询热门搜索
	 */
	public void getHotSearch(String type) {
		// Without a network only a toast is shown and the grid keeps no adapter.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			Request1 request = RequestMaker.getInstance().getHotSearch(type);
			getNetWorkDate(request,
					new OnCompleteListener<HotSearchResponse>() {

						@Override
						public void onComplete(HotSearchResponse result,
								String resultString) {
							if (result != null) {
								// The grid adapter is set only when the reply holds at least one
								// word.
								if (result.data != null
										&& result.data.size() > 0) {
									hotAdapter = new MyHotAdapter(result.data,
											MainSearchActivity.this);
									mGv.setAdapter(hotAdapter);
								}
							}
						}
					});
		}
	}

	/**
	 * Grid of hot words; tapping one highlights it and runs a search for that word.
	 */
	public class MyHotAdapter extends BaseAdapter {
		private List<String> list;
		private Context context;

		public MyHotAdapter(List<String> newList, Context context) {
			if (newList != null && newList.size() > 0) {
				this.list = newList;
			} else {
				this.list = new ArrayList<String>();
			}
			this.context = context;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.gv_type_item, null);
				vh = new ViewHolder();
				vh.tv = (TextView) convertView.findViewById(R.id.cb_big_store);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv.setText(list.get(position));
			// Each cell's text view is tagged with its Integer position, so OnTypeClickListener
			// can find every cell again through findViewWithTag.
			vh.tv.setTag(position);
			vh.tv.setOnClickListener(new OnTypeClickListener(position, list
					.get(position)));
			return convertView;
		}

		public class ViewHolder {
			private TextView tv = null;
		}

		public class OnTypeClickListener implements View.OnClickListener {
			public int position;
			public String type;

			public OnTypeClickListener(int position, String type) {
				this.position = position;
				this.type = type;
			}

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				/***
				 * 将选中的位置背景图改变
				 */
				for (int i = 0; i < list.size(); i++) {
					TextView typeButton = (TextView) mGv.findViewWithTag(i);
					typeButton
							.setBackgroundResource(R.drawable.search_type_normal);
				}
				// 选中的类型
				typeStr = type;
				tv.setBackgroundResource(R.drawable.search_type_select);
				// The hot word becomes the search keyword and is saved to history; putting it in
				// the non-empty field does not trigger the history reset in MyWatchListener.
				content = typeStr;
				/***
				 * 插入数据库
				 */
				entities = info.queryEntit();
				info.addName(content);
				et_search.setText(content);
				/***
				 * 下拉刷新
				 */
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						plv.smoothScrollPull();
					}
				}, 500);

			}
		}
	}

	/**
	 * Paged search results; isChecks stores each row's expanded state by position, so reused row
	 * views are drawn in the right state.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<SearchModel> list;
		private Map<Integer, Boolean> isChecks;
		private Context context;
		boolean isLoadOver;
		/**
		 * getPage divides by this value and addList compares each page with it, so paging only
		 * lines up when a full server page has this many rows.
		 */
		int pagesize = 15;
		ImageLoader imageLoader;
		DisplayImageOptions options;
		MyItemAdapter adapter;

		public MyAdapter(Context context, List<SearchModel> newList) {
			if (newList != null && newList.size() > 0) {
				this.list = newList;
			} else {
				this.list = new ArrayList<SearchModel>();
			}
			isChecks = new HashMap<Integer, Boolean>();
			this.context = context;
			isLoadOver = false;
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.shundaojia)
					.showImageForEmptyUri(R.drawable.shundaojia)
					.showImageOnFail(R.drawable.shundaojia).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		/**
		 * Also resets isLoadOver so paging can start again from page 1.
		 */
		public void clear() {
			list.clear();
			isChecks.clear();
			isLoadOver = false;
			notifyDataSetChanged();
		}

		public void remove2position(int position) {
			if (list != null && list.size() > 0) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		/**
		 * A null or empty page adds nothing and does not mark the end.
		 */
		public void addList(List<SearchModel> newList) {
			if (newList != null && newList.size() > 0) {
				list.addAll(newList);
				notifyDataSetChanged();
				// A page of 15 leaves isLoadOver false; a page of 14 sets it.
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

		public int getPage() {
			// This is one more than the number of full pages already held, and it is sent as the
			// next page to load. For example, 30 items with a page size of 15 gives 3. A refresh
			// always asks for page 1 instead.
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = View
						.inflate(context, R.layout.search_result_item, null);
				vh = new ViewHolder();
				vh.imageview_upload = (NetworkImageView2) convertView
						.findViewById(R.id.imageview_upload);
				vh.linear_show_shop = (LinearLayout) convertView
						.findViewById(R.id.linear_show_shop);
				vh.lv_shop_info = (MyListview) convertView
						.findViewById(R.id.lv_shop_info);
				vh.rb_sj_type = (CheckBox) convertView
						.findViewById(R.id.rb_sj_type);
				vh.taocan_name = (TextView) convertView
						.findViewById(R.id.taocan_name);
				vh.tv_month_num = (TextView) convertView
						.findViewById(R.id.tv_month_num);
				vh.tv_shop_name = (TextView) convertView
						.findViewById(R.id.tv_shop_name);
				vh.tv_shop_price = (TextView) convertView
						.findViewById(R.id.tv_shop_price);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Rows start collapsed the first time their position is drawn.
			if (isChecks.get(position) == null) {
				isChecks.put(position, false);
			}
			final SearchModel model = list.get(position);
			vh.imageview_upload
					.setDefaultImageResId(R.drawable.app_panel_add_icon_normal);
			vh.imageview_upload.setImageUrl(model.headPic, ImageCacheManager
					.getInstance().getImageLoader());
			vh.taocan_name.setText(model.name);
			vh.tv_month_num.setText("起送 ￥" + model.startPrice + " | 配送 ￥"
					+ model.distributionPrice + " | " + "送达 "
					+ model.distributionTime);

			final ListView lv = vh.lv_shop_info;
			final LinearLayout lin = vh.linear_show_shop;
			final CheckBox cb = vh.rb_sj_type;

			// The summary line shows the first good, and the check box label shows how many goods
			// there are.
			if (model.goods != null && model.goods.size() > 0) {
				lin.setVisibility(View.VISIBLE);
				cb.setVisibility(View.VISIBLE);
				vh.tv_shop_name.setText(model.goods.get(0).name);
				vh.tv_shop_price.setText(model.goods.get(0).price);
				cb.setText("查看更多（" + model.goods.size() + "）");

			}
			// An expanded row hides the summary and lists all goods in the nested list.
			if (isChecks.get(position)) {
				lin.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				lv.setAdapter(new MyItemAdapter(context, model.goods));
				cb.setText("收起");
			} else {
				
				lin.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				if (model.goods != null) {
					cb.setText("查看更多（" + model.goods.size() + "）");
				}
			}

			// The new listener is set before setChecked, so a reused check box never calls the
			// previous row's listener; if setChecked changes the state, this listener stores the
			// same value and redraws the same way.
			vh.rb_sj_type
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							isChecks.put(position, isChecked);
							if (isChecked) {
								lin.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
								adapter=new MyItemAdapter(context,null);
								adapter.clear();
								adapter = new MyItemAdapter(context, model.goods);
								lv.setAdapter(adapter);
								cb.setText("收起");
							} else {
								lin.setVisibility(View.VISIBLE);
								lv.setVisibility(View.GONE);
								if (model.goods != null) {
									cb.setText("查看更多（" + model.goods.size() + "）");
								}
							}
						}
					});

			vh.rb_sj_type.setChecked(isChecks.get(position));

			return convertView;
		}

		public class ViewHolder {
			private NetworkImageView2 imageview_upload;
			private TextView tv_shop_name, // 商品名字
					tv_shop_price, // 商品价格
					taocan_name, // 商店名称
					tv_month_num;
			private LinearLayout linear_show_shop;// 商品显示布局
			private CheckBox rb_sj_type;// 多个商品显示
			private MyListview lv_shop_info;
		}

		/**
		 * Lists one shop's goods by name and price, with ￥ put before the price.
		 */
		public class MyItemAdapter extends BaseAdapter {
			private List<Good> list;
			private Context context;

			public MyItemAdapter(Context context, List<Good> newList) {
				if (newList != null && newList.size() > 0) {
					this.list = newList;
				} else {
					this.list = new ArrayList<Good>();
				}
				this.context = context;
			}

			@Override
			public int getCount() {
				return list != null && list.size() > 0 ? list.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			public void addList(List<Good> newList) {
				if (newList != null && newList.size() > 0) {
					list.addAll(newList);
					notifyDataSetChanged();
				}
			}

			public void clear() {
				list.clear();
				notifyDataSetChanged();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder vh = null;
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.search_list_item_item, null);
					vh = new ViewHolder();
					vh.tv_shop_name = (TextView) convertView
							.findViewById(R.id.tv_shop_name);
					vh.tv_shop_price = (TextView) convertView
							.findViewById(R.id.tv_shop_price);

					convertView.setTag(vh);
				} else {
					vh = (ViewHolder) convertView.getTag();
				}
				vh.tv_shop_name.setText(list.get(position).name);
				vh.tv_shop_price.setText("￥" + list.get(position).price);

				return convertView;
			}

			public class ViewHolder {
				private TextView tv_shop_name, tv_shop_price;
			}
		}
	}

	private void hidenKeyBoard() {
		// Uses the window token of the view that has focus at the time of the call.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Up to six recent history entries, newest first, rebuilt each time the search field becomes
	 * empty.
	 */
	List<MainSearchEntity> showEntities;
	public class MyWatchListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only an empty field acts here: it rebuilds the history, hides the result list and
			// shows the scroll area; any other edit changes nothing.
			if (s.toString().equals("")) {
				showEntities.clear();
				for (int i =info.queryEntit().size()-1; i>=0; i--) {
					if (showEntities.size()<6) {
						showEntities.add(info.queryEntit().get(i));
					}
				}
				// With no history saved, the title and clear button keep their current visibility.
				if (showEntities != null && showEntities.size() > 0) {
					tv_clear.setVisibility(View.VISIBLE);
					tv_title.setVisibility(View.VISIBLE);
					// Cleared first so the rebuilt entries replace the old ones instead of being
					// appended.
					searchAdapter.clear();
					searchAdapter.addList(showEntities);
				}
				plv.setVisibility(View.GONE);
				scroll.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	public class SearchHistoryAdapter extends BaseAdapter {
		private List<MainSearchEntity> list;
		private Context context;

		public SearchHistoryAdapter(List<MainSearchEntity> newList, Context context) {
			if (newList != null && newList.size() > 0) {
				this.list = newList;
			} else {
				this.list = new ArrayList<MainSearchEntity>();
			}
			this.context = context;
		}

		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		public void addList(List<MainSearchEntity> newList) {
			if (newList != null && newList.size() > 0) {
				list.addAll(newList);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {

			// Sizes 0 to 5 are returned as they are, and 6 or more are reported as 5, so six
			// entries show five rows.
			return list != null && list.size() < 6 ? list.size() : 5;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.history_item, null);
				vh = new ViewHolder();
				vh.tv = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv.setText(list.get(position).name);
			vh.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A history tap searches its word after 500 ms but does not save it to history
					// again.
					content = list.get(position).name;
					et_search.setText(content);
					/***
					 * 下拉刷新
					 */
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							plv.smoothScrollPull();
						}
					}, 500);

				}
			});
			return convertView;
		}

		public class ViewHolder {
			private TextView tv = null;
		}
	}
}
