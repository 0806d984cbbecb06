/*
 * Shows the merchant's own store. It loads the store from the server when the view is built and
 * again whenever an activity started for a result returns. getStoreMessage saves the returned
 * fields into SharedPrefHelper, keeps them in storeData and fills the text views and logo. When
 * the server reports no store (retValue of zero or less), it shows the create-store button and
 * hides the info layout and the modify button. The other buttons open the screens for editing,
 * creating, orders, reviews and goods, and the review screen takes its ratings from storeData.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.bean.UserStore;
import com.norsanor.agencymanager.ui.bean.UserStoreData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MerchantActivity extends BaseActivity {
	// 商家模块的第一个界面
	SharedPrefHelper mSh;
	ImageView mTitle_img;
	Button mTitle_Modify;
	Button mCreateStore;
	// 订单承载
	Button mOrderAmount;
	// 评论承载
	Button mCommentAmount;
	// 商品管理
	Button mManageGoods;
	String status;
	LinearLayout mLayout1;
	String mid;
	String token;
	// 商家相关信息可以显示的文本
	TextView mStoreName;
	TextView mStoreAddress;
	TextView mStoreTel;
	TextView mStoreTime;
	ImageView mLogo;
	// 起送价
	TextView mStoreStartPrice;
	// 配送费
	TextView mStoreSendMoney;
	// 店铺信息 (评分交给评价页)
	UserStoreData storeData;
	// 图片加载类
	ImageLoader imageLoader;
	// 图片显示配置类
	DisplayImageOptions options;

	/**
	 * Receives messages but performs no action for any of them.
	 */
	Handler hanler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.merchant_activity);
	}

	@Override
	public void initView() {
		// The id and token are read once here and reused by the refresh in onActivityResult.
		mSh = SharedPrefHelper.getInstance1();
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		mLayout1 = (LinearLayout) this.findViewById(R.id.merchant_linear1);
		// 初始化图片加载类
		imageLoader = ImageLoader.getInstance();
		// 配置图片选项
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mTitle_img = (ImageView) this.findViewById(R.id.merchant_title_bt);
		mTitle_img.setOnClickListener(this);
		// 修改店铺信息
		mTitle_Modify = (Button) this.findViewById(R.id.merchant_title_alet);
		mTitle_Modify.setOnClickListener(this);
		// 开通商铺
		mCreateStore = (Button) this.findViewById(R.id.merchant_create_store);
		mCreateStore.setOnClickListener(this);
		// 订单
		mOrderAmount = (Button) this.findViewById(R.id.merchant_order_anount);
		mOrderAmount.setOnClickListener(this);
		// 评价
		mCommentAmount = (Button) this
				.findViewById(R.id.merchant_comment_amount);
		mCommentAmount.setOnClickListener(this);
		// 商品管理
		mManageGoods = (Button) this.findViewById(R.id.merchant_manage_goods);
		mManageGoods.setOnClickListener(this);
		// 商铺logo
		mLogo = (ImageView) this.findViewById(R.id.merchant_logo_img);
		// 店铺名称
		mStoreName = (TextView) this.findViewById(R.id.merchant_store_name);
		// 商铺地址
		mStoreAddress = (TextView) this
				.findViewById(R.id.merchant_store_address);
		// 商铺电话
		mStoreTel = (TextView) this.findViewById(R.id.merchant_store_tel);
		// 商家配送费
		mStoreSendMoney = (TextView) this
				.findViewById(R.id.merchant_store_send_money);
		// 商家起送价
		mStoreStartPrice = (TextView) this
				.findViewById(R.id.merchant_store_start_money);
		mStoreTime = (TextView) this.findViewById(R.id.merchant_store_time);
		// Runs after every view is bound, because the response callback writes into these views.
		getStoreMessage(mid, token);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		Intent i;

		switch (view.getId()) {
		case R.id.merchant_title_bt:
			this.finish();
			break;
		// 修改店铺信息
		case R.id.merchant_title_alet:
			// Started for a result with request code 100, so coming back from the edit screen
			// triggers onActivityResult and reloads the store.
			i = new Intent(this, StoreActivity.class);
			i.putExtra("CREATE", "修改信息");
			// 为了返回之后再次读取数据 传值请求码
			startActivityForResult(i, 100);
			break;
		// 开通商铺
		case R.id.merchant_create_store:
			// This screen finishes after starting creation, so pressing back from the create
			// screen does not return here.
			i = new Intent(this, CreateStoreActivity.class);
			i.putExtra("CREATE", "创建商铺");
			this.startActivity(i);
			this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			this.finish();
			break;
		// 订单管理
		case R.id.merchant_order_anount:
			i = new Intent(this, SJOrderListActivity.class);
			this.startActivity(i);
			break;
		// 评价
		case R.id.merchant_comment_amount:
			i = new Intent(this, StoreOrderListActivity.class);
			// storeData is assigned only inside a successful getStoreMessage response; the three
			// rating values are passed to the review list from it.
			i.putExtra("RANK", storeData.rank);
			i.putExtra("GOODRANK", storeData.goodsRank);
			i.putExtra("SERVICERANK", storeData.serviceRank);
			this.startActivity(i);
			this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			this.finish();
			break;
		// 商品管理
		case R.id.merchant_manage_goods:
			// Finishes this screen after opening goods management, as the create and review
			// branches also do.
			i = new Intent(this, GoodsListActivity.class);
			this.startActivity(i);
			this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			this.finish();
			break;
		}
	}

	// 为了返回的时候重新调用查询接口
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads regardless of requestCode or resultCode, so even a cancelled return from the
		// edit screen fetches the store again.
		super.onActivityResult(requestCode, resultCode, data);
		// 重新请求
		getStoreMessage(mid, token);
	}

	/**
	 * Returns right away after showing a toast when no network device is available. Otherwise it
	 * shows a progress dialog, which the listener dismisses before checking the result.
	 */
	public void getStoreMessage(final String mid, final String token) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			showProgressDialog("正在获取店铺信息。。。");
			Request1 request = RequestMaker.getInstance().GetStoreMessage(mid,
					token);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserStore>() {
						@Override
						public void onComplete(UserStore result,
								String resultString) {
							dismissProgressDialog();
							if (result != null) {
								// 成功
								if (result.retValue > 0) {
									Log.e("商家信息", "" + result.data.toString());
									// 保存商铺信息
									storeData = result.data;
									// Each store field is written to SharedPrefHelper, overwriting
									// the values saved by any earlier load.
									mSh.setStoreId(result.data.id);
									// 地址
									mSh.setStoreAddress(result.data.address);
									// 店铺名
									mSh.setStoreName(result.data.name);
									// logo
									mSh.setStoreLogo(result.data.headPic);
									// 配送费
									mSh.setStoreSendMoney(result.data.distributionPrice);
									// 起送价
									mSh.setStoreStartPrice(result.data.startPrice);
									// 商家公告
									mSh.setStoreState(result.data.remark);
									mSh.setStoreTel(result.data.tel);
									mSh.setStoreTime(result.data.shopTime);
									mSh.setStoreStatus(result.data.status);
									// 显示
									mLayout1.setVisibility(View.VISIBLE);
									imageLoader.displayImage(result.data.headPic,
											mLogo, options);
									// 设置数据
									mTitle_Modify.setVisibility(View.VISIBLE);
									mStoreName.setText(result.data.name);
									mStoreAddress.setText(result.data.address);
									mStoreTel.setText(result.data.tel);
									mStoreSendMoney
											.setText(result.data.distributionPrice);
									mStoreStartPrice
											.setText(result.data.startPrice);
									mStoreTime.setText(result.data.shopTime);

								} else {
									// 店铺未创建 显示 没有数据情况
									mCreateStore.setVisibility(View.VISIBLE);
									mLayout1.setVisibility(View.GONE);
									// 未创建时 修改按钮不可见
									mTitle_Modify.setVisibility(View.GONE);
								}
							} else {
								// A null result shows only a toast, leaving every view as it was.
								showToast("获取店铺信息失败");
							}
						}
					});
		}
	}
}
