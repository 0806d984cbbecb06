/*
 * Lets the user browse goods by category and pick several to add to the store in one submission.
 * Startup requests the top-level categories; on a non-empty reply the first category's id becomes
 * the current id and mHandler is messaged, which after 500 ms dismisses the subcategory popup and
 * calls smoothScrollPull on the right-hand list. Goods themselves are loaded by getImgByType,
 * called from the list's pull-down, pull-up and last-item listeners with the current id. Tapping a
 * left category or a subcategory in the popup changes the id and repeats the handler path. On
 * submit, the selections held by AddGoodsAdapter are joined and sent to addGoodsToStore.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.norsanor.agencymanager.ui.adapter.AddGoodsAdapter;
import com.norsanor.agencymanager.ui.adapter.ShopTypeLeftAdapter;
import com.norsanor.agencymanager.ui.bean.GoodInfoItem;
import com.norsanor.agencymanager.ui.bean.GoodTypeModel;
import com.norsanor.agencymanager.ui.bean.GoodsSoftChild;
import com.norsanor.agencymanager.ui.bean.GoodsTypeChild;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.norsanor.agencymanager.ui.popupwindow.MyTypeAddGoodsPopup;
import com.norsanor.agencymanager.ui.popupwindow.MySoftPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BatchChoiceGoodsActivity extends BaseActivity implements MyTypeAddGoodsPopup.OnTypeClickListener,
		AdapterView.OnItemClickListener, MySoftPopupWindow.OnSoftClickListener {
	private boolean isFirst = true;

	private PullToRefreshListView right_listview;
	private ListView left_listView;
	/**
	 * True while a goods request is in flight; load-more calls return early while it is set, and
	 * onFinish clears it.
	 */
	private boolean isLoading;

	private int selectIndex;
	EmptyLayout emptyLayout;

	private TextView tv_submit;
	private ShopTypeLeftAdapter adapter;
	MyTypeAddGoodsPopup typePopupWindow;

	private CheckBox rb_sj_type, rb_sj_sort;
	/**
	 * Category id sent with every getImgByType call; set by getGoodsType's success, by a left-list
	 * tap and by onWorkType.
	 */
	private String id;
	/**
	 * Row id of the most recent left-list tap; indexTwo receives the previous value just before
	 * this one is overwritten.
	 */
	private int index;
	private int indexTwo;
	/**
	 * Top-level categories from getGoodsType; a left-list tap indexes into it by position for the
	 * popup and by row id for the id.
	 */
	private List<GoodTypeModel> leftStr;

	List<GoodInfoItem> rightStr;
	private ImageView store_title_bt;
	private TextView tv_title;

	/**
	 * Result code returned to the caller after goods were added.
	 */
	private static final int ADD_SUCCESS = 13;
	/**
	 * Subcategories currently in the popup; onWorkType indexes into it, so it is always replaced
	 * together with typePopupWindow.
	 */
	private List<GoodsTypeChild> types;
	private List<GoodsSoftChild> softs;

	/**
	 * Given to AddGoodsAdapter at construction and then replaced by the adapter's own map after
	 * each left-list tap.
	 */
	private Map<String, String> mapList;

	private Map<String, Boolean> isCheck;

	private AddGoodsAdapter sectionedAdapter;
	private String shopId;
	LayoutInflater inflater;

	/**
	 * Sort labels, paired by index with the ids array below: strs[i] is the label for ids[i].
	 */
	private String[] strs = { "综合排序", "销量最高", "价格最低", "价格最高", };
	private String[] ids = { "0", "1", "2", "3" };
    private SharedPrefHelper mSh;
    /**
     * Comma-joined selection built on the latest submit.
     */
    private String imgIds;
    
    /**
     * Result code set when the user leaves with the back button.
     */
    private static final int GO_BACK =14;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_batch_choice_goods);
	}

	@Override
	public void initView() {
		// Requests top-level categories with an empty parent id; its success callback uses
		// adapter, typePopupWindow and mHandler, so it expects the views below to exist by the
		// time the reply arrives.
		getGoodsType("", "1");
		shopId = getIntent().getStringExtra("ID");
		types = new ArrayList<GoodsTypeChild>();
		softs = new ArrayList<GoodsSoftChild>();
		inflater = LayoutInflater.from(this);
		emptyLayout = (EmptyLayout) inflater.inflate(R.layout.view_empty, null);
        mSh = SharedPrefHelper.getInstance1();
		// Resets the stored submit flag to 0 each time this screen is set up.
		mSh.setFirstIntoSubmit(0);
		mapList = new HashMap<String, String>();
		isCheck = new HashMap<String, Boolean>();
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		rb_sj_type = (CheckBox) findViewById(R.id.rb_sj_type);
		rb_sj_sort = (CheckBox) findViewById(R.id.rb_sj_sort);
		store_title_bt.setOnClickListener(this);

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);

		leftStr = new ArrayList<GoodTypeModel>();
		rightStr = new ArrayList<GoodInfoItem>();

		// Created without a list; rows arrive through addList when the categories are loaded.
		adapter = new ShopTypeLeftAdapter(this, null);

		left_listView = (ListView) findViewById(R.id.left_listview);

		right_listview = (PullToRefreshListView) findViewById(R.id.pinnedListView);

		// The goods adapter receives rightStr and both maps, and keeps the selection state that
		// getImgId later reads back.
		sectionedAdapter = new AddGoodsAdapter(this, rightStr, mapList, isCheck);
		right_listview.setAdapter(sectionedAdapter);

	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void dealLogicAfterInitView() {
		left_listView.setAdapter(adapter);
		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// highlight the selected category row only
				for (int i = 0; i < left_listView.getChildCount(); i++) {
					if (i + left_listView.getFirstVisiblePosition() == position) {
						left_listView.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
					} else {
						left_listView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
					}
				}
				rb_sj_sort.setChecked(false);
				rb_sj_type.setChecked(false);
				// The popup is rebuilt from the tapped category's children at the same time as
				// types, so later onWorkType positions index the matching list.
				types = leftStr.get(position).childs;
				typePopupWindow = new MyTypeAddGoodsPopup(BatchChoiceGoodsActivity.this,
						BatchChoiceGoodsActivity.this, leftStr.get(position).childs, BatchChoiceGoodsActivity.this);
				// The adapter is emptied and moved to the tapped section before the new id is set,
				// so the next load fills it from scratch.
				sectionedAdapter.clear();
				indexTwo = index;
				index = (int) rowId;
				sectionedAdapter.setSection((int) rowId);
				mapList = sectionedAdapter.getList();
				isCheck = sectionedAdapter.getIsCheck();
				id = leftStr.get((int) rowId).id;
				mHandler.sendEmptyMessage(0);
			}
		});

		// BOTH enables pull-down refresh and pull-up paging; getImgByType narrows this to
		// PULL_FROM_START once every page is loaded.
		right_listview.setMode(PullToRefreshBase.Mode.BOTH);
		right_listview.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		right_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Reaching the last row fetches the next page unless the adapter reports that all
				// pages are loaded.
				if (!sectionedAdapter.getIsLoadOver()) {
					getImgByType(id, false);
				}
			}
		});
		right_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getImgByType(id, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getImgByType(id, false);
			}
		});

		// The two boxes exclude each other: checking one unchecks the other, and unchecking either
		// dismisses the popup if one exists.
		rb_sj_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rb_sj_sort.setChecked(false);
					rb_sj_type.setTextColor(getResources().getColor(R.color.bar_color));
					// showCategory1 may untick this box again when no popup exists yet.
					showCategory1();
				} else {
					rb_sj_type.setTextColor(getResources().getColor(R.color.check_text_color));
					if (typePopupWindow != null) {
						typePopupWindow.dismiss();
					}
				}
			}
		});
		rb_sj_sort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the sort box only unchecks the type box and recolors it; no popup is
				// opened for sorting here.
				if (isChecked) {
					rb_sj_type.setChecked(false);
					rb_sj_sort.setTextColor(getResources().getColor(R.color.bar_color));
				} else {
					rb_sj_sort.setTextColor(getResources().getColor(R.color.check_text_color));
					if (typePopupWindow != null) {
						typePopupWindow.dismiss();
					}
				}
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.store_title_bt:
              setResult(GO_BACK);
			  finish();
			break;
		case R.id.tv_submit:
			// "".equals(null) is false, so a null result fails on the second check and shows the
			// toast, as does an empty string when nothing is selected.
			imgIds = getImgId();
			if(!"".equals(imgIds) && imgIds !=null){
			 addGoodsToMyStore(imgIds);
			}else{
				showToast("请选择要上传的商品");
			}
			break;
		}
	}
	
	/**
	 * Joins the adapter's selection map values with commas; a map holding the values "12" and "40"
	 * gives "12,40", in the map's iteration order. A null or empty map returns "".
	 */
	public String getImgId() {
		StringBuffer sb = new StringBuffer();
		Map<String, String> map = sectionedAdapter.getMapList();
		if(map!=null && map.size()>0){
			Set<Map.Entry<String, String>> set = map.entrySet();
			for (Iterator<Map.Entry<String, String>> it = set.iterator(); it.hasNext();) {
				Map.Entry<String, String> me = it.next();
				sb.append(me.getValue() + ",");
			}
			// Drops the trailing comma; the size check above guarantees at least one value was
			// appended, so the string is never empty here.
			return sb.toString().substring(0,sb.toString().length()-1);
		}
		return "";

	}

	/**
	 * On a non-empty list, stores the categories, builds the popup from the first category's
	 * children, fills the left adapter, selects the first id and messages mHandler; a null or
	 * empty list leaves every field unchanged.
	 */
	public void getGoodsType(String upid, String showgoods) {
		ShopRequest.getGoodsType(upid, showgoods, new ApiCallBack2<List<GoodTypeModel>>() {

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(List<GoodTypeModel> param) {
				super.onMsgSuccess(param);
				if (param != null && param.size() > 0) {
					leftStr = param;
					types = param.get(0).childs;
					typePopupWindow = new MyTypeAddGoodsPopup(BatchChoiceGoodsActivity.this,
							BatchChoiceGoodsActivity.this, types, BatchChoiceGoodsActivity.this);
					adapter.addList(leftStr);
					id = param.get(0).id;
					mHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * A refresh always proceeds and requests page 1; a load-more is dropped while another request
	 * is running and otherwise asks for the adapter's next page.
	 */
	public void getImgByType(String id, final boolean isReflash) {
		if (!isReflash && isLoading) {
			return;
		}
		isLoading = true;
		ShopRequest.getImgByType(id, isReflash ? 1 : sectionedAdapter.getPage(),
				new ApiCallBack2<List<GoodInfoItem>>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
						// A failed refresh sets the no-data state on emptyLayout; a failed
						// load-more leaves the rows as they are.
						if (isReflash) {
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
					}

					@Override
					public void onMsgSuccess(List<GoodInfoItem> param) {
						super.onMsgSuccess(param);
						// Non-empty pages only: a refresh clears the old rows and restores BOTH
						// first, then rows are appended; an empty load-more page changes nothing.
						if (param != null && param.size() > 0) {
							if (isReflash) {
								sectionedAdapter.clear();
								right_listview.setMode(PullToRefreshBase.Mode.BOTH);
							}
							sectionedAdapter.addList(param);
							// Once the adapter reports the last page, pull-up is disabled by
							// switching to PULL_FROM_START.
							if (sectionedAdapter.getIsLoadOver()) {
								right_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						isLoading = false;
						// Runs on every finish so the refresh header is reset and its label
						// stamped.
						onFinishLoad();
					}

					@Override
					public void onResultNullOrEmptyList(ApiResult<List<GoodInfoItem>> result) {
						super.onResultNullOrEmptyList(result);
						if (isReflash) {
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
					}
				});
	}

	private void onFinishLoad() {
		right_listview.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.yyyy_MM_dd_HHmmss);
		right_listview.onRefreshComplete();
	}

	/**
	 * Shows a progress dialog for the request's duration; on success opens GoodsTypeListActivity
	 * for the same shop with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task gets the
	 * activities above it cleared, then returns ADD_SUCCESS and closes. On failure the screen
	 * stays open with the selection intact.
	 */
	public void addGoodsToMyStore(String ids) {
		ShopRequest.addGoodsToStore(ids, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
				Intent i = new Intent(BatchChoiceGoodsActivity.this, GoodsTypeListActivity.class);
				i.putExtra("ID", shopId);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				setResult(ADD_SUCCESS);
				finish();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("正在提交。。。");
			}
		});
	}

	// closes the type popup and triggers a list refresh after a short delay
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, whatever its what value, posts the runnable 500 ms later;
			// typePopupWindow must be non-null by then, which every sender ensures by building the
			// popup before sending.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					typePopupWindow.dismiss();
					right_listview.smoothScrollPull();
				}
			}, 500);

		}
	};

	private void showCategory1() {

		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(200);
		rotateAnimation.setFillAfter(true);

		// Before categories load there is no popup, so the type box is unticked again and nothing
		// is shown.
		if (typePopupWindow == null) {
			rb_sj_type.setChecked(false);
			return;
		}
		// Drops the popup below the sort box, shifted 50 pixels right.
		typePopupWindow.showAsDropDown(rb_sj_sort, 50, 0);
		typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// Dismissing the popup by any route unticks the type box, which restores its text
			// color through its checked listener.
			@Override
			public void onDismiss() {
				rb_sj_type.setChecked(false);
			}
		});

	}

	@Override
	public void onWorkType(int position) {
		// The position comes from the popup built from types, so it indexes the same list; the new
		// subcategory id then reloads through mHandler.
		id = types.get(position).id;
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onWorkSoft(int position) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
	}

}
