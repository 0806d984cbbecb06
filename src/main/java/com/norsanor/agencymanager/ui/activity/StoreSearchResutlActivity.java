/*
 * Searches one shop's items by keyword and shows the matches page by page. The shop is identified
 * by the SHOPID extra. Typing a search action or pressing the search button stores the keyword in
 * keyContent, then calls plv.smoothScrollPull(). Pull-down runs storeSearch for page 1; pull-up
 * and reaching the last row ask for the adapter's next page. isLoading blocks overlapping appends
 * and is reset only in the callback's onFinish, which also stops the refresh animation. Tapping an
 * item button calls onWork, which opens GoodsDetailActivity with the item and the two prices from
 * the launching intent.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtils;
import com.norsanor.agencymanager.ui.adapter.StoreListAdapter;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.empty.EmptyLayout;

import java.util.List;

/**
 * 店铺搜索
 */
public class StoreSearchResutlActivity extends BaseActivity implements
		StoreListAdapter.OnItemBtnClickListener {
	private LayoutInflater mInflater;
	PullToRefreshListView plv;
	private ListView lv;
	private StoreListAdapter adapter;
	EmptyLayout emptyLayout;
	private EditText et_search;
	InputMethodManager imm;
	private String shopId;
	/**
	 * Set before each search request and reset only in the callback's onFinish. Only appends check
	 * it.
	 */
	private boolean isLoading;
	/**
	 * startPrice and psPrice default to 0 when the launching intent lacks them, and are only
	 * passed on to the detail screen.
	 */
	private double startPrice;
	private double psPrice;
	private LinearLayout linear3;
	private TextView tv_shop_num;
	private TextView tv_goods_money;
	private TextView tv_addCar_button;
	/**
	 * Keyword for every page request. It is null until the first search, so a pull before that
	 * sends a null key.
	 */
	private String keyContent;
	private TextView tv_gm_button;
	private ImageView store_title_bt;
	private TextView tv_btn_search;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_store_search);
	}

	@Override
	public void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		shopId = getIntent().getStringExtra("SHOPID");
		startPrice = getIntent().getDoubleExtra("STARTPRICE", 0);
		psPrice = getIntent().getDoubleExtra("PSPRICE", 0);
		mInflater = LayoutInflater.from(this);
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		store_title_bt.setOnClickListener(this);
		tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);
		tv_gm_button.setOnClickListener(this);

		plv = (PullToRefreshListView) findViewById(R.id.plv);
		lv = plv.getRefreshableView();
		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
		plv.setEmptyView(emptyLayout);
		// Before any search, the empty view prompts for input instead of reporting no results.
		emptyLayout.setNoDataContent("请输入搜索内容。。");
		emptyLayout.setErrorType(EmptyLayout.NODATA);
		tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
		tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
		tv_addCar_button = (TextView) findViewById(R.id.tv_addCar_button);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		et_search = (EditText) this.findViewById(R.id.et_search);
		tv_btn_search = (TextView) findViewById(R.id.tv_btn_search);
		tv_btn_search.setOnClickListener(this);
	}

	/**
	 * 停止刷新事件
	 */
	private void onFinishLoad() {
		plv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		plv.onRefreshComplete();
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void dealLogicAfterInitView() {
		// 初始化商品适配器
		adapter = new StoreListAdapter(this, this, null);
		plv.setAdapter(adapter);
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// 加载
				if (!adapter.getIsLoadOver()) {
					storeSearch(keyContent, false);
				}
			}
		});
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				storeSearch(keyContent, true);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				storeSearch(keyContent, false);
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent keyEvent) {
				// The keyboard is hidden on every editor action, even ones that are not a search.
				hidenKeyBoard();
				// The search IME action or the hardware search key is consumed by returning true.
				// Other actions return false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

					if (StringUtils.isEmpty(et_search.getText().toString())) {
						Toast.makeText(StoreSearchResutlActivity.this,
								"请输入关键字", Toast.LENGTH_SHORT).show();
					} else {
						keyContent = et_search.getText().toString();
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
				finish();
				break;
			case R.id.tv_btn_search:
				// keyContent is assigned before validation. An empty click therefore replaces the
				// stored keyword with "", and later pulls search for that.
				keyContent = et_search.getText().toString();
				if (StringUtil.isNullOrEmpty(keyContent)) {
					Toast.makeText(StoreSearchResutlActivity.this,
							"请输入搜索内容", Toast.LENGTH_SHORT).show();
				} else {
					plv.smoothScrollPull();
				}

				break;

			default:
				break;
		}
	}

	/**
	 * 搜索商传参 keyContent 关键字 isReflash 是否刷新 shopId 商户ID
	 */
	public void storeSearch(String key, final boolean isReflash) {
		if (!isReflash && isLoading) {
			return;
		}
		// Set for refreshes too, so an append that starts while a refresh is running is dropped.
		isLoading = true;
		int i;
		// A refresh asks for page 1; an append asks for the page the adapter reports next.
		if (isReflash) {
			i = 1;
		} else {
			i = adapter.getPage();
		}
		ShopRequest.searchShop(key, shopId, i,
				new ApiCallBack2<List<GoodItem>>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(List<GoodItem> param) {
						super.onMsgSuccess(param);
						hidenKeyBoard();
						// Non-empty results replace the rows on refresh or are appended otherwise.
						// Pull-up is turned off once the adapter reports that loading is over.
						if (param != null && param.size() > 0) {
							if (isReflash) {
								adapter.clear();
								plv.setMode(PullToRefreshBase.Mode.BOTH);
							}
							adapter.addList(param);
							if (adapter.getIsLoadOver()) {
								plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The only place isLoading is cleared. If onFinish were skipped, every
						// later append would be dropped.
						isLoading = false;
						onFinishLoad();
					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<GoodItem>> t) {
						super.onResultNullOrEmptyList(t);
						// An empty or null result clears the list and shows "没有数据" only on
						// refresh. An empty append keeps the rows already shown.
						if (isReflash) {
							adapter.clear();
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
					}
				});
	}

	/**
	 * 隐藏键盘
	 */
	private void hidenKeyBoard() {
		// With no focused view there is no window token to pass, so nothing is hidden.
		View focus = StoreSearchResutlActivity.this.getCurrentFocus();
		// 没有获得焦点的控件时无需隐藏
		if (focus == null) {
			return;
		}
		imm.hideSoftInputFromWindow(
				focus.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	public void onWork(int position) {
		// 跳转商品详情中
		GoodItem itme = (GoodItem) adapter.getItem(position);
		// The detail screen gets the tapped item, startPrice and the delivery fee (0 when the
		// launching intent had none).
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		// Passing the item as an extra requires GoodItem to be Serializable or Parcelable.
		intent.putExtra("ENTITY", itme);
		intent.putExtra("STARTPRICE", startPrice);
		intent.putExtra("PSPRICE", psPrice);
		// NAME is copied unchanged from the launching intent and is null if that intent lacked it.
		intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
		startActivity(intent);
	}
}
