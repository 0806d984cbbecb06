/*
 * Displays a shop's details and offers to call it. The ShopSJModel comes from the "SHOP" intent
 * extra in initView and is rendered by showInfo from dealLogicAfterInitView. Tapping the phone row
 * opens an ActionSheet with one option, whose click handler dials the shop's tel through
 * ACTION_CALL.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.ui.bean.ShopSJModel;
import com.norsanor.agencymanager.base.fragment.ActionSheet;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;

/**
 * 商家详情
 *
 * 
 */
public class StoreDetailActivity extends BaseActivity implements
		ActionSheet.ActionSheetListener{
	private ImageView storedetail_title_img,storedetail_star1 ,storedetail_star2,storedetail_star3,storedetail_star4,storedetail_star5;
	private TextView storedetai_name, tv_score,tv_xiaoshou,storedetail_startmoney ,storedetail_sendmoney,storedetail_time,storedetail_address,storedetail_tel;
	private com.android.volley.toolbox.NetworkImageView2 storedetail_head;
	private LinearLayout linear_phone;
	private ShopSJModel model;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.storedetail_activity);
	}

	@Override
	public void initView() {
		// Cast from the serializable "SHOP" extra; it is null when the extra is missing, and
		// showInfo then leaves every view at its layout default.
		model = (ShopSJModel) getIntent().getSerializableExtra("SHOP");
		storedetail_head = (NetworkImageView2) findViewById(R.id.storedetail_head);
		storedetai_name = (TextView) findViewById(R.id.storedetai_name);
		
		
		storedetail_star1 = (ImageView) findViewById( R.id.storedetail_star1);
		storedetail_star2 = (ImageView) findViewById( R.id.storedetail_star2);
		storedetail_star3 = (ImageView) findViewById( R.id.storedetail_star3);
		storedetail_star4 = (ImageView) findViewById( R.id.storedetail_star4);
		storedetail_star5 = (ImageView) findViewById( R.id.storedetail_star5);
		
		linear_phone = (LinearLayout) findViewById(R.id.linear_phone);
		
		storedetail_title_img = (ImageView) findViewById(R.id.storedetail_title_img);
		storedetail_title_img.setOnClickListener(this);
		linear_phone.setOnClickListener(this);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_xiaoshou = (TextView) findViewById(R.id.tv_xiaoshou);
		storedetail_startmoney = (TextView) findViewById(R.id.storedetail_startmoney);
		storedetail_sendmoney = (TextView) findViewById(R.id.storedetail_sendmoney);
		storedetail_time = (TextView) findViewById(R.id.storedetail_time);
		storedetail_address = (TextView) findViewById(R.id.storedetail_address);
		storedetail_tel = (TextView) findViewById(R.id.storedetail_tel);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		showInfo(model);
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.storedetail_title_img:
			finish();
			break;
		case R.id.linear_phone:
			// The listener is this activity, so the choice comes back through onOtherButtonClick
			// and onDismiss.
			ActionSheet.createBuilder(this, getSupportFragmentManager())
			.setCancelButtonTitle("取消")
			.setOtherButtonTitles("拨打商家电话")
			.setCancelableOnTouchOutside(true).setListener(this).show();
			break;
		}
	}


	/**
	 * Fills the header image and text rows from the model, adding units to the raw values: an
	 * orderCount of 12 shows "12份", a startPrice of 20 shows "￥20" and a distributionTime of 30
	 * shows "30分钟". The default image resource is set before the URL is handed to the shared
	 * ImageCacheManager loader.
	 */
	public void showInfo(ShopSJModel model) {
		if (model != null) {
			storedetail_head.setDefaultImageResId(R.drawable.app_panel_add_icon_normal);
			storedetail_head.setImageUrl(model.headPic, ImageCacheManager.getInstance().getImageLoader());
			storedetai_name.setText(model.name);
			tv_xiaoshou.setText(model.orderCount + "份");
			storedetail_startmoney.setText( "￥"+model.startPrice );
			storedetail_sendmoney.setText( "￥" +model.distributionPrice );
			storedetail_time.setText( model.distributionTime + "分钟" );
			storedetail_address.setText( model.address );
			storedetail_tel.setText( model.tel );
		}
	}


	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0 is the only other button, "拨打商家电话"; it builds a tel: URI from model.tel and
		// starts ACTION_CALL, which on Android places the call directly and needs the CALL_PHONE
		// permission.
		switch (index) {
		case 0:
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+  model.tel));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing to do when the sheet closes without a choice.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}
}
