/*
 * Lists the user's bonus records in a pull-to-refresh list with the balance above it, paging
 * through ShopRequest.getJJList. A pull-down reloads page 1 and replaces the rows; a pull-up or
 * reaching the last row requests the adapter's next page, with isLoading blocking overlapping page
 * loads but not refreshes. mHandler switches between the has-bonus and no-bonus layouts according
 * to each result. When the activity is started with a "MONEY" extra and FLAG 1, an HBPopupWindow
 * appears one second after initView, and its listener callback onWork reports the message named by
 * the PUSHTYPE and MESSAGEID extras as read.
 */
package com.norsanor.agencymanager.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.ui.adapter.BonusListAdapter;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.UserBonusData;
import com.norsanor.agencymanager.ui.bean.UserBonusDataList;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.norsanor.agencymanager.ui.popupwindow.HBPopupWindow;

import java.util.List;

public class BonusActivity extends BaseActivity implements HBPopupWindow.OnOpenClickListener {


	 
	 private LinearLayout has_bonus, no_bonus;
	 TextView mTotalBonus;
	 ImageView mTitle_img;
	 PullToRefreshListView mBonusList;
	 private ListView  lv;
		BonusListAdapter adapter;
	 String mid,token;
	 SharedPrefHelper mSh;

	 EmptyLayout emptyLayout;
		private LayoutInflater mInflater;

		 

		private String money;
		private HBPopupWindow mHp;
		/**
		 * Stays -1 unless the intent supplies it; only 1 makes the delayed handler show the popup.
		 */
		private int flag = -1;
		/**
		 * Set when a request starts and cleared in onFinish; it stops repeated last-item events
		 * from sending duplicate next-page requests.
		 */
		private boolean isLoading;
		// 红包推送
		private String pushtype;
		private String messageid;
	 
	@Override
	public void setContentLayout() {
		 setContentView(R.layout.binus_activity);
		 mInflater=LayoutInflater.from(this);
	}

	@Override
	public void initView() {
		 
		// Without the MONEY extra, flag stays -1 so the popup never appears, and pushtype and
		// messageid stay null.
		if(getIntent().hasExtra("MONEY")){
			money = getIntent().getStringExtra("MONEY");
			flag = getIntent().getIntExtra("FLAG", -1);
			pushtype = getIntent().getStringExtra("PUSHTYPE");
			messageid = getIntent().getStringExtra("MESSAGEID");		
		}else {
			money = "";
			flag = -1;
		}
		
		mSh=SharedPrefHelper.getInstance1();
		mid=mSh.getUserId();
		token=mSh.getUserToken1();
		mBonusList=(PullToRefreshListView) findViewById(R.id.bonus_listview);
		mTitle_img=(ImageView) findViewById(R.id.bonus_title_bt);
		mTotalBonus=(TextView) findViewById(R.id.bonus);
		mTitle_img.setOnClickListener(this);
 
		// Nothing in this activity calls getBonus directly during setup, so the first load comes
		// from the listeners reacting to this pull, made 500 ms later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mBonusList.smoothScrollPull();
			}
		}, 500);

		 
		has_bonus = (LinearLayout)findViewById(R.id.has_bonus);
		no_bonus = (LinearLayout)findViewById(R.id.no_bonus);
		
		// Fires the popup check one second after setup; onDestroy removes the message if it is
		// still pending.
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (flag == 1) {
				// An amount of "0" is replaced with link text before it is handed to the popup.
				if (money.equals("0")){
					money = "去奖金查看";
				}
				mHp = new HBPopupWindow(BonusActivity.this,BonusActivity.this,money);
				mHp.showAtLocation(mTitle_img, Gravity.CENTER, 0, 0);
			}
		}
	};
	 
	@Override
	public void dealLogicBeforeInitView() {
 
	}

	 List<UserBonusDataList> list;
	 
	@Override
	public void dealLogicAfterInitView() {
		lv = mBonusList.getRefreshableView();//拿到下拉的lv对象
		

		mBonusList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		//设置空白的view  获取一个空view
		emptyLayout=(EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
		 
		
		mBonusList.setEmptyView(emptyLayout);
		
		 adapter=new BonusListAdapter(BonusActivity.this, list) ;
		mBonusList.setAdapter(adapter);
		
		
		// This overrides the PULL_FROM_START set above, so the list starts with both directions
		// enabled. onMsgSuccess narrows it to pull-down only once all pages are loaded, and widens
		// it again on a refresh.
		mBonusList.setMode(PullToRefreshBase.Mode.BOTH);
		
		// 设置刷新刷新时间
		mBonusList.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		
		mBonusList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// No request is made once the adapter reports that every page has been loaded.
				if (!adapter.getIsLoadOver()) {
					getBonus(false);
				}
			}
		});
		
		mBonusList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					getBonus(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					getBonus(false);
			}
		});
   
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.bonus_title_bt:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;

		default:
			break;
		}
	}
	 
	/**
	 * A refresh always asks for page 1 and ignores isLoading, so a pull-down during a next-page
	 * load sends a second request. Any other call asks for adapter.getPage() and returns early
	 * while a load is in flight.
	 */
	public void getBonus(final boolean isReflash)
	{
		if (!isReflash && isLoading) {
			return;
		}
		isLoading = true;
		int page;
		if (isReflash) {
			page = 1;
		} else {
			page = adapter.getPage();
		}
		ShopRequest.getJJList(page, new ApiCallBack2<UserBonusData>() {
			
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				if(isReflash)
				{
					emptyLayout.setNoDataContent("没有数据");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
					mHandler.sendEmptyMessage(1);
				}
			}
			
			@Override
			public void onMsgSuccess(UserBonusData param) {
				super.onMsgSuccess(param);
				if(param!=null){
					if(param.list!=null&&param.list.size()>0)
					{
						// The balance is only updated when the response also carries at least one
						// record.
						mTotalBonus.setText(param.blance);
						if(isReflash)
						{
							// Rows are replaced only on a refresh; next-page results are appended
							// to the existing list.
							adapter.clear();
							// 重置刷新模式
							mBonusList.setMode(PullToRefreshBase.Mode.BOTH);
						}
						adapter.addList(param.list);
						if (adapter.getIsLoadOver()) {
							// 最底端
							mBonusList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						// Message 0 shows the has-bonus layout.
						mHandler.sendEmptyMessage(0);
					}else {
						// Only an empty refresh switches to the no-bonus layout; an empty later page
						// keeps the rows already loaded.
						if(isReflash)
						{
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
							mHandler.sendEmptyMessage(1);
						}
					}
				}else 
				{
					// A null response sets the empty view but does not switch between the two
					// layouts.
					if(isReflash)
					{
						emptyLayout.setNoDataContent("没有数据");
						emptyLayout.setErrorType(EmptyLayout.NODATA);
					}
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// Clears isLoading so the next page can be requested again, then stops the refresh
				// animation.
				isLoading = false;
				onFinishLoad();
			}
			
			@Override
			public void onResultNullOrEmptyList(ApiResult<UserBonusData> t) {
				super.onResultNullOrEmptyList(t);
				if(isReflash)
				{
					emptyLayout.setNoDataContent("没有数据");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
	}
	
	private void onFinishLoad() 
	{
		// Stamps the pull header with the time the load finished.
		mBonusList.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		mBonusList.onRefreshComplete();
	}
	
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			// Message 0 shows the list layout, message 1 shows the no-bonus layout; other values
			// are ignored.
			switch (msg.what) {
			case 0:
				has_bonus.setVisibility(View.VISIBLE);
				no_bonus.setVisibility(View.GONE);
				break;
			case 1:
				has_bonus.setVisibility(View.GONE);
				no_bonus.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	public void onWork() {
		// The popup is only created when the MONEY extra was present, which is also the only case
		// where pushtype and messageid are read from the intent.
		msgAlreadyRead(pushtype, messageid);
	}

	public void msgAlreadyRead(String pushtype,String messsageid)
	{
		// The reply is not used; nothing on screen changes either way.
		BankCardRequest.getAlreadyMsg(pushtype, messsageid, new ApiCallBack2<Msg>() {
			
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}
			
			@Override
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		super.onDestroy();
	}
}
