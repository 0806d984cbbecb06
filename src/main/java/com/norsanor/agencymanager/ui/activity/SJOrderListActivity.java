/*
 * Shows a merchant's orders in a pull-to-refresh list, filtered by a status chosen from a
 * drop-down popup, and lets each row move its order forward one step. The popup's cases in
 * onClickEvent set orderType. The refresh and last-item listeners turn orderType into a server
 * status and call getOrderList, which fetches page 1 to replace the rows or the adapter's next
 * page to append them. MyAdapter owns the rows and the end-of-data flag, and that flag decides
 * whether pull-up stays enabled. Tapping a row opens the detail screen, and returning from it
 * reloads the list.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.utils.DateUtil;
import com.norsanor.agencymanager.ui.bean.GoodInfo;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;
import com.norsanor.agencymanager.empty.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class SJOrderListActivity extends BaseActivity{
	
	PullToRefreshListView2 plv;
	SwipeMenuListView lv;
	private MyAdapter adapter;
	private LayoutInflater mInflater;
	private TextView tv_order_type;
	EmptyLayout emptyLayout;
	
	SwipeMenuCreator creator ;
	/**
	 * Adapter index of the last tapped row; a successful refresh scrolls back to it.
	 */
	private int lastPosition;
	private PopupWindow pw;
	/**
	 * True while a request is outstanding. getOrderList drops paging calls while it is set but
	 * lets refreshes through, and onFinish clears it.
	 */
	private boolean isLoading;
	private ImageView store_title_bt;
    private TextView    tv_title;
    private RelativeLayout linear_head;
    //请求类型
    private int orderType = 0;
    /**
     * Request code for the detail screen; onActivityResult reloads the list when that screen
     * returns.
     */
    private static final int GOPL = 200;
    
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    public void initView() {
    	mInflater =LayoutInflater.from(this);
    	plv = (PullToRefreshListView2) findViewById(R.id.plv);
        lv = plv.getRefreshableView();
        // Pull-up stays off here; dealLogicAfterInitView switches to BOTH once the adapter is
        // attached.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        
        // Inflated without a parent and handed to the list as its empty view; the load callbacks
        // fill in its no-data text.
        emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
       
        plv.setEmptyView(emptyLayout);
        
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        linear_head = (RelativeLayout) findViewById(R.id.linear_head);
        tv_order_type.setOnClickListener(this);
        
        store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
        store_title_bt.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单列表");
    }

    @Override
    public void dealLogicBeforeInitView() {
    	
    }

    @Override
    public void dealLogicAfterInitView() {
    	
    	creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                    SJOrderListActivity.this);
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, final int index) {
				final GoodItem item = (GoodItem) adapter.getItem(position);
				// false : close the menu; true : not close the menu
				return false;
			}
		});
        // Starts empty, and every row comes from getOrderList.
        adapter = new MyAdapter(this,null);
		plv.setAdapter(adapter);
		// Mode works as the paging switch: BOTH allows pull-up. getOrderList drops back to
		// PULL_FROM_START when the adapter reports the last page, then restores BOTH on the next
		// successful refresh.
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		
		// The first load is not requested directly: a pull is posted to the main-thread Handler
		// 500 ms later, after the adapter and listeners in this method are attached.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				plv.smoothScrollPull();
			}
		}, 500);
		
		
		
		plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            	// Stops paging once the adapter has seen a short page. The switch maps orderType
            	// to the server status: for example 1 and 3 (new and not yet accepted) send 1, 2
            	// sends 5, 4 sends 2 and 6 sends -5, while an unmapped value sends nothing.
            	if (!adapter.getIsLoadOver()) {
					switch (orderType) {
					case 0:
						getOrderList(0, false);
						break;
					case 1:
					case 3:
						getOrderList(1, false);
						break;
					case 2:
						getOrderList(5, false);
						break;
					case 4:
						getOrderList(2, false);
						break;
					case 5:
						getOrderList(3, false);
						break;
					case 6:
						getOrderList(-5, false);
						break;
					case 7:
						getOrderList(4, false);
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
            	// Same status mapping as paging, but isReflash true makes getOrderList fetch page
            	// 1 and replace the rows.
            	switch (orderType) {
				case 0:
					getOrderList(0, true);
					break;
				case 1:
				case 3:
					getOrderList(1, true);
					break;
				case 2:
					getOrderList(5, true);
					break;
				case 4:
					getOrderList(2, true);
					break;
				case 5:
					getOrderList(3, true);
					break;
				case 6:
					getOrderList(-5, true);
					break;
				case 7:
					getOrderList( 4, true);
					break;
				default:
					break;
				}
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            	// Pull-up appends the next page, just as reaching the last visible row does.
            	switch (orderType) {
				case 0:
					getOrderList(0, false);
					break;
				case 1:
				case 3:
					getOrderList(1, false);
					break;
				case 2:
					getOrderList(5, false);
					break;
				case 4:
					getOrderList(2, false);
					break;
				case 5:
					getOrderList(3, false);
					break;
				case 6:
					getOrderList(-5, false);
					break;
				case 7:
					getOrderList(4, false);
					break;
				default:
					break;
				}
            }

        });
		
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// id comes from getItemId, which returns the row's index in list. It therefore
				// indexes the adapter directly even if position counts the list's header rows.
				lastPosition = (int) id;
				OrderCreateModel item = (OrderCreateModel) adapter.getItem((int) id);
				Intent i = new Intent(SJOrderListActivity.this,SJOrderDetailActivity.class);
				i.putExtra("ORDERID", item.id);
				// Started for a result so onActivityResult can reload the list under GOPL.
				startActivityForResult(i, GOPL);
			}
		});
    }
    /**
     * Scales by the screen density and truncates: 90 dp at density 2.0 gives 180 px, and at 1.5
     * gives 135.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            getResources().getDisplayMetrics());
    }

	public void getOrderList(int status , final boolean isReflash ) {
		// A refresh always proceeds, even over a request in flight, while a paging call is dropped
		// until onFinish clears isLoading.
		if (!isReflash && isLoading) {
			return;
		}
		isLoading = true;
		// A refresh asks for page 1 and paging asks for getPage, so 15 loaded rows with pagesize
		// 15 request page 2.
		ShopRequest.getSJOrderList(status, isReflash?1:adapter.getPage(), new ApiCallBack2<List<OrderCreateModel>>() {

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				// Only a refresh switches to the no-data view; a failed page leaves the loaded
				// rows as they are.
				if (isReflash) {
					emptyLayout.setNoDataContent("您还没有订单哟");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}

			@Override
			public void onMsgSuccess(List<OrderCreateModel> param) {
				super.onMsgSuccess(param);
				// An empty reply never comes here: onResultNullOrEmptyList takes it.
				if (param!=null&&param.size()>0) {
					if (isReflash) {
						// Clearing waits for a non-empty reply, so a refresh that fails leaves the
						// old rows showing. clear also resets isLoadOver.
						adapter.clear();
						// 如果是刷新，则让上拉加载继续可以使用
						plv.setMode(PullToRefreshBase.Mode.BOTH);
						// Scrolls back to the row tapped before, for example after returning from
						// the detail screen.
						lv.setSelection(lastPosition);
					}

					adapter.addList(param);

					// Example: a 7-row reply is shorter than pagesize 15, so addList sets
					// isLoadOver and pull-up is turned off.
					if (adapter.getIsLoadOver()) {
						plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Clearing the flag here lets the next last-item or pull-up event page again.
				isLoading = false;
				onFinishLoad();
			}
			@Override
			public void onResultNullOrEmptyList(ApiResult<List<OrderCreateModel>> t) {
				super.onResultNullOrEmptyList(t);
				if (isReflash) {
					// On refresh, an empty reply empties the list and resets isLoadOver; an empty
					// page while paging changes nothing here.
					adapter.clear();
					emptyLayout.setNoDataContent("您还没有订单哟！");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
			

		});
	}
	private void onFinishLoad() {
		// 更新时间
		plv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		// Ends the pull animation started by the gesture or by smoothScrollPull.
		plv.onRefreshComplete();
	}
    @Override
    public void onClickEvent(View view) {
        // The tv_ cases other than tv_order_type come from views inside the popup, so
        // showOrderType has set pw before any of them can run. Each sets only orderType and the
        // label, then calls smoothScrollPull; the status sent is chosen when a load listener reads
        // orderType.
        switch (view.getId()) {
        case R.id.store_title_bt:
            finish();
           
            break;
        case R.id.tv_order_type:
            showOrderType();
            break;
        case R.id.tv_newOrder:
        	orderType = 1;
        	plv.smoothScrollPull();
        	tv_order_type.setText("新订单");
        	pw.dismiss();
            break;
        case R.id.tv_yjdOrder:
        	orderType = 4;
        	plv.smoothScrollPull();
        	tv_order_type.setText("已接单");
        	pw.dismiss();
            break;
        case R.id.tv_wjdOrder:
        	orderType = 3;
        	plv.smoothScrollPull();
        	tv_order_type.setText("未接单");
        	pw.dismiss();
            break;
        case R.id.tv_pszOrder:
        	orderType = 5;
        	plv.smoothScrollPull();
        	tv_order_type.setText("配送中");
        	pw.dismiss();
            break;
        case R.id.tv_alreadysd:
        	orderType = 7;
        	plv.smoothScrollPull();
        	tv_order_type.setText("已送达");
        	pw.dismiss();
            break;
        case R.id.tv_alreadyOrder:
        	orderType = 2;
        	plv.smoothScrollPull();
        	tv_order_type.setText("已完成");
        	pw.dismiss();
            break;
        case R.id.tv_closeOrder:
        	orderType = 6;
        	plv.smoothScrollPull();
        	tv_order_type.setText("已关闭");
        	pw.dismiss();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		// Reloads whatever the result code, so the list reflects changes made in the detail
		// screen, and the refresh then scrolls back to lastPosition.
		case GOPL:	//从订单详情返回
			plv.smoothScrollPull();
			break;

		default:
			break;
		}
    }
   
    /**
     * Holds the loaded orders and the paging state. Rows are appended page by page, isLoadOver
     * marks that a short page has arrived, and getPage turns the row count into the next page
     * number.
     */
    public class MyAdapter extends BaseAdapter {
 		private List<OrderCreateModel> list;
 		/**
 		 * Set by addList on a page shorter than pagesize, and cleared only by clear.
 		 */
 		boolean isLoadOver;
 		int pagesize = 15;
 		private Context context;
 		public MyAdapter(Context context,List<OrderCreateModel> newlist) {
 			// A null or empty list is replaced by a new ArrayList, so list is never null
 			// afterwards.
 			if (newlist != null&&newlist.size()>0) {
				list = newlist;
			}else{
				list = new ArrayList<OrderCreateModel>();
			}
 			this.context = context;
 		}

 		public void clear() {
 			list.clear();
 			isLoadOver = false;
 			notifyDataSetChanged();
 		}
 		
 		/**
 		 * A no-op on an empty list; otherwise position must be a valid index, or remove throws.
 		 */
 		public void remove2position(int position) {
 			if (list != null && list.size() > 0) {
 				list.remove(position);
 				notifyDataSetChanged();
 			} 
 		}
 		
 		public void addList(List<OrderCreateModel> newlist) {
 			if (newlist != null && newlist.size() > 0) {
 				list.addAll(newlist);
 				notifyDataSetChanged();
 				// Pages of 15, 15 and 7 rows load 37 rows in all; the third page is short, so
 				// isLoadOver becomes true. A full final page or an empty reply leaves the flag
 				// unset.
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
 		 * Next page to request: loaded rows divided by pagesize, plus one; 30 rows give 3.
 		 */
 		public int getPage() {
 			return list.size() / pagesize + 1;
 		}
 		public int getCount() {
 			return (list != null && list.size() > 0) ? list.size() : 0;
 		}

 		public Object getItem(int position) {
 			return list.get(position);
 		}

 		public long getItemId(int position) {
 			return position;
 		}
 		
 		
 		
 		@Override
 		public View getView(final int position, View convertView, ViewGroup parent) {
 			ViewHolder vh;
 			// Inflates and caches the child views once per recycled row in a ViewHolder tag.
 			if (convertView == null) {
 				convertView = View.inflate(context, R.layout.sj_order_list_item, null);
 				vh = new ViewHolder();
 				vh.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
 				vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
 				vh.tv_status  = (TextView) convertView.findViewById(R.id.tv_status);
 				vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
 				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
 				vh.img_tell = (ImageView) convertView.findViewById(R.id.img_tell);
 				vh.tv_accept = (TextView) convertView.findViewById(R.id.tv_accept);
 				convertView.setTag(vh);
 			} else {
 				vh = (ViewHolder) convertView.getTag();
 			}
 			if (list.get(position)!=null) {
 				if (list.get(position).address!=null) {
 					vh.tv_address.setText(list.get(position).address.address);
				}else {
					vh.tv_address.setText("");
				}
 				if (list.get(position).shop!=null) {
 					vh.tv_shop_name.setText(list.get(position).shop.name);
 					vh.img_tell.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Reads the order at click time, not at bind time, and dials the
							// shop's trimmed phone number directly with ACTION_CALL.
							Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ list.get(position).shop.tel.trim() ));  
							startActivity(i);  
						}
					});
				}
 				vh.tv_status.setText(list.get(position).status__name);
 				vh.tv_price.setText("￥"+list.get(position).price);
 				vh.tv_time.setText(list.get(position).createTime);
 				// 按订单状态设置操作按钮文字
 				if (list.get(position).status.equals("1")) {
 					vh.tv_accept.setText("接单");
 				}
 				if (list.get(position).status.equals("2")) {
 					vh.tv_accept.setText("配送");
 				}
 				if (list.get(position).status.equals("3")) {
 					vh.tv_accept.setText("已送达");
 				}
 				if (list.get(position).status.equals("4")) {
 					vh.tv_accept.setText("等待确认");
 				}
 				if (list.get(position).status.equals("5")) {
 					vh.tv_accept.setText("已完成");
 				}
 				// Statuses outside 1 to 5 show the server's status name, which OnPJClickListener
 				// acts on only if it equals one of its labels.
 				if (!(list.get(position).status.equals("1")||list.get(position).status.equals("2")||
 						list.get(position).status.equals("3")||list.get(position).status.equals("4")||
 						list.get(position).status.equals("5")) ) {
					vh.tv_accept.setText(list.get(position).status__name);
				}
 				// A new listener is bound on every getView call, carrying this row's id, index and
 				// goods. goods must be an ArrayList or null for this cast.
 				vh.tv_accept.setOnClickListener(new OnPJClickListener(list.get(position).id,position,(ArrayList<GoodInfo>) list.get(position).goods));
 			}
 			return convertView;
 		}

 		public class ViewHolder {
 			TextView tv_shop_name; 
 			TextView tv_address;
 			TextView tv_status;
 			TextView tv_price;
 			TextView tv_time;
 			ImageView img_tell;
 			TextView tv_accept;
 		}
 		
 		
 		/**
 		 * Moves an order forward one step by reading the button's current label. Each status it
 		 * sends is the one getView labels with the new text: status 1 shows 接单, a click sends 2,
 		 * and getView shows 2 as 配送.
 		 */
 		public class OnPJClickListener implements View.OnClickListener{
 			private int position;
 			private ArrayList<GoodInfo> goods;
 			TextView tv;
 			private String orderId ;
 			public OnPJClickListener(String orderId,int position,ArrayList<GoodInfo> goods) {
 				this.position = position;
 				this.goods = goods ;
 				this.orderId = orderId;
 			}

 			@Override
 			public void onClick(View v) {
 				// tv is saved here because setOrderState's callback relabels this view, so
 				// setOrderState relies on onClick having run first.
 				tv = (TextView) v ;
 				String str = tv.getText().toString();
 				if (str.equals("接单")) {
 					setOrderState("2" ,"配送"); 
 				}
 				if (str.equals("配送")) {
 					setOrderState("3" ,"已送达"); 
 				}
 				if (str.equals("已送达")) {
 					setOrderState("4" ,"等待确认"); 
 				}
 				if (str.equals("等待确认")) {
 					// The last two labels only show a toast, and no request is made.
 					Toast.makeText(context, "等待用户确认收货", Toast.LENGTH_SHORT).show();
 				}
 				if (str.equals("已完成")) {
 					Toast.makeText(context, "您的订单已完成", Toast.LENGTH_SHORT).show();
 				}

 			}
 			
 			public void setOrderState(final String status,final String state ) {
 				ShopRequest.setOrderState(orderId, status, new ApiCallBack2<Msg>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(Msg param) {
						super.onMsgSuccess(param); 
						// Relabels the clicked view at once, then updates the model only if the
						// row at position still has this orderId, because a refresh may have
						// replaced the list after the listener was bound. notifyDataSetChanged
						// then redraws from the stored status.
						tv.setText(state);
						if (position < list.size() && orderId != null && orderId.equals(list.get(position).id)) {
							list.get(position).status = status;
						}
						notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
 			}
 			
 			/**
 			 * On success, opens the evaluation screen with the goods and order id captured when
 			 * the listener was bound.
 			 */
 			public void orderSure(String id) {
				ShopRequest.sureOrder(id , new ApiCallBack2<Msg>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(Msg param) {
						super.onMsgSuccess(param);
						// 评价
						
						Intent intent = new Intent(SJOrderListActivity.this,OrderEvaluationActivity.class);
						intent.putParcelableArrayListExtra("GOODS", goods);
						intent.putExtra("ORDERID", orderId);
						startActivity(intent);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
			}
 			
 			
 		}
 	}
    
    /**
     * 使图片变成圆形
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int r = 0;
		// 取最短边做边长
		if (width < height) {
			r = width;
		} else {
			r = height;
		}
		// Example: a 200 by 100 source gives r of 100. The result stays 200 by 100, with a
		// 100-pixel circle at the top left holding the whole source scaled into that square, and
		// the rest of the new ARGB_8888 bitmap transparent.
		Bitmap backgroundBm = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBm);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, r, r);
		// 通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
		// 且都等于r/2时，画出来的圆角矩形就是圆形
		canvas.drawRoundRect(rect, r / 2, r / 2, paint);
		// 设置当两个图形相交时的模式，SRC_IN为取SRC图形相交的部分，多余的将被去掉
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// canvas将bitmap画在backgroundBm上
		canvas.drawBitmap(bitmap, null, rect, paint);
		return backgroundBm;
	}
    
    
    public void showOrderType() {
		// A new popup is built on each call and replaces pw, which the onClickEvent cases dismiss.
		pw = new PopupWindow(this);
		View view = View.inflate(this, R.layout.order_type_pw, null);
		pw.setContentView(view);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_type);
		TextView tv_newOrder = (TextView) view.findViewById(R.id.tv_newOrder);
		  // The activity is the click listener, so each option is handled by its id in
		  // onClickEvent.
		  tv_newOrder.setOnClickListener(this);
		TextView tv_alreadyOrder = (TextView) view.findViewById(R.id.tv_alreadyOrder);
		tv_alreadyOrder.setOnClickListener(this);
		TextView tv_wjdOrder = (TextView) view.findViewById(R.id.tv_wjdOrder);
		tv_wjdOrder.setOnClickListener(this);
		TextView tv_alreadysd = (TextView) view.findViewById(R.id.tv_alreadysd);
		tv_alreadysd.setOnClickListener(this);;
		TextView tv_yjdOrder = (TextView) view.findViewById(R.id.tv_yjdOrder);
		  tv_yjdOrder.setOnClickListener(this);
		TextView tv_pszOrder = (TextView) view.findViewById(R.id.tv_pszOrder);
		  tv_pszOrder.setOnClickListener(this);
		TextView tv_closeOrder = (TextView) view.findViewById(R.id.tv_closeOrder);
		tv_closeOrder.setOnClickListener(this);
		pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setAnimationStyle(R.style.AnimTop);
		// The popup fills the screen, so a tap on its root view outside the options closes it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				
			}
		});
		
		// Drops down below the header row.
		pw.showAsDropDown(linear_head);
	}
}
