/*
 * Shows the profit-share list in a pull-to-refresh view. Pulling down reloads page 1, while
 * pulling up or reaching the last row appends the page number the adapter reports. getFenRun sends
 * the request through ShopRequest, and its callback fills the adapter, sets the balance text and
 * posts message 0 or 1 to mHandler. That handler swaps between the list layout, linear1, and the
 * empty layout, linear2. mLoadingMore stops load-more requests from overlapping and is cleared in
 * onFinish. Half a second after initView the list starts a pull of its own.
 */
package com.norsanor.agencymanager.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.ui.adapter.FenrunListAdapter;
import com.norsanor.agencymanager.ui.bean.UserFenrun;
import com.norsanor.agencymanager.empty.EmptyLayout;

import java.util.List;

/**
 * 分润列表
 */
public class FenRunActivity extends BaseActivity {
	EmptyLayout emptyLayout;
	FenrunListAdapter adapter;
	PullToRefreshListView mFenRunList;
	private ListView lv;// listview
	private LayoutInflater mInflater;
	//标题
	ImageView mTitle_img;
	/**
	 * Not assigned in this class, so the adapter is constructed with a null reference and its rows
	 * come only through addList and clear.
	 */
	List<UserFenrun.UserFenrunDataList> list;
	//文字
	TextView mTitle;
	ImageView fr_img;
	//接收身份
	SharedPrefHelper mSh;
	String mid, token;
	// 是否正在加载下一页
	private boolean mLoadingMore;
	
	//开始加载页面
	LinearLayout linear1,linear2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.fenrun_activity);
		// 获取一个填充器
		mInflater = LayoutInflater.from(this);
	}

	@Override
	public void initView() {
		mSh = SharedPrefHelper.getInstance1();
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		// 标题
		mTitle_img = (ImageView) findViewById(R.id.fenrun_title_bt);
		mTitle_img.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.fenrun);
		fr_img = (ImageView) findViewById(R.id.fr_img);

		mFenRunList = (PullToRefreshListView) findViewById(R.id.fenrun_listview);
		// Waits 500 ms after initView before the list pulls itself open.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mFenRunList.smoothScrollPull();
			}
		}, 500);
		
		linear1 = (LinearLayout) findViewById(R.id.fenrun_linear1);
		linear2 = (LinearLayout) findViewById(R.id.fenrun_linear2);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void dealLogicAfterInitView() {
		// 获取内部的ListView
		lv = mFenRunList.getRefreshableView();
		// 只能下拉刷新
		mFenRunList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// emptyLayout要在之前设置
		emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
		// While the adapter has no rows the view shows emptyLayout, whose text and type the
		// request callbacks set.
		mFenRunList.setEmptyView(emptyLayout);
		// 适配器
		adapter = new FenrunListAdapter(this, list);
		mFenRunList.setAdapter(adapter);
		// 设置可上拉，下拉
		mFenRunList.setMode(PullToRefreshBase.Mode.BOTH);
		// 最后一次更新的时间
		mFenRunList.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// Reaching the last row requests the next page unless loading is over. The pull-up
		// listener requests the same page, so only one next-page request runs at a time.
		mFenRunList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (!adapter.getIsLoadOver()) {
					getFenRun(false);
				}
			}
		});
		// Both directions end in getFenRun: down passes true to reload from page 1, and up passes
		// false to append the next page.
		mFenRunList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
				// 刷新页面
				getFenRun(true);
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
				// 加载页面
				getFenRun(false);
			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.fenrun_title_bt:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取分润列表
	 */
	public void getFenRun(final boolean isReflash) {
		int page;
		// A refresh always asks for page 1 and skips the mLoadingMore guard, so it can run while a
		// load-more is still pending.
		if (isReflash) {
			page = 1;
		} else {
			// A second load-more while one is outstanding stops here; the flag set next is cleared
			// only in onFinish of a non-refresh call.
			if (mLoadingMore) {
				return;
			}
			mLoadingMore = true;
			// The next page number is whatever the adapter reports for the rows it already holds.
			page = adapter.getPage();
		}
		ShopRequest.getFRList(page,
				new ApiCallBack2<UserFenrun>() {
					@Override
					public void onMsgFailure(String errMsg) {
						// Only a failed refresh switches to the empty layout; a failed load-more
						// keeps the rows already on screen.
						super.onMsgFailure(errMsg);
						//如果刷新失败图像提示无数据
						if (isReflash) {
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
							mHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onMsgSuccess(UserFenrun param) {
						super.onMsgSuccess(param);
						if (param != null) {
							// 填充数据
							mTitle.setText(param.blance);
							// An empty or null list changes the view only on a refresh. With rows,
							// a refresh clears the adapter first, rows are appended and linear1 is
							// shown. Once the adapter reports that loading is over, the mode drops
							// back to pull-from-start, so pulling up no longer loads.
							if (param.list == null || param.list.size() <= 0) {
								if (isReflash) {
									// 没有数据
									emptyLayout.setNoDataContent("没有数据");
									emptyLayout.setErrorType(EmptyLayout.NODATA);
									mHandler.sendEmptyMessage(1);
								}
							} else {
								// 根据状态，填充adapter
								if (isReflash) {
									// 如果是刷新，先清空adapter数据
									adapter.clear();
									// 如果刷新了，则可以上拉
									mFenRunList.setMode(PullToRefreshBase.Mode.BOTH);
								}
								// 增加adapter数据
								adapter.addList(param.list);
								// 设置为有数据
								mHandler.sendEmptyMessage(0);
								// 判断是否加载完毕
								if (adapter.getIsLoadOver())
									// 禁用，上拉加载
									mFenRunList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} else {
							if (isReflash) {
								// 没有数据
								emptyLayout.setNoDataContent("没有数据");
								emptyLayout.setErrorType(EmptyLayout.NODATA);
								mHandler.sendEmptyMessage(1);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Only the load-more path sets mLoadingMore, so only it resets the flag;
						// both paths stop the refresh animation and stamp the update time.
						if (!isReflash) {
							mLoadingMore = false;
						}
						//停止刷新
						onFinishLoad();
					}

					@Override
					public void onResultNullOrEmptyList(ApiResult<UserFenrun> result) {
						super.onResultNullOrEmptyList(result);
						// Unlike the other empty cases, this one sets the empty layout but posts
						// no message, so linear1 and linear2 keep their visibility.
						if (isReflash) {
							// 没有数据
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
					}

				});

	}

	/**
	 * 获取数据完成后，设置时间和停止刷新
	 */
	private void onFinishLoad() {
		mFenRunList.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		mFenRunList.onRefreshComplete();
	}
	
	/**
	 * Message 0 shows the list layout and hides the empty one. Message 1 does the reverse and
	 * picks the empty-state image from the role id: "1" uses fr_img3, "0" hides the image, and any
	 * other value uses fr_img.
	 */
	Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				linear1.setVisibility(View.VISIBLE);
				linear2.setVisibility(View.GONE);
				break;
			case 1:
				if(mSh.getRoleid().equals("1")){
					fr_img.setBackgroundResource(R.drawable.fr_img3);
				}else if(mSh.getRoleid().equals("0")){
					fr_img.setVisibility(View.GONE);
				}else{
					fr_img.setBackgroundResource(R.drawable.fr_img);
				}
				linear1.setVisibility(View.GONE);
				linear2.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};
}
