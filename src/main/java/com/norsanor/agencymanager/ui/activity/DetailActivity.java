/*
 * Shows the user's nickname, phone and avatar from the SharedPrefHelper singleton, and can send
 * the shown nickname with the stored avatar address through an upload request. mSh is set in
 * initView and first read in dealLogicAfterInitView, so the base activity must call them in that
 * order. A successful save writes the server's nickname and avatar back to preferences before
 * closing, so later readers of SharedPrefHelper get the new values.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.bean.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人资料：头像、昵称、手机号。点昵称进 NiclNameActivity（它把新昵称存进 SharedPrefHelper 后重新打开本页，
 * 所以本页随之关闭）；"保存"把昵称和头像提交给服务器（RequestMaker.getUploadImageRequest）。
 */
public class DetailActivity extends BaseActivity {
	ImageView store_title_bt, mHead;
	TextView tv_title, mNickname, mPhone;
	RelativeLayout mLayoutNickname;
	Button mSave;
	SharedPrefHelper mSh;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.detail_activity);
	}

	@Override
	public void initView() {
		mSh = SharedPrefHelper.getInstance1();
		store_title_bt = (ImageView) findViewById(R.id.store_title_bt);
		store_title_bt.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人资料");
		mHead = (ImageView) findViewById(R.id.detail_head_img);
		mNickname = (TextView) findViewById(R.id.detail_nickname_tv);
		mPhone = (TextView) findViewById(R.id.detail_phone_tv);
		mLayoutNickname = (RelativeLayout) findViewById(R.id.detail_nickname);
		mLayoutNickname.setOnClickListener(this);
		mSave = (Button) findViewById(R.id.detail_bt);
		mSave.setOnClickListener(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		mNickname.setText(mSh.getUserNickName());
		mPhone.setText(mSh.getPhoneNumber());
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head)
				.showImageForEmptyUri(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The placeholder head image covers loading, an empty address and a failed load. RGB_565
		// uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops transparency. Decoded
		// bitmaps are also kept in the memory cache.
		ImageLoader.getInstance().displayImage(mSh.getUserHead(), mHead, options);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.store_title_bt:
			finish();
			break;
		case R.id.detail_nickname:
			startActivity(new Intent(this, NiclNameActivity.class));
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			// This screen closes after starting the nickname editor, so it is not left underneath.
			// A new instance rereads preferences in dealLogicAfterInitView.
			finish();
			break;
		case R.id.detail_bt:
			// Only the nickname text is read from the screen. The avatar sent is the address
			// stored in preferences, not the image view.
			saveDetail(mNickname.getText().toString());
			break;
		default:
			break;
		}
	}

	public void saveDetail(String nickname) {
		// Connectivity is checked before the progress dialog appears, so an offline tap leaves no
		// dialog to dismiss.
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		showProgressDialog("正在保存...");
		Request1 request = RequestMaker.getInstance().getUploadImageRequest(mSh.getUserId(),
				mSh.getUserToken1(), nickname, mSh.getUserHead());
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserInfo>() {
			@Override
			public void onComplete(UserInfo result, String resultString) {
				dismissProgressDialog();
				// A null result gets a fixed failure message, since there is no retMessage to
				// show.
				if (result == null) {
					showToast("保存失败");
				} else if (result.retValue > 0) {
					// Preferences are overwritten only when data came back. A success without data
					// still closes the page and keeps the old values.
					if (result.data != null) {
						mSh.setUserNickName(result.data.nickname);
						mSh.setUserHead(result.data.headPic);
					}
					showToast("保存成功");
					finish();
				} else {
					showToast(result.retMessage);
				}
			}
		});
	}

}
