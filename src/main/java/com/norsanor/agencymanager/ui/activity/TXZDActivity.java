/*
 * Shows the user's withdrawal records as a paged list with pull-down refresh and pull-up or
 * scroll-to-end loading. getListBill asks for page 1 on refresh or the next page worked out from
 * the adapter's row count, and then clears or appends rows as the reply comes in. The isLoading
 * flag keeps load-more requests from overlapping. The adapter's isLoadOver flag, set by a short
 * page, stops further loading and limits pulling to refresh only.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.ui.bean.BillAccoundEntity;
import com.norsanor.agencymanager.empty.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class TXZDActivity extends BaseActivity {
	private ImageView store_title_bt;
	private ListView lv;
	private TextView tv_title;
	private PullToRefreshListView list;
	private LayoutInflater mInflater;
	private MyAdapter adapter;
	EmptyLayout emptyLayout;
	/**
	 * True while a request is running and cleared in onFinish; it blocks only load-more, never a
	 * refresh.
	 */
	private boolean isLoading;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_tx_list);
		mInflater = LayoutInflater.from(this);
	}

	@Override
	public void initView() {
		// Starts with an empty list; rows arrive only through getListBill.
		adapter = new MyAdapter(null, this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("提现记录");
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		store_title_bt.setOnClickListener(this);
		list = (PullToRefreshListView) findViewById(R.id.team_list);
		lv = list.getRefreshableView();
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
		list.setEmptyView(emptyLayout);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void dealLogicAfterInitView() {
		list.setAdapter(adapter);
		// Both pull directions are allowed once the adapter is attached; a short page later
		// narrows this to refresh only.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");

		list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Reaching the last row fetches the next page unless a short page has already
				// marked the end.
				if (!adapter.getIsLoadOver()) {
					getListBill(false);
				}
			}
		});

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getListBill(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getListBill(false);
			}
		});
		// The first load comes from this pull, started 500 ms after setup, rather than from a
		// direct getListBill call.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				list.smoothScrollPull();
			}
		}, 500);

	}

	private void onFinishLoad() {
		// Stamps the finish time on the pull label and ends the refresh indicator.
		list.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		list.onRefreshComplete();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.store_title_bt:
			finish();
			break;

		default:
			break;
		}
	}

	/* ============================================tools=================================================== */
	public void getListBill(final boolean isReflash) {
		// A refresh always goes ahead, even while a load-more is running.
		if (!isReflash && isLoading) {
			return;
		}
		isLoading = true;
		// Pages count from 1: with 30 rows and pagesize 15 the next page is 30/15+1 = 3.
		int page = isReflash ? 1 : adapter.getPage();
		ShopRequest.getBillList(page, new ApiCallBack2<List<BillAccoundEntity>>() {
			@Override
			public void onMsgSuccess(List<BillAccoundEntity> param) {
				super.onMsgSuccess(param);
				if (param != null && param.size() > 0) {
					// Old rows are cleared only after a reply, so a failed refresh keeps the
					// current list.
					if (isReflash) {
						adapter.clear();
						// Refresh restores both pull directions, since an earlier short page may
						// have limited them.
						list.setMode(PullToRefreshBase.Mode.BOTH);
					}
					adapter.addList(param);
					if (adapter.getIsLoadOver()) {
						// A short page ends paging, so only pull-down refresh remains.
						list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				// A failed load-more shows nothing; only a failed refresh sets the empty view.
				if (isReflash) {
					emptyLayout.setNoDataContent("还没有团队");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<BillAccoundEntity>> t) {
				super.onResultNullOrEmptyList(t);
				// An empty refresh clears the list and shows the empty view. A load-more with no
				// rows leaves the list as it is.
				if (isReflash) {
					adapter.clear();
					emptyLayout.setNoDataContent("还没有提现账单");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			};

			@Override
			public void onFinish() {
				super.onFinish();
				// Clearing the flag here allows the next load-more.
				isLoading = false;
				onFinishLoad();
			}
		});;
	}

	public class MyAdapter extends BaseAdapter {
		private List<BillAccoundEntity> list;
		private Context context;
		/**
		 * Set when a page brings fewer than pagesize rows and reset by clear. With pagesize 15, a
		 * page of 7 rows ends loading and a page of 15 does not.
		 */
		boolean isLoadOver;
		int pagesize = 15;

		public MyAdapter(List<BillAccoundEntity> newList, Context context) {
			if (newList != null && newList.size() > 0) {
				list = newList;
			} else {
				list = new ArrayList<BillAccoundEntity>();
			}
			this.context = context;
		}

		public void clear() {
			list.clear();
			isLoadOver = false;
			notifyDataSetChanged();
		}

		public void remove2position(int position) {
			if (list != null && list.size() > 0) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		public void addList(List<BillAccoundEntity> newList) {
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

		public int getPage() {
			// One more than the number of full pages loaded; with 20 rows it gives 2.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.tx_jl_list_item, null);
				vh = new ViewHolder();
				vh.tv_liushuinum = (TextView) convertView.findViewById(R.id.tv_liushuinum);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.tv_tx_money = (TextView) convertView.findViewById(R.id.tv_tx_money);
				vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final BillAccoundEntity entity = list.get(position);
			if (entity != null) {
				vh.tv_time.setText(entity.createTime);
				vh.tv_liushuinum.setText("流水号: " + (entity.flowno == null ? "" : entity.flowno));
				// Rows are reused, so the type text is reset first. A status other than -1, 0 or 1
				// leaves it blank and keeps the previous colour.
				vh.tv_type.setText("");
				if (entity.status != null) {
					// status must be an integer string; -1, 0 and 1 each get their own colour plus
					// the server's status__name text.
					switch (Integer.parseInt(entity.status)) {
						case -1:
							vh.tv_type.setTextColor(context.getResources().getColor(R.color.zhuanzhang_fail));
							vh.tv_type.setText(entity.status__name);
							break;
						case 0:
							vh.tv_type.setTextColor(context.getResources().getColor(R.color.shouli_zhong));
							vh.tv_type.setText(entity.status__name);
							break;
						case 1:
							vh.tv_type.setTextColor(context.getResources().getColor(R.color.already_zhuanzhang));
							vh.tv_type.setText(entity.status__name);
							break;
					}
				}
				vh.tv_tx_money.setText("提现: ￥" + entity.money);
			}
			return convertView;
		}

		/**
		 * Holds one row's views in the convertView tag, so reused rows skip findViewById.
		 */
		public class ViewHolder {
			TextView tv_time, tv_liushuinum, tv_type, tv_tx_money;
		}
	}

}
