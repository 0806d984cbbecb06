/*
 * Shows the user's bill list with pull-down refresh and pull-up paging. Views and listeners are
 * wired in dealLogicAfterInitView, and initView schedules smoothScrollPull on the list 500 ms
 * after start. updateBill is called only from the list listeners; it requests page 1 on refresh or
 * the adapter's next page otherwise, then replaces or appends rows and narrows the pull mode once
 * the adapter reports all pages loaded. The back image closes the screen.
 */
package com.norsanor.agencymanager.ui.activity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.ui.adapter.BillListAdapter;
import com.norsanor.agencymanager.ui.bean.UserBillList;
import com.norsanor.agencymanager.ui.bean.UserBillListData;
import com.norsanor.agencymanager.empty.EmptyLayout;

import java.util.List;

public class BillActivity extends BaseActivity{
	
	ImageView mTitle_bt;
	
	PullToRefreshListView mBillList;
	
	/**
	 * Never assigned in this class, so the adapter is built with null and rows arrive only through
	 * addList.
	 */
	List<UserBillListData> list;
	
	BillListAdapter adapter;
	
	private ListView lv;
	
	String id;
	
	String mid;
	
	SharedPrefHelper mSh;
	
	String token;
	
	 private LayoutInflater 	mInflater;
	
	 EmptyLayout emptyLayout;
	
	 /**
	  * Set only by load-more requests, so a refresh never blocks or is blocked by paging.
	  */
	 private boolean isLoadingMore;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.bill_activity);
		// Inflater kept for building the empty view in dealLogicAfterInitView.
		mInflater = LayoutInflater.from(this);
	}

	@Override
	public void initView() {
		mSh = SharedPrefHelper.getInstance1();
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		mTitle_bt = (ImageView) findViewById(R.id.bill_title_bt);
		mTitle_bt.setOnClickListener(this);
		mBillList = (PullToRefreshListView) findViewById(R.id.bill_list);
	
		// Posted with a 500 ms delay; no other code in this class starts a load outside the list
		// listeners.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mBillList.smoothScrollPull();

			}
		}, 500);
	
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	
	@Override
	public void dealLogicAfterInitView() {
		
		lv = mBillList.getRefreshableView();
	
		mBillList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		emptyLayout = (EmptyLayout) mInflater.inflate(
				R.layout.view_empty, null);
		// The list shows this view while the adapter has no rows; failed or empty refreshes switch
		// it to the no-data state.
		mBillList.setEmptyView(emptyLayout);
		
		adapter = new BillListAdapter(list, this);
		
		mBillList.setAdapter(adapter);
		
		// Overrides the PULL_FROM_START set above, so both pull directions start enabled.
		mBillList.setMode(PullToRefreshBase.Mode.BOTH);
		mBillList.getLoadingLayoutProxy().setLastUpdatedLabel(
				"上次更新时间:");
		mBillList
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Reaching the last row fetches the next page unless the adapter reports
						// that all pages are loaded.
						if (!adapter.getIsLoadOver()) {
							updateBill(false);
						}
					}
				});
		mBillList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						updateBill(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						updateBill(false);
					}
				});
	}
	
	
	
	
	@Override
	public void onClickEvent(View v) {
		switch(v.getId()){
		case R.id.bill_title_bt:
			finish();
			break;
		}
	}
	
	
		/**
		 * Refresh requests page 1 and always proceeds; load-more uses adapter.getPage() and
		 * returns early while another load-more is running, so two quick last-item events send
		 * only one request.
		 */
		public void updateBill(final boolean isReflash){
			
			if (!isReflash) {
				if (isLoadingMore) {
					return;
				}
				isLoadingMore = true;
			}
			ShopRequest.account(
					isReflash ? 1 : adapter.getPage(),
					new ApiCallBack2<UserBillList>() {
						@Override
						public void onMsgFailure(String errMsg) {
							super.onMsgFailure(errMsg);
							
							if (isReflash) {
								emptyLayout.setNoDataContent("没有数据");
								emptyLayout.setErrorType(EmptyLayout.NODATA);
							}
						}

						@Override
						public void onMsgSuccess(final UserBillList param) {
							super.onMsgSuccess(param);							
							
							// A null body shows the empty state on refresh. A body with an empty
							// list clears the rows on refresh and leaves them on load-more.
							if (param!=null)
							{
								if (param.list != null && param.list.size() > 0) {
									if (isReflash) {
										adapter.clear();
										mBillList.setMode(PullToRefreshBase.Mode.BOTH);
									}
									adapter.addList(param.list);
									// Once the last page is in, pull-up is disabled; only a later
									// refresh that returns rows restores BOTH.
									if (adapter.getIsLoadOver()) {
										mBillList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									}
								} else if (isReflash) {
									adapter.clear();
								}
							}else{
								if (isReflash) {
									emptyLayout.setNoDataContent("没有数据");
									emptyLayout.setErrorType(EmptyLayout.NODATA);
								}
							}
							
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Only load-more set the flag, so only load-more clears it; the header
							// is finished in both cases.
							if (!isReflash) {
								isLoadingMore = false;
							}
							onFinishLoad();
						}
						
						@Override
						public void onResultNullOrEmptyList(
								ApiResult<UserBillList> result) {
							super.onResultNullOrEmptyList(result);
							if (isReflash) {
								emptyLayout.setNoDataContent("没有数据");
								emptyLayout.setErrorType(EmptyLayout.NODATA);
							}
						}
						
					});	
		}
		
		private void onFinishLoad() {
			mBillList.getLoadingLayoutProxy().setLastUpdatedLabel(
					"更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
			mBillList.onRefreshComplete();
		}
}
