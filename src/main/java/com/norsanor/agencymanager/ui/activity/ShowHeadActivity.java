/*
 * Shows one image full screen from the address in the "PATH" extra and closes with an exit
 * animation when a touch is released.
 */
package com.norsanor.agencymanager.ui.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 放大图片 */
public class ShowHeadActivity extends BaseActivity {
	private ImageView mHead;
	private String headString;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_showhead);
	}

	@Override
	public void initView() {
		mHead = (ImageView) findViewById(R.id.showhead_img);
		imageLoader = ImageLoader.getInstance();
		// ImageLoader.getInstance() is shared, so this drops every cached image in memory and on
		// disc, not just this one, and the image is fetched again.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();

		// The starting intent must carry extras, otherwise getExtras() returns null here.
		headString = this.getIntent().getExtras().getString("PATH");

		// The same placeholder shows while loading, for an empty address and on failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shundaojia)
				.showImageForEmptyUri(R.drawable.shundaojia)
				.showImageOnFail(R.drawable.shundaojia).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		Log.e("图片地址", headString+"aaa");
		imageLoader.displayImage(headString, mHead, options);

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Only a release ends the screen; the 0 gives the screen shown next no enter animation.
		case MotionEvent.ACTION_UP:
			this.finish();
			this.overridePendingTransition(0, R.anim.out_from);
			break;
		}
		return super.onTouchEvent(event);
	}

}
