/*
 * Shows team data as a paged pull-to-refresh list. Pulling down calls getTeam(true), which
 * requests page 1 and replaces the adapter's rows. Pulling up or reaching the last row calls
 * getTeam(false), which requests the adapter's next page and appends it. The adapter's load-over
 * flag sets the list mode, so pull-up turns off once a short page arrives. onFinishLoad stamps the
 * update label and ends the refresh indicator after each request, and the back image closes the
 * screen with a reverse animation.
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
import com.norsanor.agencymanager.ui.adapter.TeamListAdapter;
import com.norsanor.agencymanager.ui.bean.UserTeamData;
import com.norsanor.agencymanager.empty.EmptyLayout;

import java.util.List;

public class TeamActivity extends BaseActivity {

	private ListView lv;
	private PullToRefreshListView list;
	TeamListAdapter adapter;

	ImageView mTitle_img;
	EmptyLayout emptyLayout;
	SharedPrefHelper mSh;
	String mid, token;
	private LayoutInflater mInflater;
	/**
	 * True while a load-more request is pending; refreshes neither check nor set it, so it only
	 * stops duplicate appends from the last-item and pull-up triggers firing together.
	 */
	private boolean isLoadingMore;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.team_activity);
		mInflater = LayoutInflater.from(this);
	}

	@Override
	public void initView() {
		mSh = SharedPrefHelper.getInstance1();
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		adapter = new TeamListAdapter(this, null);
		mTitle_img = (ImageView) findViewById(R.id.team_title_bt);
		mTitle_img.setOnClickListener(this);
		list = (PullToRefreshListView) findViewById(R.id.team_list);
		list.setAdapter(adapter);
		lv = list.getRefreshableView();
		// Starts as pull-down only; dealLogicAfterInitView later widens it to BOTH, relying on
		// this method having already created adapter and list.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
		list.setEmptyView(emptyLayout);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// 加载
		list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Skips the request once a short page has marked the end of the data.
				if (!adapter.getIsLoadOver()) {
					getTeam(false);
				}
			}
		});
		// 刷新
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTeam(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTeam(false);
			}
		});

		// getTeam runs only from the listeners above, so this delayed programmatic pull is the
		// shown code's only start for the first page.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				list.smoothScrollPull();
			}
		}, 500);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.team_title_bt:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;

		default:
			break;
		}
	}

	/**
	 * 我的团队
	 */
	public void getTeam(final boolean isReflash) {
		if (!isReflash) {
			if (isLoadingMore) {
				return;
			}
			isLoadingMore = true;
		}
		// A refresh always asks for page 1; a load-more asks adapter.getPage(), which is derived
		// from the rows already held.
		ShopRequest.getTeam(isReflash ? 1 : adapter.getPage(), new ApiCallBack2<List<UserTeamData>>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				// Only a failed refresh switches the empty view to its no-team state; a failed
				// load-more keeps the rows already shown.
				if (isReflash) {
					emptyLayout.setNoDataContent("还没有团队");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}

			@Override
			public void onMsgSuccess(List<UserTeamData> param) {
				super.onMsgSuccess(param);
				if (isReflash) {
					// Rows are cleared only on success, so old rows stay visible while a refresh
					// is in flight; resetting to BOTH turns pull-up back on if an earlier short
					// page had turned it off.
					adapter.clear();
					list.setMode(PullToRefreshBase.Mode.BOTH);
				}
				adapter.addList(param);
				// A short page means no more data, so pull-up stays off until the next successful
				// refresh.
				if (adapter.getIsLoadOver()) {
					list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Only a load-more owns the flag, so a refresh that finishes while a load-more is
				// pending leaves the flag set.
				if (!isReflash) {
					isLoadingMore = false;
				}
				onFinishLoad();
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<UserTeamData>> t) {
				super.onResultNullOrEmptyList(t);
				if (isReflash) {
					adapter.clear();
					emptyLayout.setNoDataContent("还没有团队");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
	}

	// 请求结束
	private void onFinishLoad() {
		// Runs from onFinish for every request, refresh or load-more, so the label shows the time
		// of the most recent request.
		list.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		list.onRefreshComplete();
	}

}
