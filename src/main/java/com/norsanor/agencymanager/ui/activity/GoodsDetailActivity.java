/*
 * Product detail screen for one GoodItem passed in the launching Intent, tied to a per-shop cart
 * kept in the local CarInfoDao store. The plus and minus buttons change this item's stored row and
 * keep the fields num, carTotalNum and sumPrice in step, while showInfo rebuilds those fields from
 * the stored rows. A popup lists the shop's cart and reports changes back through onChange.
 * Checkout opens only once sumPrice reaches the minimum order price, and on return the screen
 * re-reads the store through showInfo.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.CarInfoDao;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.bean.DataBaseEntity;
import com.norsanor.agencymanager.ui.adapter.PopCarAdapter;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.popupwindow.CarListPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodsDetailActivity extends BaseActivity implements
		PopCarAdapter.OnCarBtnClickListener {
	/**
	 * Request code for the checkout screen; onActivityResult refreshes on any result without
	 * checking it.
	 */
	private final static int DETAIL_CODE = 234;
	private RelativeLayout relative1;
	private TextView tv_goods_money;
	/**
	 * carTotalNum is the unit count over all of this shop's cart rows and sumPrice is their price
	 * total without the delivery fee; both are set by showInfo and then adjusted step by step.
	 */
	private int carTotalNum;
	private double sumPrice;
	private GoodItem entity;
	private ArrayList<Integer> nums;
	private CarInfoDao infoDao;
	/**
	 * position and section default to -1 when absent; their sum is stored as one int in a newly
	 * added cart row.
	 */
	private int position;
	private int section;
	private static int j = 0;
	private ImageView goods_img,img1, img2, img3, img4, img5;
	private TextView tv_gg,
			tv_main_score, tv_xiaoshounum,
			tv_bottom_stary_price, tv_gm_button, tv_shop_num;

	/**
	 * This item's own quantity in the cart, 0 when it has no row.
	 */
	private int num;
	private ArrayList<GoodItem> list;
	private CarListPopupWindow carListPopupWindow;
	private TextView goodsdetail_name, goodsdetai_money, goodsdetai_jianjie,
			goodsdetai_shuliang;// 名称、钱、简介、商品数量
	private ImageView goodsdetai_jia, goodsdetai_jian, store_title_bt;// 加、减
	private Button kw_bt;
	/**
	 * Result code set when leaving through the title button.
	 */
	private static final int BACE_CODE_LIST = 256;
	/**
	 * Delivery fee and minimum order price from the Intent, both 0 when missing; with a 0 minimum
	 * every total passes the checkout check.
	 */
	private double psPrice,startPrice;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_goodsdetail);
	}

	ImageLoader imageLoader;// 加载图片
	DisplayImageOptions options;

	@Override
	public void initView() {
		infoDao = CarInfoDao.getInstance(this);
		// entity must be present, since showInfo and every click branch dereference it.
		entity = getIntent().getParcelableExtra("ENTITY");
		psPrice=getIntent().getDoubleExtra("PSPRICE", 0);
		startPrice=getIntent().getDoubleExtra("STARTPRICE", 0);
		position = getIntent()
				.getIntExtra("POSITION", -1);
		section = getIntent().getIntExtra("SECTION", -1);
		list = new ArrayList<GoodItem>();
		nums = new ArrayList<Integer>();
		nums.add(1);
		list.add(entity);

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shundaojia)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.shundaojia)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.shundaojia)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		goods_img =(ImageView) findViewById(R.id.goods_img);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		tv_gg = (TextView) findViewById(R.id.tv_gg);
		tv_main_score = (TextView) findViewById(R.id.tv_main_score);
		tv_xiaoshounum = (TextView) findViewById(R.id.tv_xiaoshounum);

		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		store_title_bt.setOnClickListener(this);
		goodsdetail_name = (TextView) findViewById(R.id.goodsdetail_name);
		goodsdetai_money = (TextView) findViewById(R.id.goodsdetai_money);
		goodsdetai_jianjie = (TextView) findViewById(R.id.goodsdetai_jianjie);
		goodsdetai_shuliang = (TextView) findViewById(R.id.goodsdetai_shuliang);
		goodsdetai_jia = (ImageView) findViewById(R.id.goodsdetai_jia);
		goodsdetai_jia.setOnClickListener(this);
		goodsdetai_jian = (ImageView) findViewById(R.id.goodsdetai_jian);
		goodsdetai_jian.setOnClickListener(this);

		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		relative1.setOnClickListener(this);
		tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
		tv_bottom_stary_price = (TextView) findViewById(R.id.tv_bottom_stary_price);
		tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);
		tv_gm_button.setOnClickListener(this);
		tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
		kw_bt = (Button) findViewById(R.id.goodsdetai_search);
		kw_bt.setOnClickListener(this);
		
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		showInfo(entity);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.store_title_bt:
			 // Returns BACE_CODE_LIST (256) to the caller as the result code, with no data Intent.
			 setResult(BACE_CODE_LIST);
			 finish();
			break;

		case R.id.goodsdetai_search:
			Toast.makeText(this, "研发中..", Toast.LENGTH_SHORT).show();
			break;

		case R.id.goodsdetai_jian:
			// Removes one unit: the price comes from this item's stored row, and num is written
			// back before the zero check below.
			if (num > 0) {
				sumPrice -= infoDao.queryNum2EntityId(entity.id).price;
				num--;
				infoDao.updataNum(num, entity.id);
				goodsdetai_shuliang.setText(num + "");
			}
			// At zero the row is deleted rather than kept with num 0, and the minus button and
			// count are hidden.
			if (num < 1) {
				infoDao.deleData(entity.id);
				goodsdetai_jian.setVisibility(View.GONE);
				goodsdetai_shuliang.setVisibility(View.GONE);

			}
			// The shop-wide count is floored at zero independently of num.
			if (carTotalNum > 0) {
				carTotalNum--;
			}
			// The same footer update appears in the plus branch, showInfo and onChange. It shows
			// the count, the total plus delivery fee rounded by getNum, and a button with either
			// the shortfall below the minimum or the checkout label. Example: sumPrice 8,
			// startPrice 20 and psPrice 3 give a total of 11.0 and a shortfall of 12.0.
			if (sumPrice > 0) {
				tv_shop_num.setText(carTotalNum + "");
				tv_goods_money.setText(getNum(sumPrice + psPrice) + "");
				if (sumPrice < startPrice) {
					tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
					tv_gm_button.setTextColor(getResources().getColor(R.color.white));
					tv_gm_button.setText("还差" + (startPrice - sumPrice) + "元");
				} else {
					tv_gm_button.setBackgroundResource(R.color.bar_color);
					tv_gm_button.setTextColor(getResources().getColor(R.color.white));
					tv_gm_button.setText("去结算");
				}
			} else {
				// An empty cart shows 0.0 and the minimum price on the button; the button colours
				// keep whatever was last set.
				tv_shop_num.setText(carTotalNum + "");
				tv_goods_money.setText("0.0");
				tv_gm_button.setText("￥" + startPrice);
			}
			break;

		case R.id.goodsdetai_jia:
			// The row is looked up first to tell an increment of an existing row from a first
			// insert.
			DataBaseEntity dbEntity = infoDao.queryNum2EntityId(entity.id);
			
			carTotalNum++;
			goodsdetai_jian.setVisibility(View.VISIBLE);
			goodsdetai_shuliang.setVisibility(View.VISIBLE);
			if( dbEntity != null && dbEntity.entityId!=null){
				// When the row exists, num is re-read from the store before incrementing, so the
				// stored count wins over the field.
				num = infoDao.queryNum2EntityId(entity.id).num;
				num++;
				infoDao.updataNum(num, entity.id);
			} else {
				// With no row, a new one is inserted with the incremented num and the price
				// carried by entity.
				num++;
				infoDao.addData(entity.spec, entity.headPic, position + section, entity.name, 
						num, entity.price, entity.id, entity.shopid);
			}
			// The added amount is read back from the stored row, which exists by now in both
			// branches.
			sumPrice+=infoDao.queryNum2EntityId(entity.id).price;
			goodsdetai_shuliang.setText(num + "");
			if (sumPrice > 0) {
				tv_shop_num.setText(carTotalNum + "");
				tv_goods_money.setText(getNum(sumPrice + psPrice) + "");
				if (sumPrice < startPrice) {
					tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
					tv_gm_button.setTextColor(getResources().getColor(R.color.white));
					tv_gm_button.setText("还差" + (startPrice - sumPrice) + "元");
				} else {
					tv_gm_button.setBackgroundResource(R.color.bar_color);
					tv_gm_button.setTextColor(getResources().getColor(R.color.white));
					tv_gm_button.setText("去结算");
				}
			} else {
				tv_shop_num.setText(carTotalNum + "");
				tv_goods_money.setText("0.0");
				tv_gm_button.setText("￥" + startPrice);
			}
			break;

		case R.id.relative1:
			// A new popup is built on each click from the shop's rows as stored at that moment.
			List<DataBaseEntity> entities = infoDao.queryData(entity.shopid);
			carListPopupWindow = new CarListPopupWindow(GoodsDetailActivity.this,
					this, entities, null);
			showCategory();
			break;
		case R.id.tv_gm_button:// 结算
			// The cast needs queryData to return an ArrayList, because putParcelableArrayListExtra
			// takes only that type.
			ArrayList<DataBaseEntity> list = (ArrayList<DataBaseEntity>) infoDao
					.queryData(entity.shopid);
			// The footer text is sent as the price, so the total already includes the delivery fee
			// and the getNum rounding; the shop name is forwarded from this screen's own Intent.
			if (sumPrice >= startPrice) {
				Intent i = new Intent(GoodsDetailActivity.this,
						AlreadypayOrderDetailActivity.class);
				i.putParcelableArrayListExtra("SHOPENTITY", list);
				i.putExtra("PRICE", tv_goods_money.getText()
						.toString());
				i.putExtra("SHOP", entity.shopid);
				i.putExtra("PZ", psPrice + "");
				i.putExtra("NAME", getIntent().getStringExtra("NAME"));
				startActivityForResult(i, DETAIL_CODE);
			} else {
				Toast.makeText(this, "低于起送价钱", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	public void showInfo(GoodItem entity) {
		// Totals are rebuilt from the store on each call, so this also serves as the refresh after
		// checkout returns.
		carTotalNum = 0;
		sumPrice = 0;

		tv_gg.setText(entity.spec);
		// score must parse as a number; it is rounded half up, so 3.5 gives 4 stars and 3.49 gives
		// 3.
		tv_main_score.setText(Math.round(Double.parseDouble(entity.score))
				+ "");
		if (entity.saleCount != null) {
			tv_xiaoshounum.setText(entity.saleCount);
		}

		// Rounded scores outside 0 to 5 match no case, leaving the stars as they were.
		switch ((int) Math.round(Double.parseDouble(entity.score))) {
		case 0:
			img1.setImageResource(R.drawable.img_star_no);
			img2.setImageResource(R.drawable.img_star_no);
			img3.setImageResource(R.drawable.img_star_no);
			img4.setImageResource(R.drawable.img_star_no);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 1:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_no);
			img3.setImageResource(R.drawable.img_star_no);
			img4.setImageResource(R.drawable.img_star_no);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 2:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_yes);
			img3.setImageResource(R.drawable.img_star_no);
			img4.setImageResource(R.drawable.img_star_no);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 3:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_yes);
			img3.setImageResource(R.drawable.img_star_yes);
			img4.setImageResource(R.drawable.img_star_no);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 4:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_yes);
			img3.setImageResource(R.drawable.img_star_yes);
			img4.setImageResource(R.drawable.img_star_yes);
			img5.setImageResource(R.drawable.img_star_no);
			break;
		case 5:
			img1.setImageResource(R.drawable.img_star_yes);
			img2.setImageResource(R.drawable.img_star_yes);
			img3.setImageResource(R.drawable.img_star_yes);
			img4.setImageResource(R.drawable.img_star_yes);
			img5.setImageResource(R.drawable.img_star_yes);
			break;
		}

		List<DataBaseEntity> list = infoDao.queryData(entity.shopid);
		if ( list != null && list.size() > 0 ) {
			// Example: rows priced 2.5 with num 2 and priced 4 with num 1 give sumPrice 9.0 and
			// carTotalNum 3.
			for (int i = 0; i < list.size(); i++) {
				sumPrice += list.get(i).price *list.get(i).num;
				carTotalNum += list.get(i).num;
			}
		}
	
		DataBaseEntity dbEntity = infoDao.queryNum2EntityId(entity.id);
		// The minus button and count are shown only for a stored row with a positive quantity;
		// otherwise num is reset to 0.
		if(dbEntity != null && dbEntity.entityId!=null && dbEntity.num > 0 ){
			goodsdetai_jian.setVisibility(View.VISIBLE);
			goodsdetai_shuliang.setVisibility(View.VISIBLE);
			num=dbEntity.num;
			goodsdetai_shuliang.setText(num + "");
		} else {
			num = 0;
			goodsdetai_jian.setVisibility(View.GONE);
			goodsdetai_shuliang.setVisibility(View.GONE);
		}
		if (sumPrice > 0) {
			tv_shop_num.setText(carTotalNum + "");
			tv_goods_money.setText(getNum(sumPrice + psPrice) + "");
			if (sumPrice < startPrice) {
				tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("还差" + (startPrice - sumPrice) + "元");
			} else {
				tv_gm_button.setBackgroundResource(R.color.bar_color);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("去结算");
			}
		} else {
			tv_shop_num.setText(carTotalNum + "");
			tv_goods_money.setText("0.0");
			tv_gm_button.setText("￥" + startPrice);
		}

		tv_bottom_stary_price.setText("配送费￥"+psPrice);
		
		imageLoader.displayImage(entity.headPic, goods_img, options);
		goodsdetail_name.setText(entity.name);
		goodsdetai_money.setText("￥" + entity.price);
		goodsdetai_jianjie.setText(entity.description);
	}

	private void showCategory() {
		RotateAnimation rotateAnimation = new RotateAnimation(0, 90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(200);
		rotateAnimation.setFillAfter(true);
		// The popup is anchored to relative1 at the bottom of the window, 85 pixels up. The window
		// stays dimmed to half opacity until the dismiss listener restores full opacity.
		carListPopupWindow.showAtLocation(relative1, Gravity.BOTTOM, 0, 85);

		backgroundAlpha(0.5f);
		carListPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */

	public void backgroundAlpha(float bgAlpha) {
		// Alpha applies to the whole activity window, from 0 transparent to 1 opaque, and the
		// attributes must be set back for the change to take effect.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onChange(String entityId , int flag,double sumPrice, int car, int num, int position) {
		// Inside the switch, sumPrice is the parameter, not the field; it and car are the popup's
		// totals and replace the fields at the end. num only changes this screen's counter when
		// entityId matches this item.
		switch (flag) {
		case 0:
			if (sumPrice < startPrice) {
				tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("还差" + (startPrice - sumPrice) + "元");
			} else {
				tv_gm_button.setBackgroundResource(R.color.bar_color);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("去结算");
			}
			// Flag 0 updates the shown count for a matching row but never changes visibility.
			if (entity.id.equals(entityId)) {
				this.num = num;
				goodsdetai_shuliang.setText(num + "");
			}
			break;
		case 1:
			if (sumPrice < startPrice) {
				tv_gm_button.setBackgroundResource(R.color.bum_btn_back);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("还差" + (startPrice - sumPrice) + "元");
			} else {
				tv_gm_button.setBackgroundResource(R.color.bar_color);
				tv_gm_button.setTextColor(getResources().getColor(R.color.white));
				tv_gm_button.setText("去结算");
			}
			if(entity.id.equals(entityId)){
				this.num = num;
				goodsdetai_shuliang.setText(num + "");
			}
			// When a count reaches zero with flag 1, this item's controls are hidden if it is that
			// row, and the popup is closed.
			if(num==0){
				if(entity.id.equals(entityId)){
					goodsdetai_shuliang.setVisibility(View.GONE);
					goodsdetai_jian.setVisibility(View.GONE);
				}
				carListPopupWindow.dismiss();
			}
			
			break;
		}
		
		// A non-positive total is stored as exactly 0, and the button falls back to showing the
		// minimum price.
		if (sumPrice > 0) {
			tv_shop_num.setText(car + "");
			carTotalNum = car;
			this.sumPrice = sumPrice;
			tv_goods_money.setText(getNum(psPrice + sumPrice) + "");
		} else {
			this.sumPrice = 0;
			carTotalNum = car;
			tv_shop_num.setText(car + "");
			tv_goods_money.setText("0.0");
			tv_gm_button.setText("￥" + startPrice);
		}
	}

	public double getNum(double f) {
		// Formats to two decimals with a dot separator whatever the device locale, then parses
		// back, so trailing zeros are lost: 3.456 becomes 3.46, and 3.5 is shown as 3.5, not 3.50.
		// Values below 1 format without a leading zero, such as .50, which parseDouble still
		// reads.
		DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(df.format(f));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, a cancel included, re-reads the cart store so that changes made during
		// checkout show here.
		showInfo(entity);
	}
}
