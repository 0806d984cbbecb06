/*
 * Builds the member's profile page from values kept in SharedPrefHelper: a role label, the
 * nickname and an avatar drawn as a circle. It also asks the server for the member code through
 * ShopRequest.getBM and shows it, or shows a toast when the call fails or returns nothing. Most
 * rows open another screen. The cancel row clears the stored phone number and posts an account
 * cancellation; on success mHandler clears all preferences and returns to MainActivity.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.ApiResult;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.bean.BMModel;
import com.norsanor.agencymanager.ui.bean.CancleModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class InfromationActivity extends BaseActivity{
	RelativeLayout mLayoutCancel,mLayoutGrade,mLayutNumber,mLayoutYes,mLayoutAddress,mLayoutHead,mLayoutNickname,mLayoutErweima,mLayoutPassword;
	ImageView mTitleImag,inform_head_img;
	TextView mNickname ,mGradeNumber,infrom_grade_tv;
	String mid,token;
	private SharedPrefHelper mSh;
	/**
	 * Runs after a successful cancellation. It clears every stored preference, so the next screen
	 * starts signed out, then opens MainActivity with an int FLAG of 2 and finishes this activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			mSh.clear();
			Intent i = new Intent(
					InfromationActivity.this,
					MainActivity.class);
			i.putExtra("FLAG", 2);
			startActivity(i);
			overridePendingTransition(R.anim.back_enter,
					R.anim.back_exit);
			// 关闭当前Activity
			finish();
		}
	};
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.information_activity);
		// mSh is fetched here because initView, dealLogicAfterInitView and the handler all read
		// it.
		mSh = SharedPrefHelper.getInstance1();
	}

	@Override
	public void initView() {
		mLayoutCancel=(RelativeLayout)findViewById(R.id.informat_cancel);
		mLayoutCancel.setOnClickListener(this);
		mLayoutGrade=(RelativeLayout)findViewById(R.id.informat_grade);
		mLayoutGrade.setOnClickListener(this);
		mLayutNumber=(RelativeLayout)findViewById(R.id.informat_number);
		mLayutNumber.setOnClickListener(this);
		mLayoutYes=(RelativeLayout)findViewById(R.id.informat_yes);
		mLayoutYes.setOnClickListener(this);
		mLayoutAddress=(RelativeLayout)findViewById(R.id.informat_address);
		mLayoutAddress.setOnClickListener(this);
		mTitleImag=(ImageView)findViewById(R.id.inform_title_img);
		mTitleImag.setOnClickListener(this);
		mGradeNumber=(TextView)findViewById(R.id.information_number_tv);
		mLayoutHead=(RelativeLayout)findViewById(R.id.inform_head_rl);
		mLayoutHead.setOnClickListener(this);
		mLayoutNickname=(RelativeLayout)findViewById(R.id.inform_nickname);
		mLayoutNickname.setOnClickListener(this);
		mLayoutErweima=(RelativeLayout)findViewById(R.id.informat_erweima);
		mLayoutErweima.setOnClickListener(this);
		mLayoutPassword=(RelativeLayout)findViewById(R.id.informat_password);
		mLayoutPassword.setOnClickListener(this);
		// mid and token are read from preferences once, when the view is built.
		mid=mSh.getUserId();
		token=mSh.getUserToken1();
		infrom_grade_tv=(TextView)findViewById(R.id.infrom_grade_tv);
		inform_head_img=(ImageView)findViewById(R.id.inform_head_img);

		// Role ids "1", "2" and "3" each get their own label; any other stored value is shown as
		// an ordinary member.
		if(mSh.getRoleid().equals("1")){
			infrom_grade_tv.setText("区域代理");
		}else if(mSh.getRoleid().equals("2")){
			infrom_grade_tv.setText("大众代理");
		}else if(mSh.getRoleid().equals("3")){
			infrom_grade_tv.setText("商家");
		}else {
			infrom_grade_tv.setText("普通会员");
		}
		
		
		mNickname=(TextView)findViewById(R.id.inform_nickname_tv);
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void dealLogicAfterInitView() {
		mNickname.setText(mSh.getUserNickName());
		
		// The avatar is cached in memory and on disk as RGB_565, which uses two bytes per pixel
		// and has no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
         .bitmapConfig(Bitmap.Config.RGB_565)
		 .build();
        // Both caches are emptied before loading, so the avatar is fetched again from the stored
        // URL instead of served from a cached copy. A null or empty URL leaves the default image.
        if (null != mSh.getUserHead() && !mSh.getUserHead().equals("")) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().loadImage(mSh.getUserHead(), options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // The loaded bitmap is cut to a circle before it is put into the view.
                            inform_head_img.setImageBitmap(toRoundBitmap(loadedImage));
                        }
                    });
        }
		
		
		getBm();
	}

	@Override
	public void onClickEvent(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.inform_title_img:
			finish();
			break;
		case R.id.inform_head_rl:
			intent=new Intent(InfromationActivity.this,DetailActivity.class);
			startActivity(intent);
			break;
		case R.id.inform_nickname:
			intent=new Intent(InfromationActivity.this,DetailActivity.class);
			startActivity(intent);
			break;
		case R.id.informat_grade:
			intent=new Intent(InfromationActivity.this,GradeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			break;
		case R.id.informat_data:
			intent=new Intent(InfromationActivity.this,DetailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			break;
		case R.id.informat_erweima:
			intent=new Intent(InfromationActivity.this,QRCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.informat_yes:
			intent=new Intent(InfromationActivity.this,NameYesActivity.class);
			startActivity(intent);
			break;
		case R.id.informat_address:
			intent=new Intent(InfromationActivity.this,AddressActivity.class);
			// AddressActivity receives FLAG as an int, while ForgetPwdActivity below gets the
			// string "1"; each receiver must read the matching type.
			intent.putExtra("FLAG", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			break;
		case R.id.informat_password:
			intent=new Intent(InfromationActivity.this,ForgetPwdActivity.class);
			intent.putExtra("FLAG", "1");
			startActivity(intent);
			break;
		case R.id.informat_cancel:
			// The stored phone number is blanked before the request runs, whether or not the
			// cancellation then succeeds.
			mSh.setPhoneNumber("");
			cancleUser();
			break;
		}
	}
	public void cancle(String mid,String token){
	}
	
	public void cancel(String mid,String token){
	}
	public void getBm(){
		ShopRequest.getBM(new ApiCallBack2<BMModel>() {
			// A failure and an empty result show the same toast, so the user cannot tell them
			// apart.
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				Toast.makeText(InfromationActivity.this, "没有通过实名认证！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onMsgSuccess(BMModel param) {
				super.onMsgSuccess(param);
				// A null success body leaves the member code text as it was.
				if(param!=null)
				mGradeNumber.setText(param.memberCode);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<BMModel> t) {
				super.onResultNullOrEmptyList(t);
				Toast.makeText(InfromationActivity.this, "没有通过实名认证！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	public void cancleUser(){
		// Without a network device only a toast is shown, and no progress dialog is opened.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
		}else {
			showProgressDialog("正在注销中...");
			Request1 request = RequestMaker.getInstance().cancleUserInfo();
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<CancleModel>() {

				@Override
				public void onComplete(CancleModel result, String resultString) {
					dismissProgressDialog();
					if(result!=null){
						// Only a positive retValue starts the logout through mHandler. A
						// non-positive value shows the server's message, a null result a failure.
						if(result.retValue>0){
							mHandler.sendEmptyMessage(0);
						}else{
							showToast(result.retMessage);
						}
					}else{
						showToast("注销失败");
					}
				}
			});
		}
	}
	/**
	 * 转换图片成圆形
	 *
	 * @param bitmap 传入Bitmap对象
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		
		// r becomes the shorter side, for example 200 for a 200 by 300 image.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int r = 0;
		//取最短边做边长
		if(width < height){
			r = width;
		}else{
			r = height;
		}
		//构建一个bitmap
		Bitmap backgroundBmp = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		//new一个Canvas，在backgroundBmp上画图
		Canvas canvas = new Canvas(backgroundBmp);
		// Anti-aliasing smooths the circle's edge, and the same paint later carries the SRC_IN
		// mode.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The top-left r by r square of the source is drawn into this square, so a non-square
		// image is cropped, not squeezed.
		RectF rect = new RectF(0, 0, r, r);
		//画圆角
		canvas.drawRoundRect(rect, r/2, r/2, paint);

		//设置当两个图形相交时的模式，SRC_IN为取SRC图形相交的部分，多余的将被去掉
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		//canvas将bitmap画在backgroundBmp上
		canvas.drawBitmap(bitmap, new Rect(0, 0, r, r), rect, paint);
		// The result keeps the source's full size, with a circle of diameter r in its top-left
		// corner and transparent pixels elsewhere. For 200 by 300 that is a 200 by 300 bitmap
		// whose lower 100 rows are empty.
		return backgroundBmp;
	}
}
