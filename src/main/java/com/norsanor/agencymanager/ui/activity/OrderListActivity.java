/*
 * Shows a paged, pull-to-refresh list of orders fetched through ShopRequest.getOrderList, filtered
 * by a status code chosen from a drop-down popup. A pull down asks for page 1 and replaces the
 * list. Reaching the last row or pulling up asks for the next page, worked out from how many
 * orders the adapter already holds, until a short page marks the end. Two parallel lists, the
 * activity's orderlist and the adapter's own list, are filled in the same order so that a row's id
 * can index orderlist. Each row's two image buttons open reorder, payment, evaluation or
 * phone-call actions depending on the order's status string, and screens opened with GOPL lead
 * back through onActivityResult to a reload.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.GoodInfo;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;
import com.norsanor.agencymanager.ui.bean.OrderPLModel;
import com.norsanor.agencymanager.ui.bean.ShopInfo;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
	private MyAdapter adapter;
	private SwipeMenuListView lv;
	private LayoutInflater mInflater;
	private ImageView store_title_bt;
	private TextView tv_title;
	PullToRefreshListView2 plv;
	EmptyLayout emptyLayout;
	/**
	 * Mirrors the adapter's list in the same order. The item click handler looks orders up here by
	 * row id, so both lists must be cleared and appended together.
	 */
	List<OrderCreateModel> orderlist;
	DisplayImageOptions options;

	PopupWindow pw;
	CheckBox cb;
	RelativeLayout rl;
	/**
	 * Status code sent to the server. -7 is the all-orders filter used by default, and the popup
	 * can set -6, 0, 5 or -5.
	 */
	private int orderType = -7;
	/**
	 * Set while a request is out and cleared in onFinish. It only blocks load-more, since a
	 * refresh may start regardless.
	 */
	private boolean isLoading;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_oriderlist1);

	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen. The same call follows a filter change and a GOPL
		// result, the points where the list is reloaded.
		plv.smoothScrollPull();
	}
	@Override
	public void initView() {
		// One placeholder covers loading, an empty URI and failure alike. RGB_565 uses two bytes
		// per pixel against four for ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shundaojia)
				.showImageForEmptyUri(R.drawable.shundaojia).showImageOnFail(R.drawable.shundaojia)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mInflater = LayoutInflater.from(this);
		plv = (PullToRefreshListView2) findViewById(R.id.plv);
		lv = plv.getRefreshableView();
		// Pulling is start-only until the adapter exists; dealLogicAfterInitView switches the mode
		// to BOTH once the adapter is set.
		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		emptyLayout=(EmptyLayout)mInflater.inflate(R.layout.view_empty, null);
		plv.setEmptyView(emptyLayout);
		orderlist = new ArrayList<OrderCreateModel>();
		store_title_bt = (ImageView) findViewById(R.id.storeorderlist_title_bt);
		store_title_bt.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.storeorderlist_title);
		tv_title.setText("订单列表");
		rl = (RelativeLayout) findViewById(R.id.linear_head);
		cb = (CheckBox) findViewById(R.id.storeorder_cb);
		// Checking opens the filter popup and unchecking closes it if it is shown. The popup's
		// buttons and backdrop dismiss it before unchecking the box, so this else branch then
		// finds it already closed.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					showPW();
				} else if (null != pw && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
	}

	@Override
	public void dealLogicBeforeInitView() {
	
	}

	@Override
	public void dealLogicAfterInitView() {
		// Passing null makes the adapter start with its own empty list.
		adapter=new MyAdapter(OrderListActivity.this,null);
		plv.setAdapter(adapter);
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// Waits 500 ms after setup before the first pull is started.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				plv.smoothScrollPull();
			}
		}, 500);

		plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Once a short page has arrived, no more pages are requested from this listener.
				if(!adapter.getIsLoadOver()) {
					// Only the five known filter codes are forwarded; any other orderType requests
					// nothing.
					switch (orderType) {
						case -7:
							getOrderList(-7, false);
							break;
						case 0:
							getOrderList(0, false);
							break;
						case 5:
							getOrderList(5, false);
							break;
						case -5:
							getOrderList(-5, false);
							break;
						case -6:
							getOrderList(-6, false);
							break;
						default:
							break;
					}
				}
			}
		});
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull down always reloads page 1 for the current filter, e.g. orderType 5 calls
				// getOrderList(5, true).
				switch (orderType) {
					case -7:
						getOrderList(-7, true);
						break;
					case 0:
						getOrderList(0, true);
						break;
					case 5:
						getOrderList(5, true);
						break;
					case -5:
						getOrderList(-5, true);
						break;
					case -6:
						getOrderList(-6, true);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Same as reaching the last item: asks for the next page, subject to the isLoading
				// guard in getOrderList.
				switch (orderType) {
					case -7:
						getOrderList(-7, false);
						break;
					case 0:
						getOrderList(0, false);
						break;
					case 5:
						getOrderList(5, false);
						break;
					case -5:
						getOrderList(-5, false);
						break;
					case -6:
						getOrderList(-6, false);
						break;
					default:
						break;
				}
			}
		});
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i=new Intent(OrderListActivity.this,OrderDetailActivity.class);
				// id comes from getItemId, which returns the adapter position, so it indexes
				// orderlist directly, whereas a ListView position can also count header rows.
				i.putExtra("ORDERID", orderlist.get((int)id).id);
				// GOPL makes onActivityResult reload the list when the detail screen closes.
				startActivityForResult(i, GOPL);
			}
		});
	}

	/**
	 * Fetches one page of orders with the given status. When isReflash is true it asks for page 1
	 * and, on data or an empty result, replaces everything shown. Otherwise it asks for
	 * adapter.getPage() and appends, e.g. 15 held orders give page 2.
	 */
	public void getOrderList(int status,final boolean isReflash){
		// A load-more that arrives while any request is pending is dropped, so two scroll events
		// cannot fetch the same page twice. A refresh skips this check.
		if (!isReflash && isLoading) {
			return;
		}
		isLoading = true;
		ShopRequest.getOrderList(status, isReflash?1:adapter.getPage(), new ApiCallBack2<List<OrderCreateModel>>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				// Only a refresh empties the list and updates the empty view. A failed or empty
				// load-more keeps the orders already shown.
				if(isReflash){
					adapter.clear();
					orderlist.clear();
					emptyLayout.setNoDataContent("您还没有订单哟！");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}

			@Override
			public void onMsgSuccess(List<OrderCreateModel> param) {
				super.onMsgSuccess(param);
				// A null or empty payload here changes nothing; the list is only replaced when
				// there is something to show.
				if (null!=param&&param.size()>0) {
					if(isReflash){
						adapter.clear();
						orderlist.clear();
						// adapter.clear has reset isLoadOver, so pull-up is turned back on for the
						// new data.
						plv.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// Both lists get the same page in the same order, keeping orderlist indexes
					// equal to adapter positions.
					orderlist.addAll(param);
					adapter.addList(param);
					// A page shorter than pagesize, e.g. 9 of 15, ends paging and turns pull-up
					// off. A last page of exactly 15 leaves it on.
					if (adapter.getIsLoadOver()){
						plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success and failure alike, so both the guard and the refresh
				// indicator are released in either case.
				isLoading = false;
				onFinishLoad();
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<OrderCreateModel>> t) {
				super.onResultNullOrEmptyList(t);
				if(isReflash){
					adapter.clear();
					orderlist.clear();
					emptyLayout.setNoDataContent("您还没有订单哟！");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
	}

	private void onFinishLoad(){
		// Stamps the label with the current time, then ends the refresh animation.
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:"+ DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		plv.onRefreshComplete();
	}
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.storeorderlist_title_bt:
			finish();
			break;
		// Each filter button stores its code before pulling, so the reload uses the new filter. It
		// dismisses the popup before unchecking the box, which leaves the checkbox listener
		// nothing to close, and labels the box with the chosen filter.
		case R.id.storeorder_all://全部订单
			orderType = -7;
			plv.smoothScrollPull();
			pw.dismiss();
			cb.setChecked(false);
			cb.setText("全部订单");
			break;
		case R.id.storeorder_wzf://未支付
			orderType = -6;
			plv.smoothScrollPull();
			pw.dismiss();
			cb.setChecked(false);
			cb.setText("未支付");
			break;
		case R.id.storeorder_wwc://未完成
			orderType = 0;
			plv.smoothScrollPull();
			pw.dismiss();
			cb.setChecked(false);
			cb.setText("未完成");
			break;
		case R.id.storeorder_ywc://已完成
			orderType = 5;
			plv.smoothScrollPull();
			pw.dismiss();
			cb.setChecked(false);
			cb.setText("已完成");
			break;
		case R.id.storeorder_ygb://已关闭
			orderType = -5;
			plv.smoothScrollPull();
			pw.dismiss();
			cb.setChecked(false);
			cb.setText("已关闭");
			break;
		default:
			break;
		}
	}

	public class MyAdapter extends BaseAdapter {
		/**
		 * Row data. A non-empty list passed in is kept by reference; otherwise the adapter makes
		 * and owns a fresh list.
		 */
		private List<OrderCreateModel> list;
		public static final int A = 1;
		private Context context;
		/**
		 * True once a page shorter than pagesize has been added; only clear resets it.
		 */
		boolean isLoadOver;
		/**
		 * Each received page is compared with this length to detect the last one, and getPage
		 * divides by it.
		 */
		int pagesize =15;

		public MyAdapter(Context context, List<OrderCreateModel> list) {
			if (list != null && list.size() > 0) {
				this.list = list;
			} else {
				this.list = new ArrayList<OrderCreateModel>();
			}
			this.context = context;
		}

		public void clear() {
			this.list.clear();
			isLoadOver=false;
			notifyDataSetChanged();
		}

		/**
		 * Removes one row only when the list is non-empty; position must be a valid index.
		 */
		public void remove2position(int position) {
			if (list != null && list.size() > 0) {
				this.list.remove(position);
				notifyDataSetChanged();
			}
		}

		public void addList(List<OrderCreateModel> newlist) {
			// Null or empty pages are ignored entirely, so they neither notify the list nor end
			// paging.
			if (newlist != null && newlist.size() > 0) {
				this.list.addAll(newlist);
				notifyDataSetChanged();
				if (newlist.size() < pagesize) {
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

		/**
		 * Integer division gives the number of full pages already held, plus one for the next
		 * page, e.g. 30 orders with pagesize 15 give 3. Refresh bypasses this and always asks for page 1.
		 */
		public int getPage() {
			return (list.size() / pagesize) + 1;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (list != null && list.size() > 0) {
				count = list.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, which the item click handler uses to index
			// orderlist.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Rows are recycled: a new row builds its holder once and stores it as the tag, and
			// later binds reuse that holder.
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.order_list_item, null);
				vh = new ViewHolder();
				vh.img_shop_head = (ImageView) convertView.findViewById(R.id.img_shop_head);
				vh.tv_again=(ImageView) convertView.findViewById(R.id.tv_again);
				vh.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
				vh.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.tv_ck_pj=(ImageView) convertView.findViewById(R.id.tv_ck_pj);
				vh.tv_juli=(TextView)convertView.findViewById(R.id.tv_juli);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			if (list.get(position) != null) {
				final ImageView mHeadImg = vh.img_shop_head;
				// The image arrives asynchronously and is rounded before it is set on the captured
				// view, unless the view has since been bound to another picture.
				if(list.get(position).shop!=null && !list.get(position).shop.headPic.equals("")) {
					final String headPic = list.get(position).shop.headPic;
					mHeadImg.setTag(headPic);
					// The placeholder is shown until the download finishes, so a recycled row does
					// not show the previous order's shop picture in the meantime.
					mHeadImg.setImageResource(R.drawable.shundaojia);
					ImageLoader.getInstance().loadImage(headPic, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if (headPic.equals(mHeadImg.getTag())) {
								mHeadImg.setImageBitmap(toRoundBitmap(loadedImage));
							}
						}
					});
					vh.tv_shop_name.setText(list.get(position).shop.name);
				} else {
					// Clearing the tag makes any pending load for this recycled view fail the URL
					// check in the callback above.
					mHeadImg.setTag(null);
					mHeadImg.setImageResource(R.drawable.shundaojia);
					vh.tv_shop_name.setText(list.get(position).shop != null ? list.get(position).shop.name : "");
				}
				// Every branch sets the visibility of both buttons, which a recycled row needs
				// because the earlier binding may have hidden one. Status 4 changes the first
				// button, 5 changes the second, 0 hides the second and -3 hides the first; 1, 2, 3
				// and any other value share one look.
				if(list.get(position).status.equals("1")){
					vh.tv_again.setBackgroundResource(R.drawable.zlyd_select);
					vh.tv_ck_pj.setBackgroundResource(R.drawable.lxsj_select);
					vh.tv_ck_pj.setVisibility(View.VISIBLE);
					vh.tv_again.setVisibility(View.VISIBLE);
				}else if(list.get( position).status.equals("2")){
					vh.tv_again.setBackgroundResource(R.drawable.zlyd_select);
					vh.tv_ck_pj.setBackgroundResource(R.drawable.lxsj_select);
					vh.tv_ck_pj.setVisibility(View.VISIBLE);
					vh.tv_again.setVisibility(View.VISIBLE);
				}else if(list.get( position).status.equals("3")){
					vh.tv_again.setBackgroundResource(R.drawable.zlyd_select);
					vh.tv_ck_pj.setBackgroundResource(R.drawable.lxsj_select);
					vh.tv_ck_pj.setVisibility(View.VISIBLE);
					vh.tv_again.setVisibility(View.VISIBLE);
				}else if(list.get( position).status.equals("4")){
					vh.tv_again.setBackgroundResource(R.drawable.qrsh_select);
					vh.tv_ck_pj.setBackgroundResource(R.drawable.lxsj_select);
					vh.tv_ck_pj.setVisibility(View.VISIBLE);
					vh.tv_again.setVisibility(View.VISIBLE);
				}else if(list.get( position).status.equals("5")){
					vh.tv_again.setBackgroundResource(R.drawable.zlyd_select);
					vh.tv_ck_pj.setBackgroundResource(R.drawable.ckpl_select);
					vh.tv_ck_pj.setVisibility(View.VISIBLE);
					vh.tv_again.setVisibility(View.VISIBLE);
				}else if(list.get( position).status.equals("0")){
					vh.tv_again.setBackgroundResource(R.drawable.ljzf_select);
					vh.tv_ck_pj.setVisibility(View.GONE);
					vh.tv_again.setVisibility(View.VISIBLE);
				}else if(list.get( position).status.equals("-3")){
					vh.tv_again.setBackgroundResource(R.drawable.zlyd_select);
					vh.tv_ck_pj.setBackgroundResource(R.drawable.lxsj_select);
					vh.tv_again.setVisibility(View.GONE);
					vh.tv_ck_pj.setVisibility(View.VISIBLE);
				}else{
					vh.tv_again.setBackgroundResource(R.drawable.zlyd_select);
					vh.tv_ck_pj.setBackgroundResource(R.drawable.lxsj_select);
					vh.tv_ck_pj.setVisibility(View.VISIBLE);
					vh.tv_again.setVisibility(View.VISIBLE);
				}
				vh.tv_status.setText(list.get( position).status__name);
				vh.tv_price.setText("￥"+ list.get( position).price);
				vh.tv_time.setText(list.get( position).createTime);
				// Listeners are rebuilt on every bind with this order's values copied in, so a
				// recycled row acts on the order it now shows.
				vh.tv_ck_pj.setOnClickListener(new OnPJClickListener(list.get( position).shop, list.get( position).id,position,(ArrayList<GoodInfo>) list.get(position).goods,list.get( position).status,list.get( position).commentStatus,list.get( position).comments,list.get( position).ordersn));
				vh.tv_again.setOnClickListener(new OnAgainClickListener(list.get( position).id,position,(ArrayList<GoodInfo>) list.get(position).goods,list.get( position).price,list.get( position).shopid,list.get( position).distributionPrice,list.get( position).shop,list.get( position).status,list.get( position).commentStatus,list.get( position).comments,list.get( position).ordersn));
			}
			return convertView;
		}

		public class ViewHolder {
			ImageView img_shop_head,tv_ck_pj,tv_again;
			TextView tv_shop_name, tv_status, tv_name, tv_price, tv_time,tv_juli;
		}
		/**
		 * Handles the first button. Most statuses open the reorder screen with the order's goods,
		 * price, distributionPrice and shop id.
		 */
		public class OnAgainClickListener implements View.OnClickListener {
			private int position;
			private ArrayList<GoodInfo> goods;
			private String orderId;
			private String sumPrice;
			private String shopid;
			private String sendmoney;
			public ShopInfo shop;
			public String status;
			public String commentStatus;
			public OrderPLModel comments;
			public String ordersen;
			public OnAgainClickListener(String orderId,int position, ArrayList<GoodInfo> goods,String sumPrice,String shopid,String sendmoney, ShopInfo shop,String status,String commentStatus,OrderPLModel comments,String orderSen){
				this.ordersen=orderSen;
				this.position = position;
				this.goods = goods;
				this.orderId = orderId;
				this.sumPrice=sumPrice;
				this.shopid=shopid;
				this.sendmoney = sendmoney;
				this.shop = shop;
				this.status=status;
				this.commentStatus = commentStatus;
				this.comments = comments;
			}

			@Override
			public void onClick(View v) {
				ImageView view = (ImageView) v;

				// Statuses 1, 2, 3, 5, 0 and any unlisted value all open
				// AlreadypayAgainOrderDetailActivity with the same four extras, and 0 also adds
				// QZF. Only 4 goes elsewhere, and -3 rows hide this button.
				if(status.equals("1")) {
					Intent i = new Intent(OrderListActivity.this, AlreadypayAgainOrderDetailActivity.class);
					i.putParcelableArrayListExtra("GOODS", goods);
					i.putExtra("PRICE", sumPrice);
					i.putExtra("SEND", sendmoney);
					i.putExtra("SHOPID", shopid);
					startActivityForResult(i, GOPL);
				}else if( status.equals("2")){
					Intent i = new Intent(OrderListActivity.this, AlreadypayAgainOrderDetailActivity.class);
					i.putParcelableArrayListExtra("GOODS", goods);
					i.putExtra("PRICE", sumPrice);
					i.putExtra("SEND", sendmoney);
					i.putExtra("SHOPID", shopid);
					startActivityForResult(i, GOPL);
				}else if(status.equals("3")){
					Intent i = new Intent(OrderListActivity.this, AlreadypayAgainOrderDetailActivity.class);
					i.putParcelableArrayListExtra("GOODS", goods);
					i.putExtra("PRICE", sumPrice);
					i.putExtra("SEND", sendmoney);
					i.putExtra("SHOPID", shopid);
					startActivityForResult(i, GOPL);
				}
				else if(status.equals("4")){
					// Status 4 adds COMMENT only when commentStatus is 1. It then sends the
					// activity's orderSure, which only logs the reply, and opens the evaluation
					// screen without waiting. It is started without GOPL, so onActivityResult does
					// not see its return.
					Intent i=new Intent(OrderListActivity.this,OrderEvaluationActivity.class);
					if(commentStatus.equals("1")){
						i.putExtra("COMMENT",comments);
					}
					i.putExtra("ORDERID",orderId);
					i.putExtra("CSTATUS",commentStatus);
					i.putExtra("ORDERSEN",ordersen);
					orderSure(orderId);
					startActivity(i);
				}else if(status.equals("5")){
					Intent i = new Intent(OrderListActivity.this, AlreadypayAgainOrderDetailActivity.class);
					i.putParcelableArrayListExtra("GOODS", goods);
					i.putExtra("PRICE", sumPrice);
					i.putExtra("SEND", sendmoney);
					i.putExtra("SHOPID", shopid);
					startActivityForResult(i, GOPL);
				}else if(status.equals("0")){
					Intent i = new Intent(OrderListActivity.this, AlreadypayAgainOrderDetailActivity.class);
					i.putParcelableArrayListExtra("GOODS", goods);
					i.putExtra("PRICE", sumPrice);
					i.putExtra("SEND", sendmoney);
					i.putExtra("SHOPID", shopid);
					i.putExtra("QZF","去支付");
					startActivityForResult(i, GOPL);
				} else{
					Intent i = new Intent(OrderListActivity.this, AlreadypayAgainOrderDetailActivity.class);
					i.putParcelableArrayListExtra("GOODS", goods);
					i.putExtra("PRICE", sumPrice);
					i.putExtra("SEND", sendmoney);
					i.putExtra("SHOPID", shopid);
					startActivityForResult(i, GOPL);
				}

			}

		}
		/**
		 * Handles the second button. Status 5 opens the evaluation screen, and every other status
		 * calls the shop's phone number.
		 */
		public class OnPJClickListener implements View.OnClickListener {
			private ShopInfo shop;
			private int position;
			private ArrayList<GoodInfo> goods;
			private String orderId;
			private String status;
			public String commentStatus;
			public OrderPLModel comments;
			public String ordersen;

			public OnPJClickListener(ShopInfo shop, String orderId,int position, ArrayList<GoodInfo> goods,String status,String commentStatus,OrderPLModel comments,String ordersen){
				this.shop = shop;
				this.position = position;
				this.goods = goods;
				this.orderId = orderId;
				this.status=status;
				this.commentStatus = commentStatus;
				this.comments = comments;
				this.ordersen = ordersen;
			}

			@Override
			public void onClick(View v) {
				ImageView view = (ImageView) v;

				if(status.equals("5")){
					Intent intentOrder = new Intent(OrderListActivity.this, OrderEvaluationActivity.class);
					if(commentStatus.equals("1")){
						intentOrder.putExtra("COMMENT",comments);
					}
					intentOrder.putExtra("ORDERID",orderId);
					intentOrder.putExtra("CSTATUS",commentStatus);
					intentOrder.putExtra("ORDERSEN",ordersen);
					startActivity(intentOrder);

				}else {
					// A missing shop or a blank tel shows a toast instead of dialing; otherwise
					// the number is trimmed before the tel URI is built.
					if (shop == null || StringUtil.isNullOrEmpty(shop.tel)) {
						showToast("商家暂时无回访电话");
					} else {
						callPhone(shop.tel.trim());
					}
				}

			}
			/**
			 * Confirms the order, then on success opens the evaluation screen with the goods list
			 * under GOPL, so the list reloads on return.
			 */
			public void orderSure(String id) {
				ShopRequest.sureOrder(id, new ApiCallBack2<Msg>() {
					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(Msg param) {
						super.onMsgSuccess(param);
						Intent intent = new Intent(OrderListActivity.this, OrderEvaluationActivity.class);
						intent.putParcelableArrayListExtra("GOODS", goods);
						intent.putExtra("ORDERID",orderId);
						startActivityForResult(intent, GOPL);

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
			}
		}

	}
	public void callPhone(String mobile) {
		// ACTION_CALL places the call directly instead of opening the dialer, and Android requires
		// the CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
		startActivity(intent);

	}

	/**
	 * Request code for screens whose return should reload the list.
	 */
	private final static int GOPL = 200;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for GOPL, including a cancel, reloads the list; other request codes are
		// ignored.
		switch (requestCode) {
		case GOPL:
			plv.smoothScrollPull();
			break;
		default:
			break;
		}
	}

	// 按较短边的边长在左上角裁出圆形
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int r;
		// r is the shorter side, e.g. a 200 by 120 image gives 120.
		if (width < height) {
			r = width;
		} else {
			r = height;
		}

		// The output keeps the source size. For a 200 by 120 image, the circle of diameter 120
		// sits at the left and the 80 columns to its right stay transparent.
		Bitmap backgroundBm = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBm);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0, 0, r, r);
		// A rounded rect with corner radius r/2 on an r by r square is a full circle, which serves
		// as the mask that the SRC_IN draw keeps.
		canvas.drawRoundRect(rectF, r / 2, r / 2, paint);

		//设置当两个图形相交时的模式，SRC_IN为取SRC图形相交的部分，多余的将被去掉
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The top-left r by r square is cut from the source, so a non-square image is cropped,
		// not squeezed, before masking.
		canvas.drawBitmap(bitmap, new Rect(0, 0, r, r),rectF, paint);

		return backgroundBm;
	}
	/**
	 * A new popup is built each time the box is checked. The activity is the click listener for
	 * all five filter buttons, and onClickEvent handles their ids.
	 */
	public void showPW() {
		View view = getLayoutInflater().inflate(R.layout.storeorder_state, null);
		pw = new PopupWindow(OrderListActivity.this);
		pw.setContentView(view);
		pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setAnimationStyle(R.style.AnimRight);
		Button bt1 = (Button) view.findViewById(R.id.storeorder_all);
		bt1.setOnClickListener(this);
		Button bt2 = (Button) view.findViewById(R.id.storeorder_wzf);
		bt2.setOnClickListener(this);
		Button bt3 = (Button) view.findViewById(R.id.storeorder_wwc);
		bt3.setOnClickListener(this);
		Button bt4 = (Button) view.findViewById(R.id.storeorder_ywc);
		bt4.setOnClickListener(this);
		Button bt5 = (Button) view.findViewById(R.id.storeorder_ygb);
		bt5.setOnClickListener(this);
		// Anchored below the header layout, with the width and height set above to fill the
		// parent.
		pw.showAsDropDown(rl);
		// Tapping the popup's backdrop closes it and unchecks the box, as the filter buttons do.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
				cb.setChecked(false);
			}
		});
	}

	/**
	 * Sends the confirm request. The reply is only logged, and nothing here refreshes the list.
	 */
	public void orderSure(String id) {
		ShopRequest.sureOrder(id, new ApiCallBack2<Msg>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(Msg param) {
				super.onMsgSuccess(param);
				Log.e("确认订单返回的数据", param.toString());

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
