/*
 * Shows three scores from the launching intent as whole numbers, draws five-star rows for two of
 * them, and lists entries fetched page by page for the store id kept in SharedPrefHelper. Every
 * load goes through getStoreOrderList. Pull-down asks for page 1 and clears the old rows. Pull-up
 * and reaching the last row ask for the adapter's next page. The checkbox and each onResume call
 * plv.smoothScrollPull(). The isLoading flag and the hc filter are shared by all these callers.
 * Once the adapter reports that loading is over, the response handler turns off pull-up.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.adapter.GoodsListAdapter;
import com.norsanor.agencymanager.ui.adapter.StoreOrderListAdapter;
import com.norsanor.agencymanager.ui.bean.StoreOrderList;
import com.norsanor.agencymanager.ui.bean.StoreOrderListData;
import com.norsanor.agencymanager.empty.EmptyLayout;

/**
 * Shows the store's paged comment list under its score summary. Tapping a row opens
 * StoreCallBackActivity with that row's order id as OGID.
 */
public class StoreOrderListActivity extends BaseActivity implements
		GoodsListAdapter.OnClickBtnListener {
	/**
	 * Store id read from SharedPrefHelper in initView and sent as shopid with every request. The
	 * id parameter of onItemClick hides this field inside that method.
	 */
	String id;
	SharedPrefHelper mSh;
	ImageView mTitle_img;
	PullToRefreshListView plv;
	ListView mListView;
	LayoutInflater inflater;
	StoreOrderListAdapter adapter;
	EmptyLayout emptyLayout;
	private ListView lv;
	/**
	 * Set before each request and cleared in its callback. Only appends check it; a refresh is
	 * sent even while another request is running.
	 */
	private boolean isLoading;
	/**
	 * Filter sent with each request. It is "1" while the checkbox is checked and "" once it is
	 * unchecked. It stays null until the box is first toggled.
	 */
	private String hc;
	private CheckBox store_pj_cb;
	/**
	 * The score defaults are "0" so initView can parse them when an extra is absent. A present
	 * extra must be a parseable number, or Double.parseDouble throws while the screen is being
	 * built.
	 */
	private String shopScore = "0";
	private String goodScore = "0";
	private String serviceScore = "0";
	TextView tv_gao_score;
	TextView tv_pj_score;
	TextView tv_main_score;
	TextView tv_service_score;
	/**
	 * Star row driven by the rounded goodScore.
	 */
	ImageView img1;
	ImageView img2;
	ImageView img3;
	ImageView img4;
	ImageView img5;
	/**
	 * Star row driven by the rounded serviceScore.
	 */
	ImageView img_1;
	ImageView img_2;
	ImageView img_3;
	ImageView img_4;
	ImageView img_5;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.storeorderlist_activity);
	}

	@Override
	public void initView() {
		// Each score extra replaces its "0" default only when the intent carries it.
		if (getIntent().hasExtra("RANK")) {
			shopScore = getIntent().getStringExtra("RANK");
		}
		if (getIntent().hasExtra("GOODRANK")) {
			goodScore = getIntent().getStringExtra("GOODRANK");
		}
		if (getIntent().hasExtra("SERVICERANK")) {
			serviceScore = getIntent().getStringExtra("SERVICERANK");
		}
		inflater = LayoutInflater.from(this);
		mSh = SharedPrefHelper.getInstance1();
		id = mSh.getStoreId();
		plv = (PullToRefreshListView) this
				.findViewById(R.id.storeorderlist_plv);
		lv = plv.getRefreshableView();
		mListView = plv.getRefreshableView();

		// Pull-down only at this point; dealLogicAfterInitView switches to BOTH after the adapter
		// is attached.
		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		tv_pj_score = (TextView) findViewById(R.id.tv_pj_score);
		store_pj_cb = (CheckBox) findViewById(R.id.store_pj_cb);
		store_pj_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A toggle stores the new filter, then asks the list to pull from the top,
						// so the next request carries the changed hc.
						if (isChecked) {
							hc = "1";
						} else {
							hc = "";
						}
						plv.smoothScrollPull();
					}
				});
		tv_gao_score = (TextView) findViewById(R.id.tv_gao_score);
		tv_main_score = (TextView) findViewById(R.id.tv_main_score);
		tv_service_score = (TextView) findViewById(R.id.tv_service_score);
		// Scores are rounded half up before display, so "3.5" shows 4分 and "2.4" shows 2分.
		tv_main_score.setText((int) Math.round(Double.parseDouble(goodScore))
				+ "分");
		tv_service_score.setText((int) Math.round(Double
				.parseDouble(serviceScore)) + "分");
		tv_pj_score.setText((int) Math.round(Double.parseDouble(shopScore))
				+ "分");
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img_1 = (ImageView) findViewById(R.id.img_1);
		img_2 = (ImageView) findViewById(R.id.img_2);
		img_3 = (ImageView) findViewById(R.id.img_3);
		img_4 = (ImageView) findViewById(R.id.img_4);
		img_5 = (ImageView) findViewById(R.id.img_5);
		// A rounded score n lights the first n stars. A value outside 0–5, such as 6 or -1,
		// matches no case, and all five images keep what the layout gave them.
		switch ((int) Math.round(Double.parseDouble(goodScore))) {
		case 0:
			img1.setImageResource(R.drawable.wjx_normal);
			img2.setImageResource(R.drawable.wjx_normal);
			img3.setImageResource(R.drawable.wjx_normal);
			img4.setImageResource(R.drawable.wjx_normal);
			img5.setImageResource(R.drawable.wjx_normal);
			break;
		case 1:
			img1.setImageResource(R.drawable.wjx_select);
			img2.setImageResource(R.drawable.wjx_normal);
			img3.setImageResource(R.drawable.wjx_normal);
			img4.setImageResource(R.drawable.wjx_normal);
			img5.setImageResource(R.drawable.wjx_normal);
			break;
		case 2:
			img1.setImageResource(R.drawable.wjx_select);
			img2.setImageResource(R.drawable.wjx_select);
			img3.setImageResource(R.drawable.wjx_normal);
			img4.setImageResource(R.drawable.wjx_normal);
			img5.setImageResource(R.drawable.wjx_normal);
			break;
		case 3:
			img1.setImageResource(R.drawable.wjx_select);
			img2.setImageResource(R.drawable.wjx_select);
			img3.setImageResource(R.drawable.wjx_select);
			img4.setImageResource(R.drawable.wjx_normal);
			img5.setImageResource(R.drawable.wjx_normal);
			break;
		case 4:
			img1.setImageResource(R.drawable.wjx_select);
			img2.setImageResource(R.drawable.wjx_select);
			img3.setImageResource(R.drawable.wjx_select);
			img4.setImageResource(R.drawable.wjx_select);
			img5.setImageResource(R.drawable.wjx_normal);
			break;
		case 5:
			img1.setImageResource(R.drawable.wjx_select);
			img2.setImageResource(R.drawable.wjx_select);
			img3.setImageResource(R.drawable.wjx_select);
			img4.setImageResource(R.drawable.wjx_select);
			img5.setImageResource(R.drawable.wjx_select);
			break;
		}
		// Same mapping as above, for the service score and the img_ row.
		switch ((int) Math
				.round(Double.parseDouble(serviceScore))) {
		case 0:
			img_1.setImageResource(R.drawable.wjx_normal);
			img_2.setImageResource(R.drawable.wjx_normal);
			img_3.setImageResource(R.drawable.wjx_normal);
			img_4.setImageResource(R.drawable.wjx_normal);
			img_5.setImageResource(R.drawable.wjx_normal);
			break;
		case 1:
			img_1.setImageResource(R.drawable.wjx_select);
			img_2.setImageResource(R.drawable.wjx_normal);
			img_3.setImageResource(R.drawable.wjx_normal);
			img_4.setImageResource(R.drawable.wjx_normal);
			img_5.setImageResource(R.drawable.wjx_normal);
			break;
		case 2:
			img_1.setImageResource(R.drawable.wjx_select);
			img_2.setImageResource(R.drawable.wjx_select);
			img_3.setImageResource(R.drawable.wjx_normal);
			img_4.setImageResource(R.drawable.wjx_normal);
			img_5.setImageResource(R.drawable.wjx_normal);
			break;
		case 3:
			img_1.setImageResource(R.drawable.wjx_select);
			img_2.setImageResource(R.drawable.wjx_select);
			img_3.setImageResource(R.drawable.wjx_select);
			img_4.setImageResource(R.drawable.wjx_normal);
			img_5.setImageResource(R.drawable.wjx_normal);
			break;
		case 4:
			img_1.setImageResource(R.drawable.wjx_select);
			img_2.setImageResource(R.drawable.wjx_select);
			img_3.setImageResource(R.drawable.wjx_select);
			img_4.setImageResource(R.drawable.wjx_select);
			img_5.setImageResource(R.drawable.wjx_normal);
			break;
		case 5:
			img_1.setImageResource(R.drawable.wjx_select);
			img_2.setImageResource(R.drawable.wjx_select);
			img_3.setImageResource(R.drawable.wjx_select);
			img_4.setImageResource(R.drawable.wjx_select);
			img_5.setImageResource(R.drawable.wjx_select);
			break;
		}
		// Inflated without a parent and used as the list's empty view; getStoreOrderList later
		// sets its text and type when a refresh returns nothing.
		emptyLayout = (EmptyLayout) inflater.inflate(R.layout.view_empty, null);
		plv.setEmptyView(emptyLayout);
		mTitle_img = (ImageView) findViewById(R.id.storeorderlist_title_bt);
		// onClickEvent handles this id by finishing the screen.
		mTitle_img.setOnClickListener(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from StoreCallBackActivity. After 500 ms it
		// pulls from the top, so the list reloads each time the screen comes back.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 主动加载数据
				plv.smoothScrollPull();
			}
		}, 500);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Starts with no rows. getStoreOrderList reads the adapter's page and load-over state, so
		// the adapter must exist before any load runs.
		adapter = new StoreOrderListAdapter(this, null);
		plv.setAdapter(adapter);
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Asks for the next page only while the adapter has more and no pull refresh is
				// showing. getStoreOrderList also drops the call if a request is still running.
				if (!adapter.getIsLoadOver() && !plv.isRefreshing()) {
					getStoreOrderList(id, hc, false);
				}
			}
		});
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts at page 1.
				getStoreOrderList(id, hc, true);
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getStoreOrderList(id, hc, false);

			}
		});

		// 点击事件 跳转到评论 商户回复界面
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is looked up by the id argument, not by position. The reply screen reads the
				// commented order as OGID, as the row's reply button passes it.
				StoreOrderListData data = (StoreOrderListData) adapter
						.getItem((int) id);
				Intent i = new Intent(StoreOrderListActivity.this,
						StoreCallBackActivity.class);
				i.putExtra("OGID", data.oid);
				startActivity(i);
			}
		});
	}

	/**
	 * Called first in every response, before the result is checked, so the refresh animation stops
	 * on success, empty data and failure alike.
	 */
	private void onFinishLoad() {
		plv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.yyyy_MM_dd_HHmmss);
		plv.onRefreshComplete();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.storeorderlist_title_bt:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取店铺订单列表
	 *
	 * @param shopid
	 *            店铺ID
	 * @param hc
	 *            筛选标识，勾选时为"1"
	 * @param isReflash
	 *            是否刷新
	 */
	public void getStoreOrderList(String shopid, String hc,
			final boolean isReflash) {
		// A refresh always uses page 1; an append uses whatever page number the adapter reports
		// next.
		int page;
		if (isReflash) {
			page = 1;
		} else {
			page = adapter.getPage();
		}
		// With no network, the method shows a toast and stops the animation. It returns before
		// isLoading is set, so the flag is not left on.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			this.showToast(R.string.network_is_not_available);
			plv.onRefreshComplete();
			return;
		}
		// Drops an append while a request is in flight. A refresh passes this check and is sent
		// anyway.
		if (!isReflash && isLoading) {
			return;
		}
		isLoading = true;
		Request1 request1 = RequestMaker.getInstance().storeOrderList(shopid,
				page, hc);
		getNetWorkDate(request1,
				new HttpRequestAsyncTask.OnCompleteListener<StoreOrderList>() {
					@Override
					public void onComplete(StoreOrderList result,
							String resultString) {
						onFinishLoad();
						// Cleared whatever the result, including a null one, so later appends are
						// allowed again.
						isLoading = false;
						// 判断返回数据
						if (result != null) {
							// Only retValue > 0 counts as success. Any other value is handled like
							// an empty result, and it empties the list only on refresh.
							if (result.retValue > 0) {
								if (result.data != null
										&& result.data.size() > 0) {
									// A refresh clears the old rows before the new first page is added.
									// Pull-up is restored because an earlier last page may have
									// turned it off.
									if (isReflash) {
										// 刷新操作，清空所有适配器内容
										adapter.clear();
										plv.setMode(PullToRefreshBase.Mode.BOTH);
									}
									adapter.addList(result.data);
									// After the adapter reports the last page, pull-up is removed.
									// The last-item listener checks the same flag, so no further
									// pages are requested.
									if (adapter.getIsLoadOver()) {
										plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									}
								} else if (isReflash) {
									adapter.clear();
									emptyLayout.setNoDataContent("还没有评论哦");
									emptyLayout
											.setErrorType(EmptyLayout.NODATA);
								}
							} else if (isReflash) {
								adapter.clear();
								emptyLayout.setNoDataContent("还没有评论哦");
								emptyLayout.setErrorType(EmptyLayout.NODATA);
							}
						} else {
							// A null result only shows a toast; the current rows and mode stay
							// unchanged.
							showToast("获取评论列表失败！！！！");
						}
					}
				});
	}

	/**
	 * Left empty; the implemented adapter listener interface requires it.
	 */
	@Override
	public void onWork(int type, int position) {

	}
}
