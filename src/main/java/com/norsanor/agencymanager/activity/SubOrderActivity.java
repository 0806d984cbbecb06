/*
 * Runs checkout for one shop's goods, either from the local cart (tz "0") or by re-ordering an
 * existing order (tz "1"), and submits the order to the server. initView reads the intent extras
 * and binds the views. dealLogicAfterInitView then starts asynchronous requests for store details,
 * the discount activity and usable red packets, and each reply updates shared fields such as
 * YHMoney, HBMoney, actid and nowMoney. The payable total is goods plus delivery fee minus
 * discount minus red packet. It is recomputed by getMoney on the cart path and by ddMOney on the
 * order path. Tapping pay picks a reservation or normal order by store type, and success opens
 * ZFActivity with the new order id.
 */
package com.norsanor.agencymanager.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.bean.GoodBean;
import com.norsanor.agencymanager.bean.OrderBean;
import com.norsanor.agencymanager.bean.OrderHBBean;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.bean.ShopYHBean;
import com.norsanor.agencymanager.bean.StoreDetailBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.GlideUtil;
import com.norsanor.agencymanager.utils.GsonUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.MyListview;
import com.norsanor.agencymanager.view.time.NumericWheelAdapter;
import com.norsanor.agencymanager.view.time.WheelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提交订单
 */
public class SubOrderActivity extends BaseActivity{

	private ImageView title_return;
	private TextView title_tv;
	private TextView tv_right;
	private RelativeLayout no_address;
	private RelativeLayout yes_address;
	private TextView address;
	private TextView send_time;
	
	private TextView yes_name;
	private TextView yes_mobile;
	private ImageView shop_img;
	private TextView shop_name;
	private MyListview myListview;
	private TextView hb_number;
	private TextView all_money;
	private TextView goods_number;
	private TextView zf_type;
	private EditText beizhu;
	private TextView zf_money;
	private TextView zf_tv;
	private TextView hd_text;
	private TextView hd_money;
	private TextView ps_money;
	/**
	 * Cart access: queryData fills foodList for shopid, and a successful submit calls
	 * clearDataBase.
	 */
	private CarInfoDao infoDao;
	/**
	 * Cart rows for the current shop. On the cart path they feed the list adapter, setNumber and
	 * getGoodsJson.
	 */
	List<DataBaseEntity> foodList;
	private RelativeLayout yh_relative;
	private RelativeLayout hb_relative;
	
	private String addressid;//地址ID
	private String shopid;//店铺ID
	private String deviceid;//获取设备id
	/**
	 * Discount amount from shopYH. It stays 0 when the shop has no activity or before the reply
	 * arrives.
	 */
	private double YHMoney;//优惠费
	/**
	 * Red packet amount from the red packet picker, reset to 0 when none is chosen or none is
	 * available.
	 */
	private double HBMoney;//红包费
	/**
	 * Amount actually sent as the order money, rounded by getNum at submit time.
	 */
	private double nowMoney;//订单实际费用
	/**
	 * Goods total passed in as a string. Double.valueOf parses it in dealLogicAfterInitView and
	 * getMoney.
	 */
	private String all;//商品总价
	private String ps;//配送费
	private String tz;//下单来源 0：购物车；1：已有订单
	private String actid = "0";//优惠活动ID,默认为零
	/**
	 * Sent as redPacketId and handed to OrderYHJActivity as "id". A red packet result overwrites
	 * it.
	 */
	private String id = "id";//红包ID
	private String shopName;//店铺名称
	private String ShopPic;//店铺图片
	private SubAdapter adapter;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private boolean isFirst = true;
	/**
	 * Total piece count summed by setNumber.
	 */
	private int all_food = 0;
	/**
	 * Order lines from getOrderDetail. They are used only on the order path by SubAdapter1,
	 * GetMoney and getGoodsJson1.
	 */
	private List<OrderBean.GoodBean> goods;
	private SubAdapter1 adapter1;
	/**
	 * Piece count recomputed on each getGoodsJson1 call.
	 */
	private int shuliang = 0;
	/**
	 * Distinct goods ids gathered by setNumber.
	 */
	private List<String> strList;
	private GoodsListData goodsListData;
	/**
	 * All red packets from the last getHBNumber reply. The whole list goes to the red packet
	 * picker.
	 */
	private List<OrderHBBean> list;
	/**
	 * Subset of list with status "1". Its size is the "usable" count shown on hb_number.
	 */
	private List<OrderHBBean> list1;
	SharePrefHelper mSh;
	AlertDialog dialog;

	/**
	 * Store detail stored by storeDetail and read by mHandler, so it is non-null whenever the
	 * handler runs.
	 */
	private StoreDetailBean bean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_suborder);
		StatusBarCompat.initSystemBar(this, R.color.white); //传入Activity自身和状态栏颜色。
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		// Reads every optional extra. A missing one leaves its field null, and getMoney skips the
		// total when all or ps is null.
		goodsListData=GoodsListData.getInstance(this);
		mSh=SharePrefHelper.getInstance();
		if(getIntent().hasExtra("SHOPNAME")){
			shopName = getIntent().getStringExtra("SHOPNAME");
		}
		if(getIntent().hasExtra("SHOPPIC")){
			ShopPic = getIntent().getStringExtra("SHOPPIC");
		}
		if(getIntent().hasExtra("ALL")){
			all = getIntent().getStringExtra("ALL");
		}
		if(getIntent().hasExtra("PS")){
			ps = getIntent().getStringExtra("PS");
		}
		if(getIntent().hasExtra("shopid")){
			shopid = getIntent().getStringExtra("shopid");
		}
		if(getIntent().hasExtra("tz")){
			tz = getIntent().getStringExtra("tz");
		}  
		
		// foodList is replaced by the query below, so the empty list only matters if the query is
		// never reached.
		infoDao = CarInfoDao.getInstance(this);	
		foodList = new ArrayList<DataBaseEntity>();
		strList=new ArrayList<>();

		goods = new ArrayList<OrderBean.GoodBean>();
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		// Until READ_PHONE_STATE is granted a fixed text stands in; a later grant reads the real
		// id in requestPermission.
		if(requestPermission()){
			deviceid = tm.getDeviceId(); 
		}else{
			deviceid = "获取不到手机id";
		}
		// Must run after shopid has been read from the intent, because the cart query is scoped to
		// that shop.
		foodList = infoDao.queryData(shopid);

		//加载图片
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader with defaults before any displayImage call in this
		// activity or its adapters.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Empty URIs and failed loads both show img_zw. RGB_565 halves bitmap memory compared with
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_zw)
			.showImageOnFail(R.drawable.img_zw)
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();	
		
		// Both address views and several other views route clicks to this activity, and
		// onClickEvent dispatches them by view id.
		no_address = (RelativeLayout) findViewById(R.id.no_address);
		no_address.setOnClickListener(this);
		yes_address = (RelativeLayout) findViewById(R.id.yes_address);
		yes_address.setOnClickListener(this);
		title_return = (ImageView) findViewById(R.id.title_return);
		title_return.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("提交订单");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		yes_name = (TextView) findViewById(R.id.yes_name);
		yes_mobile = (TextView) findViewById(R.id.yes_mobile);
		address = (TextView) findViewById(R.id.address);
		send_time = (TextView) findViewById(R.id.send_time);
		shop_img = (ImageView) findViewById(R.id.shop_img);
		shop_name = (TextView) findViewById(R.id.shop_name);	
		myListview = (MyListview) findViewById(R.id.myListview);
		hd_text = (TextView) findViewById(R.id.hd_text);
		hd_money = (TextView) findViewById(R.id.hd_money);
		yh_relative = (RelativeLayout) findViewById(R.id.yh_relative);
		ps_money = (TextView) findViewById(R.id.ps_money);
		hb_number = (TextView) findViewById(R.id.hb_number);
		hb_relative = (RelativeLayout) findViewById(R.id.hb_relative);
		hb_relative.setOnClickListener(this);
		all_money = (TextView) findViewById(R.id.all_money);
		goods_number = (TextView) findViewById(R.id.goods_number);
		zf_type = (TextView) findViewById(R.id.zf_type);
		beizhu = (EditText) findViewById(R.id.beizhu);
		zf_money = (TextView) findViewById(R.id.zf_money);
		zf_tv = (TextView) findViewById(R.id.zf_tv);
		zf_tv.setOnClickListener(this);
		yy_time = (LinearLayout) findViewById(R.id.yy_time);
		yy_time.setOnClickListener(this);
	}
	private LinearLayout yy_time;

	@Override
	public void dealLogicAfterInitView() {
		// On the order path the goods, fee and address all come from getOrderDetail, so nothing is
		// shown here until that reply arrives.
		if(tz.equals("1")){//根据已有订单下单
			getOrderDetail(getIntent().getStringExtra("orderid"));
			adapter1 = new SubAdapter1();
			myListview.setAdapter(adapter1);
		}else{
			//获取店铺详情
			storeDetail(shopid);
			
			
			//获取优惠活动
			shopYH(shopid,all);
			
			// Shows goods plus delivery fee before any discount, e.g. ALL "20.5" and PS "3" give
			// ¥23.5.
			all_money.setText("¥" + getNum(Double.valueOf(all)+Double.valueOf(ps)));
			ps_money.setText("¥" + ps);					
			adapter = new SubAdapter();
			myListview.setAdapter(adapter);
			
			// Shows the picture passed in the intent. mHandler later replaces it with the store
			// detail's headPic once storeDetail answers.
			imageLoader.displayImage(ShopPic, shop_img, options);

			shop_name.setText(shopName);
			
			setNumber();
			
			// Runs before the shopYH and red packet replies, so YHMoney and HBMoney are still 0
			// here. It also replaces the ¥ text on all_money with the bare net figure.
			getMoney();
		}
		
	}

	@Override
	public void onClickEvent(View view) {
		Intent intent;
		Bundle bundle;
		switch (view.getId()) {
			case R.id.title_return:
				finish();
				break;
			case R.id.zf_tv:
				//判断是否选择收货地址
				if (StringUtil.isNullOrEmpty(addressid)) {
					showToast("请选择收货地址");
				} else {
					// Store type "2" submits a reservation order carrying the picked time as
					// "HH:mm", so 9 and 5 give "09:05". Until the time dialog is confirmed it is
					// the earliest delivery time storeDetail read. Other store types submit a normal
					// order, building the goods JSON from the cart or from the order depending on
					// tz.
					if (!StringUtil.isNullOrEmpty(mSh.getStoreType())) {
						if (mSh.getStoreType().equals("2")) {
							createYYorder(shopid, getNum(nowMoney) + "", tz.equals("0") ? getGoodsJson() : getGoodsJson1(), beizhu.getText().toString(), deviceid, addressid, actid,
									id, "0",String.format(Locale.US, "%02d:%02d", hour, minite));

						} else {
							if (tz.toString().equals("0")) {
								SetUpOrder(shopid, getNum(nowMoney) + "", getGoodsJson(), beizhu.getText().toString(), deviceid, addressid, actid,
										id, "0");
							} else {
								SetUpOrder(shopid, getNum(nowMoney) + "", getGoodsJson1(), beizhu.getText().toString(), deviceid, addressid, actid,
										id, "0");
							}
						}
					} else {
						// An empty store type takes the same normal-order path as any type other
						// than "2".
						if (tz.toString().equals("0")) {
							SetUpOrder(shopid, getNum(nowMoney) + "", getGoodsJson(), beizhu.getText().toString(), deviceid, addressid, actid,
									id, "0");
						} else {
							SetUpOrder(shopid, getNum(nowMoney) + "", getGoodsJson1(), beizhu.getText().toString(), deviceid, addressid, actid,
									id, "0");
						}
					}
				}
				break;
			case R.id.hb_relative://红包列表
				// Request code 0, though onActivityResult branches on the result code the picker
				// returns.
				intent = new Intent(this,OrderYHJActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("LIST", (Serializable)list);
				intent.putExtras(bundle);	
				intent.putExtra("id", id);
				startActivityForResult(intent, 0);	
				isFirst = false;
				break;
			case R.id.no_address://地址列表
				// Both the empty and filled address views open the same picker, and the result
				// comes back under result code 1.
				intent = new Intent(this,ReceiverAddressActivity.class);
				intent.putExtra("YES", "yes");
				startActivityForResult(intent, 1);
				break;
			case R.id.yes_address://地址列表
				intent = new Intent(this,ReceiverAddressActivity.class);
				intent.putExtra("YES", "yes");
				startActivityForResult(intent, 1);
				break;
			case R.id.yy_time://预约配送时间
				// The time picker opens only for reservation stores (type "2"), the only type
				// whose submit sends a time.
				if(!StringUtil.isNullOrEmpty(mSh.getStoreType())){
					if(mSh.getStoreType().equals("2")){
						showTime();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取降价活动
	 * @param shopId
	 * @param want
	 */
	public void shopYH(String shopId,final String want){
		// The reply sets the discount and actid, then chains getHBNumber and a total recompute. On
		// failure the callback does nothing, so no red packets are fetched.
		SdjNetWorkManager.shopYH(shopId, want, new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) {
				Msg msg = (Msg) response.body();
				ShopYHBean data = (ShopYHBean) msg.getData();
				// This return value means the shop has no discount activity, so the row is hidden
				// and the discount stays out of the total.
				if(msg.getRetValue()==-10201602){
					yh_relative.setVisibility(View.GONE);
					YHMoney = 0;
					
				}else{
					yh_relative.setVisibility(View.VISIBLE);
					if(data!=null){
						hd_money.setText("-¥" + data.reduce);
						YHMoney = Double.valueOf(data.reduce);
						actid = data.id;
					}else{
						showToast(msg.getRetMessage());
					}
				}
				
				//拿到优惠金额后再获取红包金额
				getHBNumber(String.valueOf(Double.valueOf(want)-YHMoney));
				// Picks the total formula for the current source: cart totals use all, order
				// totals use zl_money.
				if(tz.toString().equals("0")){
					getMoney();
				}else{
					ddMOney();
				}
			}
			
			@Override
			public void onFailure(Call call, Throwable t) {
				
			}
		});
	}
	/**
	 * 获取可用红包数量
	 */
	public void getHBNumber(String money){
		// Each reply rebuilds list and list1 from scratch, so earlier results are dropped.
		SdjNetWorkManager.getHBNumber(money, new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) {
				Msg msg = (Msg) response.body();
				list = new ArrayList<OrderHBBean>();
				list1 = new ArrayList<OrderHBBean>();
				// This return value means no red packet applies. The row is hidden and any chosen
				// amount is cleared.
				if(msg.getRetValue() == -10202502){//没有可用红包，隐藏红包区域
					
					hb_relative.setVisibility(View.GONE);
					HBMoney = 0;
				}else{//有可用红包
					
					hb_relative.setVisibility(View.VISIBLE);
					list = (List<OrderHBBean>) msg.getData();
					// Keeps only entries whose status is "1". If none remain the row is hidden
					// even though the server returned packets.
					for(int i=0;i<list.size();i++){
						if(list.get(i).status.equals("1")){
							list1.add(list.get(i));
						}
					}
					if(list1==null||list1.size()<=0){
						hb_relative.setVisibility(View.GONE);
					}else{
						hb_number.setText(list1.size() + "张可用");
						hb_relative.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onFailure(Call call, Throwable t) {
				
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Branches on resultCode, not requestCode. RESULT_CANCELED is also 0, so a back-out with
		// no data lands in case 0 and the null check skips it.
		switch (resultCode) {
		case 0://红包
			if(data!=null){	
				String money = data.getStringExtra("money");
				String statu = data.getStringExtra("STATU");
				//判断是否选择了红包
					id = data.getStringExtra("id");
					// STATU "0" means no packet chosen. The label goes back to the usable count in
					// pink and the deduction returns to 0.
					if(statu.equals("0")){
						hb_number.setText(list1.size() + "张可用");
						hb_number.setBackgroundResource(R.drawable.order_hb_shape);
						hb_number.setTextColor(Color.rgb(255, 51, 85));
						HBMoney = 0;
						if(tz.toString().equals("0")){
							getMoney();
						}else{
							ddMOney();
						}
						
					}else{
						hb_number.setText("-¥" + money);
						hb_number.setTextColor(Color.rgb(51, 51, 51));
						hb_number.setBackgroundResource(R.drawable.order_hb_no);
						// The chosen amount becomes the deduction, e.g. money "3" lowers nowMoney
						// by 3 in the recompute below.
						HBMoney = Double.valueOf(money);
						if(tz.toString().equals("0")){
							getMoney();
						}else{
							ddMOney();
						}
					}


			}
			break;
		case 1://地址
			if(data!=null){
				
				AddressBean serializableExtra = (AddressBean) data.getSerializableExtra("BEAN");
				no_address.setVisibility(View.GONE);
				yes_address.setVisibility(View.VISIBLE);
				yes_name.setText(serializableExtra.name);
				yes_mobile.setText(serializableExtra.mobile);
				// The full address is the location text followed by the detail text, with no
				// separator.
				address.setText(serializableExtra.locaddress + serializableExtra.address);
				addressid = serializableExtra.id;
			}

			break;

		default:
			break;
		}
		
	}
	public void setNumber(){
		// Reset first so repeated calls do not add onto the previous total.
		all_food = 0;
		for (int i = 0; i < foodList.size(); i++) {
			// Adds each goods id once, so strList ends up with the distinct ids even when several
			// spec rows share one goods.
			if(strList!=null&&strList.size()>0){
				if(!strList.contains(foodList.get(i).goodsid)){
					strList.add(foodList.get(i).goodsid);
				}
			}else{
				strList.add(foodList.get(i).goodsid);
			}

			// Spec rows count specnum and plain rows count num. Rows with specnum 2 and num 3
			// (specnum 0) give 5 pieces.
			if(foodList.get(i).specnum>0){
				
				all_food = foodList.get(i).specnum +  all_food;
			}else{
				
				all_food = foodList.get(i).num +  all_food;
			}
		}
		// The kind count is the number of cart rows, so two specs of one goods count as two kinds.
		goods_number.setText(foodList.size() + "种商品总共" + all_food + "件");
	}
	public void getMoney(){
		// If either string is missing, nowMoney keeps its previous value instead of being
		// recomputed.
		if(all!=null&&ps!=null){
			// Example: all "50", ps "5", discount 5 and red packet 3 give 47.0.
			nowMoney = (Double.valueOf(all)+Double.valueOf(ps)-YHMoney-HBMoney);
		}
		all_money.setText("" + getNum(nowMoney));
		zf_money.setText("" + getNum(nowMoney));
	}
	
	/**
	 * 创建订单(预约单)
	 * @param shopId //店铺id
	 * @param money //实付金额
	 * @param goodsJson //商品json
	 * @param remark //备注
	 * @param deviceId //设备号
	 * @param addressId //用户填写的地址id
	 * @param actId //优惠活动id 没有的传0即可
	 * @param redPacketId // 店铺优惠券id 没有的传0即可
	 * @param mealFeeId // 餐盒id 没有的传0即可
	 * @param sendtime // 预约配送时间
	 */
	public void createYYorder(String shopId,String money,String goodsJson,String remark,String deviceId,String addressId,String actId,String redPacketId,String mealFeeId,String sendtime){
		// The goods JSON and sendtime come from the caller. This request differs from setUpOrder
		// only by the extra "HH:mm" time.
		SdjNetWorkManager.createYYorder(shopId, money, goodsJson, remark, deviceId, addressId, actId, redPacketId, mealFeeId,sendtime, new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) {
				Msg msg = (Msg) response.body();
				// A null body means the HTTP exchange finished without a parseable Msg. The user
				// sees the same text as a network failure.
				if (msg == null) {
					showToast("网络连接失败，请稍后重试");
					return;
				}
				if(msg.getRetValue() == 1){
					// The cart is cleared on every successful submit, including re-orders from an
					// existing order.
					infoDao.clearDataBase();
					SetUpOrderBean data = (SetUpOrderBean) msg.getData();				
					Intent intent = new Intent(SubOrderActivity.this, ZFActivity.class);				
					intent.putExtra("orderid", data.orderid);
					Log.e("goodsListData",goodsListData.toString());

					startActivity(intent);				
					// Finishing removes checkout from the back stack, so returning from payment
					// does not resubmit.
					finish();

				
					
				}else{
					
					showToast(msg.getRetMessage());
				}
			}
			
			@Override
			public void onFailure(Call call, Throwable t) {
				showToast("网络连接失败，请稍后重试");
			}
		});
	}
	
	
	
	/**
	 * 创建订单
	 * 
	 * @param shopId //店铺id
	 * @param money //实付金额
	 * @param goodsJson //商品json
	 * @param remark //备注
	 * @param deviceId //设备号
	 * @param addressId //用户填写的地址id
	 * @param actId //优惠活动id 没有的传0即可
	 * @param redPacketId // 店铺优惠券id 没有的传0即可
	 * @param mealFeeId // 餐盒id 没有的传0即可
	 */
	public void SetUpOrder(String shopId,String money,String goodsJson,String remark,String deviceId,String addressId,String actId,String redPacketId,String mealFeeId){
		// The callback handles outcomes in the same way as createYYorder, apart from the extra
		// logging.
		SdjNetWorkManager.setUpOrder(shopId, money, goodsJson, remark, deviceId, addressId, actId, redPacketId, mealFeeId, new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) {
				Msg msg = (Msg) response.body();
				if (msg == null) {
					showToast("网络连接失败，请稍后重试");
					return;
				}
				if(msg.getRetValue() == 1){
					infoDao.clearDataBase();
					Log.e("goodsListData",goodsListData.toString());
					SetUpOrderBean data = (SetUpOrderBean) msg.getData();				
					Intent intent = new Intent(SubOrderActivity.this, ZFActivity.class);				
					intent.putExtra("orderid", data.orderid);						
					startActivity(intent);

					finish();

				}else{
					Log.i("qaz", "onFailure: "+msg.getRetMessage());
					showToast(msg.getRetMessage());
				}
			}
			@Override
			public void onFailure(Call call, Throwable t) {
				Log.i("qaz", "onFailure: 11111111");
				showToast("网络连接失败，请稍后重试");
				
			}
		});
	}
	public String getGoodsJson(){
		// Each cart row becomes one entry. Spec rows send their specid and specnum, and plain rows
		// send specid "0" and num. One plain row with num 2 serialises with specid "0" and amount
		// 2.
		List<GoodBean> goods = new ArrayList<GoodBean>();
		for (int i = 0; i < foodList.size(); i++) {
			GoodBean good = new GoodBean();
			if(foodList.get(i).specnum>0){
				
				good.amount = foodList.get(i).specnum;
				good.goodsid = foodList.get(i).goodsid;
				good.specid = foodList.get(i).specid;
			}else{
				good.specid = "0";
				good.amount = foodList.get(i).num;
				good.goodsid = foodList.get(i).goodsid;
			}
			goods.add(good);
		}
		return GsonUtil.toJson(goods);
		
	}
	
	/**
	 * Goods total for the order path, written only by GetMoney.
	 */
	double zl_money;
	public void getOrderDetail(String orderId){
		// The address, goods, shopid and delivery fee are all replaced from the order before
		// GetMoney runs, because GetMoney and ddMOney read them.
		SdjNetWorkManager.getOrderDetail(orderId, new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) {
				Msg msg = (Msg) response.body();
				if(msg.getRetValue() == 1){
					OrderBean data = (OrderBean) msg.getData();
					if(data!=null){
						
						no_address.setVisibility(View.GONE);
						yes_address.setVisibility(View.VISIBLE);
						yes_name.setText(data.address.name);
						yes_mobile.setText(data.address.mobile);
						address.setText(data.address.locaddress+data.address.address);
						goods = data.goods;
						addressid = data.address.id;
						shopid = data.shopid;
						//订单中的配送费
						ps = data.distributionPrice;
						ps_money.setText("¥" + ps);
						imageLoader.displayImage(data.shop.headPic, shop_img, options);
						shop_name.setText(data.shop.name);
						GetMoney();

						
					}

				}else{
					showToast(msg.getRetMessage());
				}
			}
			
			@Override
			public void onFailure(Call call, Throwable t) {
				
			}
		});
	}
	
	public void GetMoney(){
		// Reset so each call sums from scratch.
		zl_money =0;
		for (int i = 0; i < goods.size(); i++) {
			// Unit price times amount, e.g. 12.5×2 plus 3×1 gives 28.0.
			zl_money = Double.valueOf(goods.get(i).new_price) * Integer.valueOf(goods.get(i).amount) + zl_money;
		}
		all_money.setText("" + getNum(zl_money));
		// Starts the discount request for this total. Its reply recomputes through ddMOney, while
		// the ddMOney call below shows the pre-discount figure now.
		shopYH(shopid,String.valueOf(zl_money));
		ddMOney();
	}
	public void ddMOney(){
		// Example: zl_money 28, ps "4", discount 5 and no red packet give 27.0. Only zf_money is
		// updated, and all_money keeps the goods total.
		nowMoney =(zl_money+Double.valueOf(ps)-YHMoney-HBMoney);
		zf_money.setText("" + getNum(nowMoney));	
	}
	
	
	public String getGoodsJson1(){
		shuliang = 0;
		List<OrderBean.GoodBean> goods1 = new ArrayList<OrderBean.GoodBean>();
		for (int i = 0; i < goods.size(); i++) {
			// GoodBean is a non-static inner class of OrderBean, so an enclosing OrderBean
			// instance is needed to construct it.
			OrderBean orderBean = new OrderBean();
			//判断有无规格
			OrderBean.GoodBean good = orderBean.new GoodBean();
			// An empty specid marks a goods without spec and is sent as "0".
			if(!goods.get(i).specid.equals("")){
				good.amount = goods.get(i).amount;
				good.goodsid = goods.get(i).goodsid;
				good.specid = goods.get(i).specid;
			}else{
				good.specid = "0";
				good.amount = goods.get(i).amount;
				good.goodsid = goods.get(i).goodsid;
			}
			shuliang = Integer.valueOf(goods.get(i).amount) + shuliang;
			// On the order path this is the only place that sets the piece label, so it updates
			// when the order is submitted.
			goods_number.setText(goods.size() + "种商品总共" + shuliang + "件");
			goods1.add(good);
		}
		return GsonUtil.toJson(goods1);
	}
	public static double getNum(double num2){
		// Rounds to two decimals and parses back, e.g. 23.456 gives "23.46" and then 23.46. US
		// symbols keep '.' as the separator so parseDouble accepts it.
		DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
		return Double.parseDouble(df.format(num2));
	}
	
	/**
	 * Reservation time. It is 0:00 until storeDetail or the time dialog sets it.
	 */
	int hour, minite;
	
	
	
	
	//获取店铺详情
	public void storeDetail(String id){
		SdjNetWorkManager.getStoreDetail(id, new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				Msg msg = (Msg) response.body();
				if(msg!=null && msg.getData()!=null) {
					bean = (StoreDetailBean) msg.getData();

					// Earliest delivery time is now plus deliverTime minutes, e.g. 10:50 plus "30"
					// gives 11:20.
					long now2Later = System.currentTimeMillis()+Integer.valueOf(bean.data.deliverTime)*60*1000;

					// Formatted in the default time zone. The hour comes from the first two
					// characters and the minute from everything after the colon.
					String format = new SimpleDateFormat("HH:mm").format(new Date(now2Later));
					hour = Integer.parseInt(format.substring(0, 2));
					minite = Integer.parseInt(format.substring(3));

					// The message's what value is ignored. mHandler just redraws the shop name and
					// picture from bean.
					mHandler.sendEmptyMessage(0);

				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {

			}
		});
	}
	/**
	 * Lists cart rows. getItem and getItemId are placeholders, and each row is built from foodList
	 * at the given position.
	 */
	class SubAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(foodList != null && foodList.size() > 0){
				
				return foodList.size();
			}else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when there is no recycled view and keeps its child views in a
			// ViewHolder tag, so recycled rows skip findViewById.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(SubOrderActivity.this, R.layout.adapter_sub, null);
				holder.food_img = (ImageView) convertView.findViewById(R.id.food_img);
				holder.food_name = (TextView) convertView.findViewById(R.id.food_name);
				holder.danjia = (TextView) convertView.findViewById(R.id.danjia);
				holder.food_type = (TextView) convertView.findViewById(R.id.food_type);
				holder.food_number = (TextView) convertView.findViewById(R.id.food_number);				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			DataBaseEntity food = foodList.get(position);
			// A specnum of 0 marks a plain goods: base price and num with the spec label hidden.
			// Otherwise the spec price, specnum and spec name are shown.
			if(food.specnum == 0){
				holder.food_name.setText(food.name);
				holder.danjia.setText("¥" + food.price);
				holder.food_type.setVisibility(View.GONE);
				holder.food_number.setText("x" + food.num);					
			}else{
				holder.food_name.setText(food.name);
				holder.danjia.setText("¥" + food.specprice);
				holder.food_type.setVisibility(View.VISIBLE);
				holder.food_number.setText("x" + food.specnum);		
				holder.food_type.setText(food.specname);
			}		
			imageLoader.displayImage(food.srcThumbs,holder.food_img, options);
			return convertView;
		}		
	}

	/**
	 * Lists order lines. It reads the goods field on every call, so it sees the list
	 * getOrderDetail assigns.
	 */
	class SubAdapter1 extends BaseAdapter{

		@Override
		public int getCount() {
			if(goods != null && goods.size() > 0){
				
				return goods.size();
			}else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(SubOrderActivity.this, R.layout.adapter_sub, null);
				holder.food_img = (ImageView) convertView.findViewById(R.id.food_img);
				holder.food_name = (TextView) convertView.findViewById(R.id.food_name);
				holder.danjia = (TextView) convertView.findViewById(R.id.danjia);
				holder.food_type = (TextView) convertView.findViewById(R.id.food_type);
				holder.food_number = (TextView) convertView.findViewById(R.id.food_number);				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}			
			OrderBean.GoodBean food = goods.get(position);		
			holder.food_name.setText(food.name);
			holder.danjia.setText("¥" + food.new_price);
			holder.food_type.setVisibility(View.VISIBLE);
			holder.food_number.setText("x" + food.amount);		
			holder.food_type.setText(food.spec);
			imageLoader.displayImage(food.src,holder.food_img, options);
			return convertView;
		}		
	}
	
	class ViewHolder{
		private ImageView food_img;
		private TextView food_name;
		private TextView danjia;
		private TextView food_type;
		private TextView food_number;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Written by the permission consumer, which may run after requestPermission has already
	 * returned.
	 */
	public boolean isSuccess;
	/**
	 * Returns isSuccess as it stands when subscribe returns. A grant answered later is handled
	 * inside the consumer.
	 */
	public boolean requestPermission() {
		RxPermissions rxPermissions=new RxPermissions(SubOrderActivity.this);
		rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean o) throws Exception {
						if(o) {
							// Re-checks the grant before getDeviceId, which needs
							// READ_PHONE_STATE.
							if (ActivityCompat.checkSelfPermission(SubOrderActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

								isSuccess = false;

							}else{
								isSuccess = o;
								deviceid = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
							}
						}else{
							isSuccess=o;
						}
					}
				});
		return isSuccess;
	}

	public void showTime() {
		// A full-width dialog anchored to the bottom with hour and minute wheels. Cancel closes it
		// and leaves hour and minite as they were.
		final Dialog dialog = new Dialog(this,R.style.Theme_Light_Dialog);
		View rootView = LayoutInflater.from(this).inflate(R.layout.layout_bottom,null);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);//显示在底部
		window.setWindowAnimations(R.style.PopupAnimation);//添加动画
		window.getDecorView().setPadding(0,0,0,0);
		WindowManager.LayoutParams lp2 = window.getAttributes();
		lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp2);
		dialog.setContentView(rootView);
		dialog.show();

		final WheelView wv_hour = (WheelView) rootView.findViewById(R.id.wv_hour);
		final WheelView wv_minite = (WheelView) rootView.findViewById(R.id.wv_minite);


		// The ranges 0–23 and 0–59 match the "%02d:%02d" time sent with reservation orders.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(0,23);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(0,59);
		wv_hour.setAdapter(numericWheelAdapter1);// 设置"小时"的显示数据
		wv_hour.setCyclic(true);//可循环滚动
		wv_minite.setAdapter(numericWheelAdapter2);// 设置"分钟"的显示数据
		wv_minite.setCyclic(true);
		ImageView cancel_img = (ImageView) rootView.findViewById(R.id.cancel_img);
		cancel_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		TextView yes_tv = (TextView) rootView.findViewById(R.id.yes_tv);
		yes_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Positions start at 0 and both wheels are built from 0, so a position is the
				// shown value. For example, position 0 becomes hour 0.
				hour = wv_hour.getCurrentItem();
				minite = wv_minite.getCurrentItem();
				dialog.dismiss();
			}
		});
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the activity, so
	 * handleMessage updates views on that thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			shop_name.setText(bean.data.name);
			GlideUtil.getInstance().loadImage(SubOrderActivity.this,shop_img,bean.data.headPic,R.drawable.no_good_img,false);
		}
	};

}
