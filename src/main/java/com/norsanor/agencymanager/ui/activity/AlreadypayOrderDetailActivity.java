/*
 * Confirms a cart order, lets the user pick a delivery address, submits the order and then takes
 * payment. initView reads the cart, price and shop from the Intent extras and requests the saved
 * addresses; handler1 and BDX then pre-select the first address closer than 1000. Tapping the
 * order button needs addrId set, and a successful submit opens the payment popup. The popup button
 * dispatches on payType: a charge request stores JSON in json and posts to handler, which opens
 * PaymentActivity, while balance payment completes on the server and leaves the screen.
 * onActivityResult receives both the payment outcome and an address picked in AddressActivity.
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
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.bean.DataBaseEntity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.GsonUtil;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.WhetherLogin;
import com.norsanor.agencymanager.ui.bean.GoodsJson;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;
import com.norsanor.agencymanager.ui.bean.PayByYlModel;
import com.norsanor.agencymanager.ui.bean.PayModel;
import com.norsanor.agencymanager.ui.bean.SearchGoodModel;
import com.norsanor.agencymanager.ui.bean.UserAddress;
import com.norsanor.agencymanager.ui.bean.UserAddressData;
import com.norsanor.agencymanager.ui.bean.YEModel;
import com.norsanor.agencymanager.view.MyListview;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PayResultCallBack;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AlreadypayOrderDetailActivity extends BaseActivity implements
		PayResultCallBack {

	private TextView tv_title, tv_order_money, zongji, shifu, peisong,
			user_name, user_address, user_phone, user_sex;

	TextView mBuy_bt;

	private RelativeLayout linear, dizhi_relatve;
	private ImageView store_title_bt;

	private ListView mLv;
	TelephonyManager telephonymanager;
	/**
	 * Device identifier from TelephonyManager, sent with the order submission and with every
	 * payment request.
	 */
	String mmdid;
	private TextView ordertime;
	private MyAdapter adapter;
	private MyAdapter1 adapter1;
	private MyListview lv_header;
	private int width;

	private int height;
	private PopupWindow pw;

	/**
	 * Cart lines from the "SHOPENTITY" extra; all of them are serialized by getGoodsJson, and the
	 * first one's shopId identifies the shop for the order and for the post-payment redirect.
	 */
	private ArrayList<DataBaseEntity> entities;
	private ArrayList<SearchGoodModel> entities1;
	private CarInfoDao infoData;

	private ArrayList<Integer> itemNums;
	private String sumPrice;
	/**
	 * Charge payload shared between the payment callbacks and handler; handler reads whatever
	 * value is stored here when its message is processed.
	 */
	String json;
	String charge;
	String shop;
	String id, source, terminal;
	/**
	 * Source code sent with payment requests; it is overwritten with "2" or "100" by the popup
	 * button before the payment call is made.
	 */
	private String sour = "3";
	private LinearLayout dizhi_linear;
	private static final String CHANNEL_ALIPAY = "alipay";

	/**
	 * ADD_REQUESTCODE tags the AddressActivity launch; the picked address is applied only when
	 * that screen returns the result code ADDRESS_CALLBACK.
	 */
	private static final int ADD_REQUESTCODE = 200;
	private static final int ADDRESS_CALLBACK = 205;

	private TextView storename;

	private static final int BACE_CODE_LIST = 1 << 8;
	/**
	 * Stays null until setAddress runs, and submitting an order is refused while it is null.
	 */
	private String addrId;

	private EditText et_order_liuyan;
	private String payMentType;
	/**
	 * Index of the checked payment row, 0 for the first row; showPopup resets it so it matches the
	 * row that MyAdapter1 checks by default.
	 */
	private int payType = 0;

	/**
	 * Inflates the layout and keeps the soft keyboard hidden when the screen opens, so the remark
	 * field does not grab it.
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.already_order_detail_activity);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// 设置为 debug 模式, 生产环境时需要改为 false
		PingppLog.DEBUG = true;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	/**
	 * Reads the cart and prices from the Intent, binds the views and fills the price labels, and
	 * starts the address lookup.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		DisplayMetrics mDm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
		infoData = CarInfoDao.getInstance(AlreadypayOrderDetailActivity.this);
		width = mDm.widthPixels;
		// A third of the screen height; showPopup doubles it, so a 1920-pixel-high screen gives
		// height 640 and a popup 1280 pixels tall.
		height = mDm.heightPixels / 3;
		adapter1 = new MyAdapter1();

		entities = getIntent().getParcelableArrayListExtra("SHOPENTITY");
		itemNums = getIntent().getIntegerArrayListExtra("NUM");

		sumPrice = getIntent().getStringExtra("PRICE");
		shop = getIntent().getStringExtra("SHOP");
		// MyAdapter swaps a null or empty list for its own empty list, so the header list shows no
		// rows in that case.
		adapter = new MyAdapter(AlreadypayOrderDetailActivity.this, entities);
		et_order_liuyan = (EditText) findViewById(R.id.et_order_liuyan);
		mBuy_bt = (TextView) findViewById(R.id.tv_order_button);
		dizhi_relatve = (RelativeLayout) findViewById(R.id.dizhi_relative);
		dizhi_linear = (LinearLayout) findViewById(R.id.img1);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		store_title_bt.setOnClickListener(this);
		linear = (RelativeLayout) findViewById(R.id.linear);
		linear.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("提交订单");
		zongji = (TextView) findViewById(R.id.zongji_money);
		shifu = (TextView) findViewById(R.id.shifu_money);
		peisong = (TextView) findViewById(R.id.peisong_money);
		storename = (TextView) findViewById(R.id.store_name);
		// The "PZ" extra is shown as the delivery fee, while sumPrice fills the bottom total, the
		// subtotal and the amount paid alike.
		peisong.setText("￥" + getIntent().getStringExtra("PZ"));
		tv_order_money.setText("总计：￥" + sumPrice);

		zongji.setText("￥" + sumPrice);
		shifu.setText("￥" + sumPrice);

		storename.setText(getIntent().getStringExtra("NAME"));

		lv_header = (MyListview) findViewById(R.id.lv_header);

		lv_header.setAdapter(adapter);

		mBuy_bt.setOnClickListener(this);
		// 设备类型
		terminal = "android";
		// 设备码
		telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mmdid = telephonymanager.getDeviceId();
		id = "12";

		ordertime = (TextView) findViewById(R.id.order_time);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");

		// 当前时间加 30 分钟
		Date curDate = new Date(System.currentTimeMillis() + 60 * 30 * 1000);

		// curDate is a java.sql.Date, a subclass of java.util.Date, so the formatter still prints
		// the time of day; the value is now plus 1,800,000 ms.
		String str = formatter.format(curDate);
		ordertime.setText("预计" + str + "送达");

		user_name = (TextView) findViewById(R.id.dizhi_user_name);
		user_address = (TextView) findViewById(R.id.dizhi_address);
		user_phone = (TextView) findViewById(R.id.dizhi_phone);
		user_sex = (TextView) findViewById(R.id.user_sex);

		// Loads the user's saved addresses for this shop; the reply goes to handler1, which may
		// pre-select one.
		getaddress(SharedPrefHelper.getInstance1().getUserId(),SharedPrefHelper.getInstance1().getUserToken1(), shop);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

		switch (view.getId()) {
		case R.id.store_title_bt:
			finish();
			break;

		// Choosing an address requires login. Otherwise AddressActivity opens with FLAG 0 and the
		// shop, and its reply comes back through onActivityResult under ADD_REQUESTCODE.
		case R.id.linear:
			if (!WhetherLogin.whetherLogin()) {
            Intent intent=new Intent(AlreadypayOrderDetailActivity.this,
            		LoginActivity.class);
           startActivity(intent);
       }else {
			Intent i = new Intent(AlreadypayOrderDetailActivity.this,
					AddressActivity.class);
			i.putExtra("FLAG", 0);
			i.putExtra("SHOP", shop);
			startActivityForResult(i, ADD_REQUESTCODE);
		}
			break;
		case R.id.tv_order_button:
			String remark = et_order_liuyan.getText().toString();
			// entities.get(0) needs a non-empty cart; the remark is sent as typed, and an empty
			// remark is sent as an empty string.
			if (addrId != null) {
				sumitOrder(entities.get(0).shopId, sumPrice, getGoodsJson(),
						addrId, remark);
			} else {
				Toast.makeText(AlreadypayOrderDetailActivity.this, "请选择地址。。",
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * Builds one GoodsJson per cart line, with price and amount turned into strings by
	 * concatenation, so a price of 12.5 becomes "12.5", and serializes the list with GsonUtil.
	 */
	public String getGoodsJson() {
		List<GoodsJson> goods = new ArrayList<GoodsJson>();
		for (int i = 0; i < entities.size(); i++) {
			GoodsJson good = new GoodsJson();
			good.id = entities.get(i).entityId;
			good.price = entities.get(i).price + "";
			good.amount = entities.get(i).num + "";
			goods.add(good);
		}
		return GsonUtil.toJson(goods);
	}

	/**
	 * 支付宝
	 */
	public void buyGoods(String id, String source, String terminal, String mmdid) {

		// Asks the server for a charge. On success the charge object is re-serialized with Gson
		// and handed to handler, so PaymentActivity starts from the handler's message rather than
		// inside the callback; a failure leaves json as it was.
		ShopRequest.payMoney(id, source, terminal, mmdid,
				new ApiCallBack2<PayModel>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(PayModel param) {
						super.onMsgSuccess(param);
						if (param != null) {
							json = new Gson().toJson(param.charge);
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
	 * 余额
	 */
	public void yePay(String id, String source, String terminal, String mmdid) {

		// Balance payment is settled by the server. On success the local cart database is cleared,
		// the shop's item list is opened with CLEAR_TOP, this screen finishes and a success toast
		// appears; json is stored but no PaymentActivity is launched.
		ShopRequest.payMoneyByYe(id, source, terminal, mmdid,
				new ApiCallBack2<YEModel>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(YEModel param) {
						super.onMsgSuccess(param);
						if (param != null) {
							json = param.charge;
							infoData.clearDataBase();
							Intent i = new Intent(
									AlreadypayOrderDetailActivity.this,
									ShopSJCommidListActivity.class);
							i.putExtra("ID", entities.get(0).shopId);
							i.putExtra("TIME", "");
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(i, 0xdf);
							finish();
							Toast.makeText(AlreadypayOrderDetailActivity.this,
									"支付成功", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * 银联
	 */
	public void buyGoodsYL(String id, String source, String terminal,
			String mmdid) {

		// Same flow as buyGoods, but the charge comes from payMoneyByYl; both store the charge
		// JSON and post message 0.
		ShopRequest.payMoneyByYl(id, source, terminal, mmdid,
				new ApiCallBack2<PayByYlModel>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(PayByYlModel param) {
						super.onMsgSuccess(param);
						if (param != null) {
							json = new Gson().toJson(param.charge);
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
	 * Ignores msg.what and forwards the current json to onPostExecute.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg1) {
			onPostExecute(json);
		};
	};

	/**
	 * A null charge means fetching it failed, so nothing is launched; otherwise the charge JSON
	 * goes to PaymentActivity under the extra key it reads, and the result returns with
	 * REQUEST_CODE_PAYMENT.
	 */
	protected void onPostExecute(String data) {
		if (data != null) { // 如果data 为空，说明用网络获取charge失败
			// 返回charge，调用Ping++ SDK
			Intent intent = new Intent(AlreadypayOrderDetailActivity.this,
					PaymentActivity.class);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

	private static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * Handles two replies: the payment result from PaymentActivity, and the address chosen in
	 * AddressActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理支付结果
		if (requestCode == REQUEST_CODE_PAYMENT && data != null) {
			if (resultCode == Activity.RESULT_OK) {
				// "pay_result" equal to "success" gives a success toast; any other value with
				// RESULT_OK reports the order as unpaid.
				String result = data.getExtras().getString("pay_result");
				if (result.equals("success")) {
					Toast.makeText(AlreadypayOrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					showToast("支付失败，订单未支付");
				}
			}
			String errorMsg = data.getExtras().getString("error_msg");
			String extraMsg = data.getExtras().getString("extra_msg");

		}
		// Only the ADDRESS_CALLBACK result code carries an "ADDRESS" extra, so backing out of
		// AddressActivity leaves the current address untouched.
		if (requestCode == ADD_REQUESTCODE && resultCode == ADDRESS_CALLBACK) {
			UserAddressData addr = (UserAddressData) data
					.getSerializableExtra("ADDRESS");
			setAddress(addr);
		}

	}

	/**
	 * Stores the address id for submission and replaces the empty-address placeholder with the
	 * filled block; gender "1" shows 先生, "2" shows 女士, and any other value shows a blank.
	 */
	public void setAddress(UserAddressData addr) {
		addrId = addr.id;
		dizhi_relatve.setVisibility(View.VISIBLE);
		dizhi_linear.setVisibility(View.GONE);
		user_name.setText(addr.name.toString());
		user_address.setText(addr.address.toString());
		user_phone.setText("电话:" + addr.mobile.toString());
		if (addr.gender.toString().equals("1")) {
			user_sex.setText("先生");
		} else if (addr.gender.toString().equals("2")) {
			user_sex.setText("女士");
		} else {
			user_sex.setText("");
		}
	}

	/**
	 * Sends shop, price, goods JSON, address, remark and device id; on success the server's order
	 * id is passed to showPopup.
	 */
	public void sumitOrder(String shopid, String price, String goods,
			String addressid, String remark) {

		ShopRequest.submitOrder(shopid, price, goods, addressid, remark, mmdid,
				new ApiCallBack2<OrderCreateModel>() {

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(OrderCreateModel param) {
						super.onMsgSuccess(param);
						if (param != null) {
							showPopup(param.id, sour, "android", mmdid);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * Builds a new popup on each call with a fresh header and list, shows the total in the header,
	 * and dims this window while the popup is open.
	 */
	public void showPopup(String id, String source, String terminal,
			String mmdid) {

		View v = View.inflate(AlreadypayOrderDetailActivity.this,
				R.layout.show_pw_zhifu, null);
		View viewHeader = View.inflate(AlreadypayOrderDetailActivity.this,
				R.layout.zhifu_lv_header, null);

		pw = new PopupWindow(v, width, height * 2, true);
		pw.setContentView(v);
		payType = 0;

		mLv = (ListView) v.findViewById(R.id.lv_zhifu);

		btn_pay = (ImageView) v.findViewById(R.id.btn_pay);
		// payType 0 requests an Alipay charge with source "2", and payType 1 pays from balance
		// with source "100"; both dismiss the popup after starting the request, and any other
		// value leaves it open.
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					switch(payType){
					case 0:
						payMentType="支付宝支付";
						sour="2";
						buyGoods(id, sour, terminal, mmdid);
						pw.dismiss();
						break;
					case 1:
						payMentType="余额支付";
						sour="100";
						yePay(id, sour, terminal, mmdid);
						pw.dismiss();
						break;
					case 3:
						Toast.makeText(AlreadypayOrderDetailActivity.this, "开发中", Toast.LENGTH_SHORT).show();
						break;
					
					}
			}
		});
		mLv.setAdapter(adapter1);
		mLv.addHeaderView(viewHeader);

		TextView tv_zjshow = (TextView) viewHeader
				.findViewById(R.id.tv_zjshow);
		tv_zjshow.setText(sumPrice);

		// Window alpha drops to 0.6 while the popup is shown, and the dismiss listener puts it
		// back to 1.0 through the same LayoutParams object.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);

		pw.setFocusable(true);
		// Giving the popup a background drawable lets taps outside it and the back key dismiss it
		// on older Android releases.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}

		});

	}

	/**
	 * Lists the cart lines as name with spec in brackets, unit price and quantity; a null or empty
	 * input list becomes an empty list, so getCount returns 0.
	 */
	public class MyAdapter extends BaseAdapter {

		private Context context;
		private List<DataBaseEntity> list;

		public MyAdapter(Context context, List<DataBaseEntity> newList) {
			if (newList != null && newList.size() > 0) {
				list = newList;
			} else {
				list = new ArrayList<DataBaseEntity>();
			}
			this.context = context;
		}

		@Override
		public int getCount() {
			return list != null && list.size() > 0 ? list.size() : 0;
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
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.order_good_item,
						null);

				vh = new ViewHolder();
				vh.taocan_name = (TextView) convertView
						.findViewById(R.id.tv_good_name);
				vh.tv_price = (TextView) convertView
						.findViewById(R.id.tv_good_gg);
				vh.tv_xiaoshounum = (TextView) convertView
						.findViewById(R.id.tv_good_price);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Null entries keep whatever text the recycled row view already held.
			if (list.get(position) != null) {
				// 设置order_good 的item内容

				vh.taocan_name.setText(list.get(position).name + "【"
						+ list.get(position).spec + "】");
				vh.tv_price.setText("￥" + list.get(position).price);
				vh.tv_xiaoshounum.setText("x " + list.get(position).num);
			}

			return convertView;
		}

		public class ViewHolder {

			TextView taocan_name;
			TextView tv_price;
			TextView tv_xiaoshounum;
		}
	}

	/**
	 * Lists the payment methods, one row per zf_name entry, so two rows. Each radio button is
	 * tagged with its row position, and onClick uses those tags to uncheck the other row and set
	 * payType.
	 */
	public class MyAdapter1 extends BaseAdapter implements View.OnClickListener {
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
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(AlreadypayOrderDetailActivity.this,
						R.layout.zhifu_pw_item, null);
				vh = new ViewHolder();
				vh.mCb = (RadioButton) convertView.findViewById(R.id.cb_zhifu);
				vh.mContent = (TextView) convertView
						.findViewById(R.id.tv_zhifu_content);
				vh.mTitle = (TextView) convertView
						.findViewById(R.id.tv_zhifu_name);
				vh.mIcon = (ImageView) convertView
						.findViewById(R.id.img_zhifu_icon);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Row 0 is checked whenever it is bound, matching the payType of 0 that showPopup
			// sets.
			if(position==0){
				vh.mCb.setChecked(true);
			}

			if (position == 0) {
				vh.mTitle.setText("支付宝支付");
				vh.mContent.setText("推荐有支付宝账号的用户使用");
				vh.mIcon.setImageResource(R.drawable.zfb);
			}
			if (position == 1) {
				vh.mTitle.setText("余额支付");
				vh.mContent.setText("推荐有余额的用户使用");
				vh.mIcon.setImageResource(R.drawable.yezf);
			}

			vh.mCb.setOnClickListener(this);

			// The position tag lets onClick identify the row and lets findViewWithTag find the
			// sibling button.
			vh.mCb.setTag(position);
			
			
			return convertView;
			

		}

		/**
		 * Example: tapping the second row's button reads tag 1, finds the button tagged 0 in mLv,
		 * unchecks it, checks the tapped one and sets payType to 1.
		 */
		@Override
		public void onClick(View v) {
			RadioButton mRb = (RadioButton) v;
			int p = (Integer) mRb.getTag();
			switch (p) {
			case 0:
				
				RadioButton ye = (RadioButton) mLv.findViewWithTag(1);
				mRb.setChecked(true);
				ye.setChecked(false);
				payType=0;
				break;
			case 1:
				RadioButton zfb1 = (RadioButton) mLv.findViewWithTag(0);
				mRb.setChecked(true);
				zfb1.setChecked(false);
				payType=1;
				break;
			case 3:
				RadioButton zfb2 = (RadioButton) mLv.findViewWithTag(0);
				RadioButton wx2 = (RadioButton) mLv.findViewWithTag(1);
				RadioButton ye2 = (RadioButton) mLv.findViewWithTag(2);
				mRb.setChecked(true);
				zfb2.setChecked(false);
				wx2.setChecked(false);
				ye2.setChecked(false);
				payType=3;
				break;

			}

		}

		public class ViewHolder {
			ImageView mIcon;
			TextView mTitle;
			TextView mContent;
			RadioButton mCb;

		}

	}

	/**
	 * Callback from PayResultCallBack; it shows the "result" string and "code" integer from the
	 * returned extras in a long toast.
	 */
	@Override
	public void getPayResult(Intent data) {
		if (data != null) {
			Toast.makeText(
					AlreadypayOrderDetailActivity.this,
					data.getExtras().getString("result") + "  "
							+ data.getExtras().getInt("code"),
					Toast.LENGTH_LONG).show();
		}

	}

	private ImageView btn_pay;
	/**
	 * Message 0 arrives after the addresses load. Each address's distance is parsed into juli,
	 * index-aligned with useraddress, and BDX picks one; an empty list shows the empty-address
	 * placeholder. A non-numeric distance makes Integer.valueOf throw NumberFormatException.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (useraddress.size()>0) {
				for (UserAddressData ua : useraddress) {
					juli.add(Integer.valueOf(ua.distance.toString()));
				}
				BDX();
				}else{
					dizhi_relatve.setVisibility(View.GONE);
					dizhi_linear.setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};
	private String[] zf_name = { "支付宝支付", "余额支付" };
	List<UserAddressData> useraddress;
	List<UserAddressData> mList;
	/**
	 * A one-based count of the addresses BDX has examined; after a match, addressIndex minus 1 is
	 * the chosen position.
	 */
	int addressIndex = 0;
	List<Integer> juli;

	/**
	 * Without a network this shows a toast and loads nothing. Otherwise a retValue above 0 resets
	 * juli, stores the address list and posts message 0 to handler1.
	 */
	public void getaddress(String user_id, String token, String shopid) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			Request1 request = RequestMaker.getInstance().getAddress(user_id,
					token, shopid);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserAddress>() {

						@Override
						public void onComplete(UserAddress result,
								String resultString) {
							dismissProgressDialog();
							if (result != null) {
								if (result.retValue > 0) {

									juli = new ArrayList<Integer>();

									useraddress = result.data;
									handler1.sendEmptyMessage(0);

								} else {
									showToast("请输入地址");
								}

							}
						}
					});
		}

	}

	// 选中第一个距离小于 1000 的地址
	public void BDX() {
		// Example: distances [1500, 800, 300]. The first pass hides the address block, the second
		// finds 800 < 1000, applies useraddress.get(1) and stops. If no distance is below 1000,
		// the placeholder stays and addrId stays null.
		for (Integer i : juli) {
			addressIndex += 1;
			if (i < 1000) {
				setAddress(useraddress.get(addressIndex - 1));
				break;
			} else {
				dizhi_relatve.setVisibility(View.GONE);
				dizhi_linear.setVisibility(View.VISIBLE);
			}
		}
	}
}
