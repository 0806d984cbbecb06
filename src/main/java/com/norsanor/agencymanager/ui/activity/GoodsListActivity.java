/*
 * Shows a paged list of goods in a pull-to-refresh list view with swipe menus, loading pages from
 * the server through getGoodsList. Pulling down reloads page 1, while pulling up or reaching the
 * last row asks the adapter for its next page. goodsList mirrors the adapter's rows so that taps
 * and swipe actions can look up the tapped good. Startup, a finished delete and a return from the
 * detail screen each end in plv.smoothScrollPull to bring the list up to date.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.adapter.GoodsListAdapter;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.UserGoodsList;
import com.norsanor.agencymanager.ui.bean.UserGoodsListData;
import com.norsanor.agencymanager.empty.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity implements GoodsListAdapter.OnClickBtnListener{
	
	private LayoutInflater mInflater;
	SharedPrefHelper mSh;
	PullToRefreshListView2 plv;
	SwipeMenuListView lv;
	EmptyLayout emptyLayout;
	List<UserGoodsListData> goodsList;
	
	private GoodsListAdapter adapter;
	
	ImageView mTitle_img;
	Button mTitle_add;
	
	String mid;
	String token;
	
	/**
	 * Counts responses with retValue above zero, whether or not they carried rows.
	 */
	int loadCount = 0;
	/**
	 * Row index of the last tapped item, kept so a reload can scroll back near it.
	 */
	int position;
	private boolean flag;
	/**
	 * Set while a page request is in flight; load-more calls are dropped until the response clears
	 * it, but a pull-down refresh always goes through.
	 */
	private boolean isLoading;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.goodslist_activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		mInflater = LayoutInflater.from(this);
		mSh = SharedPrefHelper.getInstance1();
		goodsList = new ArrayList<UserGoodsListData>();
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		plv = (PullToRefreshListView2) findViewById(R.id.plv);
		lv = plv.getRefreshableView();
		// Pull-down only at first; dealLogicAfterInitView switches to BOTH once the adapter is
		// attached.
		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
		plv.setEmptyView(emptyLayout);
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int _position, long id) {
				// The item id, not the adapter-view position, is used both as the saved position
				// and as the index into goodsList.
				position = (int) id;
				flag = true;
				Intent intent = new Intent(GoodsListActivity.this,AddGoodsActivity.class);
				intent.putExtra("DATA", goodsList.get((int) id));
				intent.putExtra("SHOW", "1");	
				// Request code 100 opens the tapped good with SHOW set to "1"; onActivityResult
				// reloads on return whatever the result code.
				startActivityForResult(intent, 100);
			}
		});
		mTitle_img = (ImageView) findViewById(R.id.goods_title_img);
		mTitle_img.setOnClickListener(this);
		mTitle_add = (Button) findViewById(R.id.goods_title_add);
		mTitle_add.setOnClickListener(this);
		// Each row gets two swipe buttons, 90dp wide, in this order: delete at index 0, then the
		// second item at index 1.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
				// create "open" item		
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,0xC9, 0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set a icon
				openItem.setIcon(R.drawable.ic_shangjia);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		lv.setMenuCreator(creator);
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {		
			@Override
			public boolean onMenuItemClick(int _position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:	
					// A good whose status is "1" cannot be deleted from here; the toast asks for
					// it to be taken down first.
					if(goodsList.get(_position).status.equals("1"))
					Toast.makeText(GoodsListActivity.this, "请先下架再删除。。",Toast.LENGTH_SHORT).show();
					else {
						deleteGood(goodsList.get(_position).id);	
					}
					break;
				}
				// Returning false lets the swipe menu close after the tap; index 1 has no action
				// here.
				return false;
			}
		});
	}
	
	/**
	 * On success the list is pulled again so the deleted row drops out; failure only goes through
	 * ApiCallBack2's default handling.
	 */
	public void deleteGood(String goodsId){
		ShopRequest.deleteGood(goodsId, new ApiCallBack2<Msg>() {	
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}
			@Override
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
				plv.smoothScrollPull();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/**
	 * Converts dp to pixels for the current screen, truncating; 90dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics());
	}
	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void dealLogicAfterInitView() {
		// The adapter starts with no list and tracks the page number and whether the last page has
		// come; rows reach it only through addList.
		adapter = new GoodsListAdapter(this,this,null);
		plv.setAdapter(adapter);
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		
		// The first load waits 500 ms after setup before pulling the list.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				plv.smoothScrollPull();
			}
		}, 500);
		
		plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loads the next page when the last row shows, unless the adapter reports that
				// every page has been loaded.
				if (!adapter.getIsLoadOver()) {
					getGoodsList(false, 0);
				}
			}
		});
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2 () {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
				// goodsList is emptied together with the adapter once page 1 has come, so a failed
				// reload leaves both holding the rows shown.
				getGoodsList(true, 0);
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
				getGoodsList(false, 0);
			}
		});
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.goods_title_img:
			finish();
			break;
		case R.id.goods_title_add:
			Intent intent = new Intent(GoodsListActivity.this, AddGoodsActivity.class);
			// Here DATA is the string "1", whereas a row tap sends the good itself; this screen is
			// not started for a result, so no reload follows on return.
			intent.putExtra("DATA", "1");
			startActivity(intent);
			this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			break;
		default:
			break;
		}
	}
	private void onFinishLoad() {
		// Appends the DateUtil field to the label, then ends the spinner so the pull view accepts
		// the next pull.
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.yyyy_MM_dd_HHmmss);
		plv.onRefreshComplete();
	}
	/**
	 * 获取商品列表
	 * 
	 */
	public void getGoodsList(final boolean isReflash, final int _position) {
		// A refresh always asks for page 1, otherwise the adapter's current page; a non-zero
		// _position adds one, so getGoodsList(true, 0) requests page 1 and getGoodsList(true, 3)
		// page 2.
		int page = 0;
		if (isReflash) {
			page = 1;
		} else {
			page = adapter.getPage();
		}
		if (_position  != 0) {
			page++;
		}
		// Without a network the request is skipped and the spinner is stopped; isLoading is left
		// as it was.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			onFinishLoad();
		} else {
			if (!isReflash && isLoading) {
				return;
			}
			isLoading = true;
			Request1 request = RequestMaker.getInstance()
					.GetGoodsListMessage(page);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserGoodsList>() {
						@Override
						public void onComplete(UserGoodsList result,
								String resultString) {
							// The spinner and the busy flag are reset before the result is
							// checked, so every branch below leaves the list ready for the next
							// pull.
							onFinishLoad();
							isLoading = false;
							if (result != null) {
								if (result.retValue > 0) {
									loadCount++;
									if (result != null && result.data != null
											&& result.data.size() > 0) {
										if (isReflash) {
											goodsList.clear();
											adapter.clear();
											// A fresh page 1 turns pull-up back on, in case an
											// earlier last page had turned it off.
											plv.setMode(PullToRefreshBase.Mode.BOTH);	
										}
										// goodsList is kept in step with the adapter's rows.
										goodsList.addAll(result.data);
										adapter.addList(result.data);
										if (adapter.getIsLoadOver()) {
											// After the last page, pull-up is turned off and only
											// pull-down stays.
											plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										}	
										if(isReflash){
											if (_position == 0) {
												// After a plain refresh the list goes to row 1; with
												// a non-zero _position it goes to the saved position
												// plus one, keeping the same one-row offset.
												lv.setSelection(1);	
											} else {
												lv.setSelection(position + 1);	
											}
										}													
									} else {
										// 没获取有效数据
										if (isReflash) {
											goodsList.clear();
											adapter.clear();
											emptyLayout.setNoDataContent("没有数据");					
											emptyLayout
													.setErrorType(EmptyLayout.NODATA);
										}	
									}
								} else {
									// 没获取有效数据
									if (isReflash) {
										// A refresh with retValue of zero or less only shows the
										// no-data view; the rows already shown stay.
										emptyLayout.setNoDataContent("没有数据");		
										emptyLayout.setErrorType(EmptyLayout.NODATA);
									}	
								}
							} else {
								// A null result, such as a failed request, only shows a toast and
								// leaves the list as it was.
								showToast("获取商品列表失败！！！！");
							}
						}
					});
		}
	}
	@Override
	public void onWork(int progress, int position) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Waits 500 ms after returning, then pulls the list again so changes made on the detail
		// screen show.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				plv.smoothScrollPull();
			}
		}, 500);
	}
}
