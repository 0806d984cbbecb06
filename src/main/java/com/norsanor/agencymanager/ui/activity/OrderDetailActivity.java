/*
 * Shows one order's details and lets the user act on it according to its status. initView reads
 * the order id from the launching intent, binds the views and fetches the order through
 * ShopRequest. The success callback stores the order in the shared order field, and showGoodInfo
 * then fills the screen. showGoodInfo sets the texts of tv_lx_user, tv_cancle and tv_order_state
 * from the status code, and onClickEvent reads those same texts to pick an action, so labels and
 * click handling must change together. Screens started for a result (cancel, evaluation) return to
 * onActivityResult, which loads the order again.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.GoodInfo;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity  extends BaseActivity {
	ListView mList;
	TextView tv_bz_content,tv_order_num,tv_order_time,tv_total_price,tv_cancle,tv_order_state,tv_lx_user,tv_sj_money;
	public static final int A = 1;
	public static final int B = 0;
	ImageView mTitle;
	/**
	 * Request code used when starting CancelOrderActivity; onActivityResult reloads the order for
	 * any request code, so this value only identifies the request.
	 */
	private static final int CANCLE_ORDER = 215;
	private ImageView tv_close,orderdetail_title_img;
	private TextView tv_address,tv_order_name,tv_order_tel;
	private RelativeLayout rela_ts;
	private LinearLayout linear_jd;
	private TextView tv_ts,tv_jd_ly,tv_psmoney,tv_btn_find;
	private String orderId;
	/**
	 * Holds order.goods as an ArrayList because putParcelableArrayListExtra accepts only that
	 * type.
	 */
	private ArrayList<GoodInfo> goods;
	
	/**
	 * Kept after initView so onActivityResult can fetch the same order again.
	 */
	private String id;
	String defaultStatus = "0";
    @Override
    public void setContentLayout() {
	setContentView(R.layout.orderdetail_activity);
    }

    @Override
    public void initView() {
	//得到传递来的id
	id = getIntent().getStringExtra("ORDERID");
	mList = (ListView)findViewById(R.id.orderdetail_list);
	rela_ts = (RelativeLayout)findViewById(R.id.rela_ts);
	tv_close = (ImageView)findViewById(R.id.tv_close);
	tv_close.setOnClickListener(this);
	tv_ts = (TextView)findViewById(R.id.tv_ts);
	tv_jd_ly = (TextView)findViewById(R.id.tv_jd_ly);
	tv_btn_find = (TextView)findViewById(R.id.tv_btn_find);
	tv_btn_find.setOnClickListener(this);
	linear_jd = (LinearLayout)findViewById(R.id.linear_jd);
	tv_psmoney = (TextView)findViewById(R.id.tv_psmoney);
	orderdetail_title_img = (ImageView)findViewById(R.id.orderdetail_title_img);
	orderdetail_title_img.setOnClickListener(this);
	tv_address = (TextView)findViewById(R.id.tv_address);
	tv_bz_content = (TextView)findViewById(R.id.tv_bz_content);
	tv_order_num = (TextView)findViewById(R.id.tv_order_num); 
	tv_order_time = (TextView)findViewById(R.id.tv_order_time);
	tv_cancle = (TextView)findViewById(R.id.tv_cancle);
	tv_cancle.setOnClickListener(this);
	tv_total_price = (TextView)findViewById(R.id.tv_total_price);
	tv_lx_user = (TextView)findViewById(R.id.tv_lx_user);
	tv_lx_user.setOnClickListener(this);
	tv_order_state = (TextView)findViewById(R.id.tv_order_state);
	tv_order_state.setOnClickListener(this);
	tv_sj_money = (TextView)findViewById(R.id.tv_sj_money);
	tv_order_name = (TextView)findViewById(R.id.tv_order_name);
	tv_order_tel = (TextView)findViewById(R.id.tv_order_tel);
	// Same view id as orderdetail_title_img, so this binds that image again and sets its listener
	// a second time.
	mTitle = (ImageView) findViewById(R.id.orderdetail_title_img);
	mTitle.setOnClickListener(this);
	
	
	// order is assigned only in the success callback, so it stays null until a response with an
	// order arrives.
	getOrderDetail(id);
	
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
	

    }

    @Override
    public void onClickEvent(View v) {
	switch (v.getId()) {
	case R.id.orderdetail_title_img:
	    // Hands result code 100 back to the caller before closing.
	    setResult(100);
		finish();break;
	case R.id.tv_btn_find:
		Intent imain = new Intent(OrderDetailActivity.this,MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
		// activities above it are closed, instead of a new copy being stacked on this screen.
		imain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(imain);
	break;
	case R.id.tv_close:
		rela_ts.setVisibility(View.GONE);
		break;
	case R.id.tv_lx_user://联系商家
		// The label decides the action: showGoodInfo sets 联系商家 by default, 确认收货 for status 4, 再来一单
		// for status 5 and 去支付 for status 0.
		if(tv_lx_user.getText().toString().equals("联系商家")){
			// ACTION_CALL places the call directly rather than opening the dialer, which on
			// Android requires the CALL_PHONE permission; the null checks skip the call when the
			// order or shop phone is absent.
			if(order!=null && order.shop!=null && order.shop.tel!=null){
				Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:" + order.shop.tel) );
				startActivity( intent );  
			}
			
		}else if(tv_lx_user.getText().toString().equals("确认收货")){
			// On success, orderSure opens the evaluation screen.
			orderSure(order.id);
		}else if(tv_lx_user.getText().toString().contains("去支付")){
			// Paying and reordering send identical extras: goods, shop name, order price as PRICE
			// and delivery price as SEND. This screen then finishes, so nothing is reloaded here.
			Intent i = new Intent(OrderDetailActivity.this, AlreadypayAgainOrderDetailActivity.class);
			// The cast only succeeds if the model's list is actually an ArrayList; any other List
			// type throws ClassCastException.
			goods = (ArrayList<GoodInfo>) order.goods;
			i.putParcelableArrayListExtra("GOODS", goods);
			i.putExtra("NAME", order.shop.name);
			i.putExtra("PRICE", order.price);
			i.putExtra("SEND", order.distributionPrice);
			i.putExtra("SHOPID", order.shopid);
			startActivity(i);
			finish();
		}else{//再来一单
			Intent i = new Intent(OrderDetailActivity.this, AlreadypayAgainOrderDetailActivity.class);
			goods = (ArrayList<GoodInfo>) order.goods;
			i.putParcelableArrayListExtra("GOODS", goods);
			i.putExtra("NAME", order.shop.name);
			i.putExtra("PRICE", order.price);
			i.putExtra("SEND", order.distributionPrice);
			i.putExtra("SHOPID", order.shopid);
			startActivity(i);
			finish();
		}
		
		break;
	case R.id.tv_order_state:
		// Only the 取消订单 label, set for status 0, starts cancellation from this view.
		if(tv_order_state.getText().toString().equals("取消订单")){
			Intent  i = new Intent(OrderDetailActivity.this,CancelOrderActivity.class);
			// The whole order model goes under the key LIST, with FLAG set to "1".
			i.putExtra("LIST", order);
			i.putExtra("FLAG", "1");
			startActivityForResult(i, CANCLE_ORDER);
		}
		break;
	case R.id.tv_cancle://取消订单
		// 查看评论 is set only for status 5; any other label, taken from the layout, opens the cancel
		// screen instead.
		if(tv_cancle.getText().toString().equals("查看评论")){
			Intent intentOrder = new Intent(OrderDetailActivity.this, OrderEvaluationActivity.class);
			// Existing comments are attached only when commentStatus is "1"; the evaluation screen
			// always receives the status itself.
			if(order.commentStatus.equals("1")){
				intentOrder.putExtra("COMMENT", order.comments);
			}
			intentOrder.putExtra("ORDERID", order.id);
			intentOrder.putExtra("CSTATUS", order.commentStatus);
			intentOrder.putExtra("ORDERSEN", order.ordersn);
			// Request code 200; when the evaluation screen returns, onActivityResult reloads the
			// order.
			startActivityForResult(intentOrder,200);
		}else{
			Intent  i = new Intent(OrderDetailActivity.this,CancelOrderActivity.class);
			i.putExtra("LIST", order);
			i.putExtra("FLAG", "1");
			startActivityForResult(i, CANCLE_ORDER);
		}
		break;
	default:
	    break;
	}
    }
    
    
    //获取订单详情
    OrderCreateModel order;
        /**
         * Fetches the order by id and, on success, stores it in the order field and redraws the
         * screen; the failure and finish callbacks only defer to the superclass.
         */
        public void getOrderDetail(String id){
	ShopRequest.getOrderDetail(id, new ApiCallBack2<OrderCreateModel>() {
	    
	    @Override
	    public void onMsgFailure(String errMsg) {
		super.onMsgFailure(errMsg);
	    }
	    
	    @Override
	    public void onMsgSuccess(OrderCreateModel param) {
		super.onMsgSuccess(param);
		// A null result leaves order and the screen as they were.
		if(param!=null){
		    order = param;
		    showGoodInfo(param);
		}
	    }
	    
	    @Override
	    public void onFinish() {
		super.onFinish();
	    }
	});
    }
        
        
    //展示订单信息
        public void showGoodInfo(OrderCreateModel order){
            orderId = order.id;
        	// showGoodInfo runs again after every reload, so the banner, tv_cancle and tv_lx_user
        	// are reset first and the status checks below only change what their status needs.
        	rela_ts.setVisibility(View.GONE);
        	tv_cancle.setVisibility(View.GONE);
        	tv_lx_user.setText("联系商家");
            tv_order_num.setText("订单号："+order.ordersn);
            tv_order_time.setText("下单时间："+order.createTime);
            if(order.address !=null){
                Log.e("性别", order.address.gender);
            	// Gender "1" appends 先生 and "2" appends 女士; "0" or any other value shows the bare
            	// name, e.g. name N with gender "2" gives "N  女士".
            	if(order.address.gender.toString().equals("0"))
            	{
            		tv_order_name.setText(order.address.name);
            	}
            	else if(order.address.gender.toString().equals("1"))
            	{
            		tv_order_name.setText(order.address.name+"  "+"先生"); 
            	}
            	else if(order.address.gender.toString().equals("2"))
            	{
            		tv_order_name.setText(order.address.name+"  "+"女士"); 
            	}
            	else{
            		tv_order_name.setText(order.address.name);
            	}
    		tv_order_tel.setText("电话："+order.address.mobile);
            	tv_address.setText("地址："+ order.address.address);
            }
            	 // Remark and prices are set even without an address; the total and the amount
            	 // paid both show order.price.
            	 tv_bz_content.setText(order.remark);
            	 tv_total_price.setText("￥"+order.price);
            	 tv_psmoney.setText("￥"+order.distributionPrice);
            	 tv_sj_money.setText("￥"+order.price);
            	 // A new adapter is built from order.goods on each load, so a reload replaces the
            	 // goods list.
            	 myAdapter adapter = new myAdapter(OrderDetailActivity.this, order.goods);
                 mList.setAdapter(adapter );

            	// The status checks are separate ifs. Statuses 1 and 2 also make tv_cancle
            	// visible, which lets the user cancel through that view.
            	if(order.status.equals("1")){//订单确认	
            		tv_cancle.setVisibility(View.VISIBLE);
            		tv_order_state.setText("商家确认订单");
            		tv_order_state.setVisibility(View.VISIBLE);
            		}
            	if(order.status.equals("2")){//备货中
            			tv_cancle.setVisibility(View.VISIBLE);
            			tv_order_state.setText("商家备货中");
            			// The banner shown for statuses 2 and 3 can be dismissed with tv_close.
            			rela_ts.setVisibility(View.VISIBLE);
            			tv_ts.setText("商家备货中，预计十五分钟送达，请您耐心等候");
            			tv_order_state.setVisibility(View.VISIBLE);
            		}
            	if(order.status.equals("3")){//配送中
        			tv_order_state.setText("商家配送中");
        			rela_ts.setVisibility(View.VISIBLE);
        			tv_ts.setText("商家配送中，预计十五分钟送达，请您耐心等候");
        			tv_order_state.setVisibility(View.VISIBLE);
        		}
            	if(order.status.equals("4")){//待确认收货
            			// This label makes the tv_lx_user click confirm receipt through orderSure.
            			tv_lx_user.setText("确认收货");
            			tv_order_state.setVisibility(View.GONE);
            	}
            	if(order.status.equals("5")){//订单完成
    			// For a completed order, tv_cancle opens the comments and tv_lx_user reorders the
    			// same goods.
    			tv_cancle.setVisibility(View.VISIBLE);
    			tv_cancle.setText("查看评论");
    			tv_lx_user.setText("再来一单");
    			tv_order_state.setVisibility(View.GONE);
            	if(order.status.equals("0")){//未付款
                       tv_order_state.setText("取消订单");
                       tv_lx_user.setText("去支付");
            			}
            	if(order.status.equals("-2")||order.status.equals("-1")||order.status.equals("-3")){
            		linear_jd.setVisibility(View.VISIBLE);
            		tv_jd_ly.setText(order.cancelReason);
            		tv_cancle.setVisibility(View.GONE);
            	}
            	if(order.status.equals("1")||order.status.equals("2")||order.status.equals("3")||order.status.equals("4")||order.status.equals("5")||order.status.equals("0"))
            	{
            		
            	}else{
            		tv_order_state.setText(order.status__name);
            	}
            	if(order.status.equals("0")||order.status.equals("1")||order.status.equals("2"))
            	{
            		defaultStatus = "0";
            		tv_order_state.setVisibility(View.GONE);
            	}
            	}
            	
            	
            	
             // These labels route clicks on tv_order_state to cancellation and on tv_lx_user to
             // payment.
             if(order.status.equals("0")){//未付款
            		 tv_order_state.setText("取消订单");
            		 tv_lx_user.setText("去支付");
            		 }
            	// Statuses -1, -2 and -3 show the cancellation reason sent by the server.
            	if(order.status.equals("-3")||order.status.equals("-2")||order.status.equals("-1")){
            		linear_jd.setVisibility(View.VISIBLE);
            		tv_jd_ly.setText(order.cancelReason);
            	}
            	// Codes outside 0 to 5 use the server's status__name as the state text, e.g. "-1"
            	// shows whatever status__name holds.
            	if(order.status.equals("1")||order.status.equals("2")||order.status.equals("3")||order.status.equals("4")||order.status.equals("5")||order.status.equals("0"))
            	{
            		
            	}
            else{
            		tv_order_state.setText(order.status__name);
            }
            }
    
    
    /**
     * Binds each GoodInfo of the order to one order_good_item row; getItem and getItemId are not
     * used for lookups.
     */
    class myAdapter extends BaseAdapter{
    	private LayoutInflater inflater;
    	Context context;
    	List<GoodInfo> list;
    	
    	public myAdapter(Context context,List<GoodInfo> list){
    		this.context = context;
    		this.list = list;
    		inflater = LayoutInflater.from(context);
    	}
    	
    	public class ViewHolder{
    		TextView tv_good_name,tv_good_gg,tv_good_price;
    		
    	}
    	
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reuse their ViewHolder through the view tag when the
			// ListView recycles them.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.order_good_item, null);
				holder = new ViewHolder();
				holder.tv_good_name = (TextView)convertView.findViewById(R.id.tv_good_name);
				holder.tv_good_gg = (TextView)convertView.findViewById(R.id.tv_good_gg);
				holder.tv_good_price = (TextView)convertView.findViewById(R.id.tv_good_price);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Example: name Tea, spec 500g and amount "2" show as Tea【500g】 and x2, with the unit
			// price as sent.
			holder.tv_good_name.setText(list.get(position).name+"【"+list.get(position).spec+"】");
			holder.tv_good_gg.setText("x"+list.get(position).amount);
			holder.tv_good_price.setText(list.get(position).price);
			
			float number = Float.valueOf(list.get(position).amount);
			float s = Float.valueOf(list.get(position).price)*number;
			String ss = String.valueOf(s);
			
			return convertView;
		}
    	
    	
    	
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result, whatever the request or result code, so changes from cancel or
        // evaluation appear when the user returns.
        getOrderDetail(id);
    }
    
    //确认收货
    public void orderSure(String id){
    	// Confirms receipt on the server, then opens the evaluation screen with request code 200,
    	// so returning from it reloads the order.
    	ShopRequest.sureOrder(id, new ApiCallBack2<Msg>() {
    		@Override
    		public void onMsgFailure(String errMsg) {
    			super.onMsgFailure(errMsg);
    		}
    		@Override
    		public void onMsgSuccess(Msg param) {
    			super.onMsgSuccess(param);
    			Intent intentOrder = new Intent(OrderDetailActivity.this, OrderEvaluationActivity.class);
    			// Reads the order field loaded earlier; passes comments only when commentStatus is
    			// "1", as in the 查看评论 branch.
    			if(order.commentStatus.equals("1")){
    				intentOrder.putExtra("COMMENT", order.comments);
    			}
    			intentOrder.putExtra("ORDERSEN", order.ordersn);
    			intentOrder.putExtra("ORDERID", order.id);
    			intentOrder.putExtra("CSTATUS", order.commentStatus);
    			startActivityForResult(intentOrder,200);
    			
    		}
    		@Override
    		public void onFinish() {
    			super.onFinish();
    		}
    	});
    }
}
