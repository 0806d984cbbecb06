/*
 * Shows an order-confirmation screen built from intent extras (goods list, price, delivery fee,
 * store name and id), loads the user's saved addresses for the store and preselects one, then
 * submits the order and collects payment. Control runs from the order button through sumitOrder,
 * whose success opens a bottom popup for choosing a payment type. The popup's pay button either
 * calls buyGoods, which obtains a charge and hands it to the pingplusplus PaymentActivity, or
 * calls yePay, a balance payment that finishes the screen directly. The fields payType, sour and
 * json carry state between the popup, the network callbacks and onPostExecute, and addrId must be
 * set before an order can be submitted.
 */
package com.norsanor.agencymanager.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.CarInfoDao;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.GsonUtil;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.WhetherLogin;
import com.norsanor.agencymanager.ui.bean.GoodInfo;
import com.norsanor.agencymanager.ui.bean.GoodsJson;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;
import com.norsanor.agencymanager.ui.bean.PayByYlModel;
import com.norsanor.agencymanager.ui.bean.SearchGoodModel;
import com.norsanor.agencymanager.ui.bean.UserAddress;
import com.norsanor.agencymanager.ui.bean.UserAddressData;
import com.norsanor.agencymanager.ui.bean.UserRecharge;
import com.norsanor.agencymanager.ui.bean.YEModel;
import com.norsanor.agencymanager.view.MyListview;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.PingppLog;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AlreadypayAgainOrderDetailActivity extends BaseActivity{
	private TextView order_money,user_name,user_phone,user_address,user_sex, tv_order_money,storename,tv_title;
	/**
	 * width is the full screen width and height one third of the screen height, both set in
	 * initView; showPopup sizes the popup as width by 2 * height.
	 */
	private int width,height;
	private ImageView store_title_bt,btn_pay;
	private LinearLayout dizhi_linear;
	private RelativeLayout linear,dizhi_relative;
	TextView mBuy_bt;
	private TextView zongji,shifu,peisong;
	private ListView mLv;
	private EditText et_order_liuyan;
	private ArrayList<GoodInfo> entities;
	private ArrayList<SearchGoodModel> entities1;
	private MyListview lv_header;
	private PopupWindow pw;
	private MyAdapter adapter;
	private MyAdapter1 adapter1;
	private TextView ordertime;
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * The address picker is started with request code 200, and its result is applied only when it
	 * returns result code 205.
	 */
	private static final int ADD_REQUESTCODE = 200;
	private static final int ADDRESS_CALLBACK = 205;
	private String addrId;
	private String payMentType;
	/**
	 * Distances parsed from useraddress, in the same order, so index k in juli refers to
	 * useraddress.get(k).
	 */
	List<Integer> juli;
	List<UserAddressData> useraddress ;
	private static final int BACE_CODE_LIST = 0x100;
	private String qzf;
	/**
	 * mmdid holds the device id read in initView and is sent with the order and payment requests.
	 */
	String mmdid, id, charge, source, terminal;
	TelephonyManager telephonymanager;
	private String shopid;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.already_order_detail_activity);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//设置隐藏键盘
		PingppLog.DEBUG = true;
	}

	@Override
	public void initView() {
		DisplayMetrics mDm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
		infoData = CarInfoDao.getInstance(this);
		width = mDm.widthPixels;
		// A third of the screen height; the popup later doubles it to cover two thirds.
		height = mDm.heightPixels / 3;
		if (getIntent().hasExtra("QZF")) {
			qzf = getIntent().getStringExtra("QZF");
		}
		adapter1 = new MyAdapter1();
		// MyAdapter substitutes an empty list when this extra is null or empty.
		entities = getIntent().getParcelableArrayListExtra("GOODS");
		shopid = getIntent().getStringExtra("SHOPID");
		zongji = (TextView) findViewById(R.id.zongji_money);
		// The same PRICE extra fills the total, paid and order-money views; the total view's text
		// is later sent as the order price and shown in the popup header.
		zongji.setText(getIntent().getStringExtra("PRICE"));
		shifu = (TextView) findViewById(R.id.shifu_money);
		shifu.setText(getIntent().getStringExtra("PRICE"));
		peisong = (TextView) findViewById(R.id.peisong_money);
		peisong.setText(getIntent().getStringExtra("SEND"));
		storename=(TextView)findViewById(R.id.store_name);
		storename.setText(getIntent().getStringExtra("NAME"));
		order_money = (TextView) findViewById(R.id.tv_order_money);
		order_money.setText(getIntent().getStringExtra("PRICE"));
		store_title_bt=(ImageView)findViewById(R.id.store_title_bt);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("提交订单");
		store_title_bt.setOnClickListener(this);
		lv_header = (MyListview) findViewById(R.id.lv_header);
		adapter = new MyAdapter(this, entities);
		lv_header.setAdapter(adapter);
		et_order_liuyan = (EditText) findViewById(R.id.et_order_liuyan);
		mBuy_bt = (TextView) findViewById(R.id.tv_order_button);
		// The button label is changed only when the QZF extra equals that exact label text.
		if ("去支付".equals(qzf)) {
			mBuy_bt.setText("去支付");
		}
		mBuy_bt.setOnClickListener(this);
		user_name=(TextView)findViewById(R.id.dizhi_user_name);
		user_phone=(TextView)findViewById(R.id.dizhi_phone);
		user_address=(TextView)findViewById(R.id.dizhi_address);
		user_sex=(TextView)findViewById(R.id.user_sex);
		linear=(RelativeLayout)findViewById(R.id.linear);
		linear.setOnClickListener(this);
		dizhi_linear=(LinearLayout)findViewById(R.id.img1);
		dizhi_relative=(RelativeLayout)findViewById(R.id.dizhi_relative);
		terminal="android";
		telephonymanager = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
		mmdid = telephonymanager.getDeviceId();
		id = "12";
		ordertime=(TextView)findViewById(R.id.order_time);
		/*
		 * 预计送达时间：当前时间加30分钟
		 * */
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
		// 30 * 60 * 1000 = 1,800,000 ms, so a current time of 12:00:00 displays 12:30:00;
		// java.sql.Date extends java.util.Date, so the formatter prints the time as well as the
		// date.
		Date curDate = new Date(System.currentTimeMillis()+30*60*1000);
		String str = formatter.format(curDate);

		ordertime.setText("预计"+str+"送达");
		// The address request runs asynchronously; its result reaches the views only later through
		// handler1.
		getaddress(SharedPrefHelper.getInstance1().getUserId(),SharedPrefHelper.getInstance1().getUserToken1(),shopid);

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View View) {
		switch (View.getId()) {
			case R.id.store_title_bt:
				finish();
				break;
			case R.id.linear:
				// Logged-in users open the address picker for this shop (FLAG 0), and the chosen
				// address comes back through onActivityResult; otherwise the login screen opens
				// without a result.
				if(WhetherLogin.whetherLogin()) {
					Intent i = new Intent(this, AddressActivity.class);
					i.putExtra("FLAG", 0);
					i.putExtra("SHOP", getIntent().getExtras().getString("SHOPID"));
					startActivityForResult(i, ADD_REQUESTCODE);
				}else{
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("TOMAIN", false);
					startActivity(intent);
				}
				break;
			case R.id.tv_order_button:
				String remark = et_order_liuyan.getText().toString();
				// An order can be submitted only once addrId has been set by setAddress, either
				// from the preselected address or from the picker.
				if(addrId!=null){
				sumitOrder(shopid,zongji.getText().toString(),getGoodsJson(),addrId,remark);

				}else{
					Toast.makeText(this,"请选择地址。。",Toast.LENGTH_SHORT).show();
				}

				break;

		}

	}
	/**
	 * Builds one GoodsJson per GoodInfo with its gid, price and amount, keeping list order, so two
	 * goods become a JSON array of two objects.
	 */
	public String getGoodsJson(){
		List<GoodsJson> goods=new ArrayList<GoodsJson>();
		for(int i=0;i<entities.size();i++){
			GoodsJson good=new GoodsJson();
			good.id=entities.get(i).gid;
			good.price=entities.get(i).price;
			good.amount=entities.get(i).amount;
			goods.add(good);
		}
		return GsonUtil.toJson(goods);
	}

	/**
	 * 调用网络请求
	 * @param id
	 * @param source
	 */
	public void buyGoods( String id, String source, String terminal, String mmdid){

		// With no network only a toast is shown and no request is made.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);

		} else {
			Request1 request = RequestMaker.getInstance().buyGoods(id, source,terminal,mmdid);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserRecharge>() {

				@Override
				public void onComplete(UserRecharge result, String resultString) {
					if (result != null) {
						// A positive retValue counts as success; the returned charge string goes
						// straight to onPostExecute, which opens the payment screen.
						if(result.retValue>0){
							charge = result.data.charge;
							onPostExecute(charge);

						}else
						{
							showToast(result.retMessage);
						}
					} else {
						showToast("生成wode账单失败！！！！");
					}

				}

			});
		}

	}
	/**
	 * 请求余额支付的网络
	 */
	public void yePay(String id,String source,String terminal, String mmdid){

		// Balance payment does not use PaymentActivity; success is handled here and ends this
		// screen.
		ShopRequest.payMoneyByYe(id, source, terminal, mmdid, new ApiCallBack2<YEModel>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(YEModel param) {
				super.onMsgSuccess(param);
				if(param!=null){
					json=param.charge;
					infoData.clearDataBase();//支付成功之后删除所有的数据
					// Result code 200 tells the calling activity that the payment succeeded.
					setResult(200);
					finish();
					Toast.makeText(AlreadypayAgainOrderDetailActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 请求银联支付的网络
	 */
	public void buyGoodsYL(String id,String source,String terminal, String mmdid){

		ShopRequest.payMoneyByYl(id, source,terminal,mmdid, new ApiCallBack2<PayByYlModel>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(PayByYlModel param) {
				super.onMsgSuccess(param);
				if (param!=null){
					// The charge object is serialized back to JSON, because onPostExecute passes a
					// string to the payment screen.
					json=new Gson().toJson(param.charge);

					// The JSON is stored in the json field before the message is sent, because the
					// handler reads that field rather than the message.
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/**
	 * Runs onPostExecute on the main looper with whatever json holds when the message arrives.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			onPostExecute(json);
		}
	};
	/**
	 * Source code sent with requests; "3" is passed to showPopup, and the pay button then
	 * overwrites it with "2" or "100" depending on the chosen payment type.
	 */
	private String sour="3";
	/**
	 * Selected payment row, 0 or 1, written by MyAdapter1.onClick and reset to 0 each time the
	 * popup opens, matching the row that getView checks first.
	 */
	private int payType = 0;

	/**
	 *
	 * @param data
	 *
	 * charge
	 */
	protected void onPostExecute(String data) {
		// A null charge opens nothing, so the user stays on this screen.
		if (data != null) {
			/*
			 * 调起支付页面
			 */
			Log.d("charge",data);
			Intent intent = new Intent(this, PaymentActivity.class);
			// PaymentActivity reads the charge from this exact extra key and answers through
			// onActivityResult with REQUEST_CODE_PAYMENT.
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);

		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT ) {
			if (resultCode == Activity.RESULT_OK) {
				// On success, the next screen is opened with the shop id of the first goods item,
				// and then this screen finishes.
				String result = data.getExtras().getString("pay_result");
				// 处理返回值
				if(result.equals("success")) {
					Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
					Intent i=new Intent(this,ShopSJCommidListActivity.class);
					i.putExtra("ID",entities.get(0).shopid);
					i.putExtra("TIME","");
					startActivityForResult(i, 223);
					finish();
				} else {
					showToast("支付失败，订单未支付");
				}

			}
			}
			// Checked separately from the payment branch; the picker's selected address arrives as
			// the serializable ADDRESS extra.
			if (requestCode == ADD_REQUESTCODE && resultCode == ADDRESS_CALLBACK) {
				UserAddressData addr = (UserAddressData)data.getSerializableExtra("ADDRESS");
				setAddress(addr);
			}
		}

		public void setAddress(UserAddressData addr){
			// Setting addrId enables submission; the placeholder layout is hidden and the filled
			// address layout shown.
			addrId = addr.id;
			dizhi_linear.setVisibility(View.GONE);
			dizhi_relative.setVisibility(View.VISIBLE);
			user_name.setText(addr.name);
			user_phone.setText("电话:" + addr.mobile);
			user_address.setText("地址:" + addr.address);
			// Gender "1" and "2" pick the two salutations; any other value leaves the field blank.
			if (addr.gender.toString().equals("1")) {
				user_sex.setText("先生");
			} else if (addr.gender.toString().equals("2")) {
				user_sex.setText("女士");
			} else {
				user_sex.setText("");
			}
		}


	public void sumitOrder(String shopid, String price, String goods, String addressid, String remark) {
		// The device id is sent with the order; on success the new order id from the response
		// feeds the payment popup along with the current sour.
		ShopRequest.submitOrder(shopid, price, goods, addressid, remark, mmdid, new ApiCallBack2<OrderCreateModel>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(OrderCreateModel param) {
				super.onMsgSuccess(param);
				if (param!=null){
					showPopup(param.id,sour, "android", mmdid);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 展示popupwindow的方法
	 *
	 * @param id
	 * @param source
	 */
	public void showPopup(final String id, final String source, final String terminal, final String mmdid) {
		View v = View.inflate(this, R.layout.show_pw_zhifu, null);
		final View viewHeader=View.inflate(this,R.layout.zhifu_lv_header,null);
		// The popup is inflated anew on every call, so the header and adapter are attached to a
		// fresh ListView each time.
		pw = new PopupWindow(v, width, height * 2, true);
		pw.setContentView(v);
		payType = 0;
		mLv = (ListView) v.findViewById(R.id.lv_zhifu);
		btn_pay = (ImageView) v.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// payType 0 sends source "2" through buyGoods, and payType 1 sends "100" through
				// yePay; the popup is dismissed in both cases.
				switch (payType ) {

					case 0:
						payMentType="支付宝支付";
						sour="2";
						buyGoods(id, sour,terminal,mmdid);
						pw.dismiss();
						break;
					case 1:
						payMentType="余额支付";
						sour = "100";
						yePay(id, sour, terminal, mmdid);
						pw.dismiss();
						break;
					case 3:
						Toast.makeText(AlreadypayAgainOrderDetailActivity.this, "开发中", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
		mLv.setAdapter(adapter1);
		// The header shows the order total copied from the total view at the moment the popup
		// opens.
		mLv.addHeaderView(viewHeader);
		TextView tv_zjshow=(TextView)viewHeader.findViewById(R.id.tv_zjshow);
		tv_zjshow.setText(zongji.getText().toString());
		final WindowManager.LayoutParams lp = AlreadypayAgainOrderDetailActivity.this.getWindow().getAttributes();
		// Dims the activity window to 60% opacity while the popup is open; the dismiss listener
		// restores it to 1.
		lp.alpha = 0.6f;
		AlreadypayAgainOrderDetailActivity.this.getWindow().setAttributes(lp);
		pw.setFocusable(true);
		// A background drawable lets touches outside the popup dismiss it on older platform
		// versions.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				AlreadypayAgainOrderDetailActivity.this.getWindow().setAttributes(lp);
			}
		});
	}


	/**
	 * Lists the payment options, one row per entry of zf_name, and tracks the selection through
	 * the activity's payType.
	 */
	public class MyAdapter1 extends BaseAdapter implements View.OnClickListener{

		@Override
		public int getCount() {
			return zf_name.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if(convertView == null){
				vh =new ViewHolder();
				convertView = View.inflate(AlreadypayAgainOrderDetailActivity.this, R.layout.zhifu_pw_item, null);
				vh.mCb = (RadioButton) convertView.findViewById(R.id.cb_zhifu);
				vh.mContent = (TextView) convertView.findViewById(R.id.tv_zhifu_content);
				vh.mTitle = (TextView) convertView.findViewById(R.id.tv_zhifu_name);
				vh.mIcon = (ImageView) convertView.findViewById(R.id.img_zhifu_icon);
				convertView.setTag(vh);
			}else{
				vh =(ViewHolder) convertView.getTag();
			}
			// Row 0 is checked when drawn so that it matches the default payType of 0.
			if (position == 0) {
				vh.mCb.setChecked(true);
			}
			switch (position){
				case 1:
					vh.mTitle.setText("余额支付");
					vh.mContent.setText("推荐有余额的用户使用");
					vh.mIcon.setImageResource(R.drawable.yezf);
					break;
			}
			switch (position){
				case 0:
					vh.mTitle.setText("支付宝支付");
					vh.mContent.setText("推荐有支付宝账号的用户使用");
					vh.mIcon.setImageResource(R.drawable.zfb);
					break;
			}
			// The row position is stored as an Integer tag so that onClick knows the row and can
			// find the other button with findViewWithTag.
			vh.mCb.setOnClickListener(this);
			vh.mCb.setTag(position);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Checks the tapped button, unchecks the other one found by its tag inside mLv, and
			// records the choice in payType, so only one option stays selected.
			RadioButton mRb = (RadioButton) v;
			int p = (Integer) mRb.getTag();
			switch (p){
				case 0:
					RadioButton ye = (RadioButton) mLv.findViewWithTag(1);
					mRb.setChecked(true);
					ye.setChecked(false);
					payType =0;
					break;
				case 1:
					RadioButton zfb1 = (RadioButton) mLv.findViewWithTag(0);
					mRb.setChecked(true);
					zfb1.setChecked(false);
					payType =1;
					break;
			}
		}


		public class ViewHolder{
			RadioButton mCb;
			TextView mContent;
			TextView mTitle;
			ImageView mIcon;
		}
	}
	/**
	 * Its length sets the number of payment rows (two); the row labels themselves are set in
	 * getView.
	 */
	private String[] zf_name = new String[]{"支付宝支付","余额支付"};
	/**
	 * Lists the ordered goods in the main screen's header list.
	 */
	public class MyAdapter extends BaseAdapter{
		private Context context;
		private List<GoodInfo> list;
		private List<Integer> nums;

		public  MyAdapter(Context context,List<GoodInfo> newList){
			// A null or empty list becomes a new empty list, so getCount returns 0 and list is
			// never null afterwards.
			if(newList!=null&&newList.size()>0){
				this.list=newList;
			}else
			{
				list=new ArrayList<GoodInfo>();
			}
			this.context=context;
		}

		@Override
		public int getCount() {

			return (list!=null&&list.size()>0)?list.size():0;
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
			if(convertView==null){
				convertView=View.inflate(context, R.layout.order_good_item,null);
				vh=new ViewHolder();
				vh.taocan_name=(TextView)convertView.findViewById(R.id.tv_good_name);
				vh.tv_price=(TextView)convertView.findViewById(R.id.tv_good_gg);
				vh.tv_xiaoshounum=(TextView)convertView.findViewById(R.id.tv_good_price);
				convertView.setTag(vh);
			}else {
				vh= (ViewHolder) convertView.getTag();
			}
			if(list.get(position)!=null){
				// Shows the name with its spec in brackets, the price with a currency sign, and
				// the amount as "x " plus the count.
				vh.taocan_name.setText(list.get(position).name+"【"+list.get(position).spec+"】");
				vh.tv_price.setText("￥"+list.get(position).price);
				vh.tv_xiaoshounum.setText("x "+list.get(position).amount);
			}
			return convertView;
		}



		public class ViewHolder{
			TextView taocan_name,tv_price,tv_xiaoshounum;

		}


	}
	/**
	 * Last charge JSON from a payment call, read by handler.
	 */
	String json;
	/**
	 * Cart store obtained in initView and cleared after a successful balance payment.
	 */
	private CarInfoDao infoData;
	/**
	 * Message 0 follows a successful address load: it fills juli from each address's distance and
	 * preselects through BDX, or shows the placeholder when there are no addresses.
	 */
	Handler handler1 = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
				case 0:
					if (useraddress.size()>0){
						for (UserAddressData ua:useraddress) {
							// Each distance is parsed from its string form, so a value that is not
							// an integer throws NumberFormatException.
							juli.add(Integer.valueOf(ua.distance.toString()));

						}
						BDX();
					}else {
						dizhi_relative.setVisibility(View.GONE);
						dizhi_linear.setVisibility(View.VISIBLE);
					}
					break;
			}
		};
	};
	/**
	 * One-based counter of the distances visited, so b - 1 is the index of the current address.
	 */
	int b = 0;
	// 选中第一个距离小于1000的地址
	public void BDX(){

		// Example: distances [1500, 800] give b = 1 and the placeholder first, then b = 2 with 800
		// < 1000, which selects useraddress.get(1) and stops.
		for(Integer i : juli){
			b ++;
			if (i<1000){
				setAddress(useraddress.get(b - 1));
				break;
			}else {
				dizhi_relative.setVisibility(View.GONE);
				dizhi_linear.setVisibility(View.VISIBLE);
			}
		}
	}
	public void getaddress(String id, String token, String shopid) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			Request1 request = RequestMaker.getInstance().getAddress(id, token,shopid);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserAddress>() {

				@Override
				public void onComplete(UserAddress result, String resultString) {
					// The progress dialog is closed before the result is examined.
					dismissProgressDialog();
					if (result != null) {
						if (result.retValue > 0) {
							// juli is created new for each response, so handler1 fills it starting
							// from empty.
							juli = new ArrayList<Integer>();
							useraddress= result.data;
							handler1.sendEmptyMessage(0);
						} else {
							// A non-positive retValue shows a toast; a null result leaves the
							// address views unchanged.
							showToast("请输入地址");
						}
					}
				}
			});
		}
	}
}
