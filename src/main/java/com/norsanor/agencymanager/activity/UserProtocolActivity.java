/*
 * Displays a web page named by the "url" extra in a WebView, with a progress bar and an optional
 * title from the "TITLE" extra. The "jmhz" extra set to "1" shows a download button that opens an
 * app-market page. The "share" extra set to "1" shows a share icon and fetches share details for
 * the "bid" extra into bean. initView reads the extras and starts loading the page, and
 * dealLogicAfterInitView installs the WebView clients and starts the share request. The share
 * dialog's buttons later read bean; until the request succeeds bean stays null, and both share
 * methods then return without sharing.
 */
package com.norsanor.agencymanager.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.SharBannerBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProtocolActivity extends BaseActivity{

	private WebView webView;
	private ProgressBar pg1;
	private ImageView userprotocl_return;
	private TextView title_tv;
	private String url;
	private TextView xiazai;
	/**
	 * Defaults to "0", so the download button stays hidden unless the intent passes exactly "1".
	 */
	private String jmhz="0";
	private ImageView img_tg_share;
	/**
	 * Defaults to "0"; only "1" shows the share icon and triggers the share-details request.
	 */
	private String share="0";
	private String bid;
	Dialog mCameraDialog;
	/**
	 * Filled asynchronously by getShareDetail and read by the share dialog; null until a
	 * successful response arrives.
	 */
	SharBannerBean bean;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_userprotocol);
		StatusBarCompat.initSystemBar(this, R.color.white);
	}

	@Override
	public void initView() {
		// ShareSDK must be initialised before shareToWechat or shareToWechatfriend call
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		 webView= (WebView) findViewById(R.id.webview1);
		 pg1 = (ProgressBar) findViewById(R.id.progressBar1);
		 userprotocl_return = (ImageView) findViewById(R.id.userprotocl_return);
		userprotocl_return.setOnClickListener(this);
		 title_tv = (TextView) findViewById(R.id.title_tv);
		 img_tg_share = (ImageView) findViewById(R.id.img_tg_share);
		img_tg_share.setOnClickListener(this);
		 if(getIntent().hasExtra("TITLE")){
			 title_tv.setText(getIntent().getStringExtra("TITLE"));
		 }
		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}
		if (getIntent().hasExtra("jmhz")) {
			jmhz = getIntent().getStringExtra("jmhz");
		}
		if (getIntent().hasExtra("share")) {
			share = getIntent().getStringExtra("share");
		}
		if (getIntent().hasExtra("bid")) {
			bid = getIntent().getStringExtra("bid");
		}
		xiazai = (TextView) findViewById(R.id.xiazai);
		// Only the exact string "1" shows the button; any other value, including the default,
		// hides it.
		if (jmhz.equals("1")) {
			xiazai.setVisibility(View.VISIBLE);
		} else {
			xiazai.setVisibility(View.GONE);
		}
		xiazai.setOnClickListener(this);
        webView.loadUrl(url);
	}


	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void dealLogicAfterInitView() {
		webView.setWebViewClient(new WebViewClient(){
            // Loading the link in the same view and returning true keeps link navigation inside
            // this WebView instead of handing the URL to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);  
                return true;  
            }  
        });
		 // 设置支持Js
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.setWebChromeClient(new WebChromeClient(){
               // progress runs from 0 to 100; any value below 100 shows the bar at that value, and
               // reaching 100 hides it.
               public void onProgressChanged(WebView view, int progress) {
               if(progress == 100){
                   pg1.setVisibility(View.GONE);//加载完网页进度条消失
               }
               else{
                   pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                   pg1.setProgress(progress);//设置进度值
               }

           }

           });

		Log.e("++++",share+"+++"+bid);
		// The bid extra is passed as given; without a "bid" extra it is null.
		if (share.equals("1")) {

			img_tg_share.setVisibility(View.VISIBLE);
			getShareDetail(bid);
		} else {
			img_tg_share.setVisibility(View.GONE);
		}
}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.userprotocl_return:
			finish();
			break;
		case R.id.xiazai:
			// An empty market package leaves the intent unrestricted, so any app that handles the
			// market scheme may open it.
			launchAppDetail("com.sdjmanager", "");
			break;
		case R.id.img_tg_share:
			showDialog();
			break;
		}
	}
	public void  launchAppDetail(String appPkg, String marketPkg) {
		try {
			if (TextUtils.isEmpty(appPkg)) return;
			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPkg))
				intent.setPackage(marketPkg);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The result arrives asynchronously; a network failure is ignored and a null body returns
	 * silently, both leaving bean unchanged. A positive retValue with non-null data replaces bean;
	 * a non-positive retValue shows the server message as a toast.
	 */
	public void getShareDetail(String bid) {
		SdjNetWorkManager.getShareDetail(bid, new Callback() {
			@Override
			public void onFailure(Call call, Throwable t) {
			}

			@Override
			public void onResponse(Call call, Response response) {
				Msg mg = (Msg) response.body();
				if (mg == null) {
					return;
				}

				if (mg.getRetValue() > 0) {
					if (mg.getData() != null) {
						bean = (SharBannerBean) mg.getData();
					}
				} else {
					showToast(mg.getRetMessage());
				}
			}
		});
	}
	/**
	 * Builds a new bottom-sheet dialog on each click; every button dismisses the dialog before
	 * acting.
	 */
	public void showDialog() {
		mCameraDialog = new Dialog(this, R.style.my_dialog);
		LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_camera_control, null);
		mCameraDialog.setContentView(root);

		TextView ly1= (TextView) root.findViewById(R.id.imgbtn_share_weixin);
		ly1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCameraDialog.dismiss();

				// Sharing needs the WeChat client installed; otherwise a toast asks the user to
				// install it.
				if (isAppInstalled(UserProtocolActivity.this, "com.tencent.mm")) {
					shareToWechat( bean);
				} else {
					Toast.makeText(UserProtocolActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView ly2= (TextView) root.findViewById(R.id.imgbtn_share_friends);
		ly2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCameraDialog.dismiss();

				if (isAppInstalled(UserProtocolActivity.this, "com.tencent.mm")) {
					shareToWechatfriend(bean);
				} else {
					Toast.makeText(UserProtocolActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
				}

			}
		});
		TextView ly3= (TextView) root.findViewById(R.id.tv_cancle);
		ly3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCameraDialog.dismiss();
			}
		});


		// The window is pinned to the bottom and made as wide as the screen.
		Window dialogWindow = mCameraDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.x = 0; // 新位置X坐标
		lp.y = -20; // 新位置Y坐标
		lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
		// measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's natural
		// height, which becomes the window height.
		root.measure(0, 0);
		lp.height = root.getMeasuredHeight();
		lp.alpha = 9f; // 透明度
		dialogWindow.setAttributes(lp);
		mCameraDialog.show();
	}
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which is mapped to
	 * false; flag 0 asks for no extra package details.
	 */
	private boolean isAppInstalled(Context context, String packagename) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Shares bean as a web page to a WeChat chat. The title is used as is. Null or empty content
	 * falls back to a fixed text. A null pic falls back to a fixed image URL, but an empty pic is
	 * passed through. The listener only logs the result pairs or the error.
	 */
	private void shareToWechat(final SharBannerBean bean) {
		if (bean == null) {
			return;
		}
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(bean.title);  //标题
		sp.setUrl(bean.url);
		// The same URL is set as both the link and the title link.
		sp.setTitleUrl(bean.url);
		sp.setText(!StringUtil.isNullOrEmpty(bean.content)?bean.content:"顺道嘉");
		if(bean.pic!=null){
			sp.setImageUrl(bean.pic);  //网络图片的url:所有平台
		} else{
			sp.setImageUrl("http://cdn.example/app_icon.png");
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
				Log.d("Test", "onComplete");
				for (Map.Entry<String, Object> entry : stringObjectHashMap.entrySet()) {
					Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Log.e("Test", throwable.getMessage(), throwable);
			}

			@Override
			public void onCancel(Platform platform, int i) {
			}
		}
		);

		wechat.share(sp);

	}
	/**
	 * The Moments variant differs from shareToWechat: the title also falls back to the fixed text
	 * when null or empty, no title URL is set, and errors and cancels are ignored.
	 */
	private void shareToWechatfriend(final SharBannerBean bean) {
		if (bean == null) {
			return;
		}
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(!StringUtil.isNullOrEmpty(bean.title) ? bean.title : "顺道嘉");
		sp.setUrl(bean.url);
		sp.setText(!StringUtil.isNullOrEmpty(bean.content)?bean.content:"顺道嘉");
		if (bean.pic != null) {
			sp.setImageUrl(bean.pic);  //网络图片的url:所有平台
		} else {
			sp.setImageUrl("http://cdn.example/app_icon.png");
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform friendAble =ShareSDK.getPlatform(WechatMoments.NAME);
		friendAble.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
				for (Map.Entry<String, Object> entry : stringObjectHashMap.entrySet()) {
					Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
				}
			}
			@Override
			public void onCancel(Platform platform, int i) {
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
			}
		});
		friendAble.share(sp);
	}
}
