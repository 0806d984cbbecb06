/*
 * Lets the signed-in user apply for the membership whose id arrives in the MID extra, sending the
 * role code typed into the text field. initView reads the user's id and token from
 * SharedPrefHelper and keeps the apply button disabled until the agreement checkbox is ticked.
 * Tapping the button calls MemberApply. On success, MemberApply starts GetDetails, which saves the
 * returned role id in preferences, and posts to mHandler, which opens MainActivity and closes this
 * screen. Tapping the agreement text opens XYActivity with the same MID.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.bean.UserDetails;
import com.norsanor.agencymanager.ui.bean.UserGrade;

public class MembersActivity extends BaseActivity {
	SharedPrefHelper mSh;
	TextView tv_xy;
	TextView mTitle_tv;
	EditText et;
	private ImageView members_title_img;
	Button bt;
	String rid;
	String mid;
	String token;
	TextView tv;
	CheckBox cb;
	String flag;
	/**
	 * Ignores the message contents, so any message has the same effect. It opens MainActivity with
	 * the int extra FLAG = 2, plays the custom transition and finishes this activity, so back does
	 * not return here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent i = new Intent(MembersActivity.this, MainActivity.class);
			Bundle b = new Bundle();
			i.putExtras(b);
			i.putExtra("FLAG", 2);
			MembersActivity.this.startActivity(i);
			MembersActivity.this.overridePendingTransition(
					R.anim.anim_enter, R.anim.anim_exit);
			MembersActivity.this.finish();
		}

	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.member_activity);
	}

	@Override
	public void initView() {
		// The user's own id and token come from preferences, while rid comes from the launching
		// intent; both ids are sent with the apply request.
		mSh = SharedPrefHelper.getInstance1();
		token = mSh.getUserToken1();
		mid = mSh.getUserId();
		// 获取姓名，跟mid
		this.getIntent().getExtras().getString("NAME");
		rid = this.getIntent().getExtras().getString("MID");
		// 跳转标示
		flag = this.getIntent().getExtras().getString("FLAG");
		et = (EditText) findViewById(R.id.member_et);
		mTitle_tv = (TextView) findViewById(R.id.members_title_tv);
		bt = (Button) findViewById(R.id.member_bt);
		bt.setOnClickListener(this);
		// 按钮可以设置一开始不可以点击
		bt.setEnabled(false);
		members_title_img = (ImageView) findViewById(R.id.members_title_img);
		members_title_img.setOnClickListener(this);
		tv_xy = (TextView) findViewById(R.id.member_xy);
		tv_xy.setOnClickListener(this);
		cb = (CheckBox) findViewById(R.id.members_cb);
		// Keeps the button's enabled state and background in step with the checkbox, so an apply
		// request can only be sent while the agreement is ticked.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 只有选中了才能点击
				if (isChecked == true) {
					bt.setEnabled(true);
					bt.setBackgroundResource(R.drawable.member_bt);

				} else {
					bt.setEnabled(false);
					bt.setBackgroundResource(R.drawable.m_bt3);
				}
			}
		});

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.members_title_img:
			this.finish();
			break;
		// 点击跳转 协议
		case R.id.member_xy:
			Intent i = new Intent(this, XYActivity.class);
			// 传递会员id 查询详情用
			i.putExtra("MID", rid);
			this.startActivity(i);
			break;
		case R.id.member_bt:
			// The role code is sent exactly as typed; an empty field is not rejected here.
			String roleCode = et.getText().toString();
			MemberApply(mid, token, rid, roleCode);
			break;
		}
	}

	/**
	 * Returns right away after showing a toast when no network device is available. Otherwise it
	 * shows a progress dialog and sends the request; the result arrives later in the listener,
	 * which dismisses the dialog first on every path.
	 */
	public void MemberApply(final String mid, final String token,
			final String rid, String roleCode) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			showProgressDialog("正在申请。。。");
			Request1 request = RequestMaker.getInstance().MemberApply(mid,
					token, rid, roleCode);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserGrade>() {
						@Override
						public void onComplete(UserGrade result,
								String resultString) {
							dismissProgressDialog();
							if (result != null) {
								// A retValue above zero means success; zero or negative shows the
								// server's retMessage instead.
								if (result.retValue > 0) {
									showToast("申请成功");
									// The details request is only started here. The handler
									// message on the next line is sent without waiting for its
									// reply, so the screen switch can happen before the role id is
									// saved.
									GetDetails(mid, token);
									mHandler.sendEmptyMessage(0);
								} else {
									showToast(result.retMessage);
									Log.e("111111111111", "申请失败");
								}
							} else {
								showToast("申请失败！！！！");
							}
						}
					});
		}
	}

	/**
	 * Fetches the user's details without a progress dialog. On success it only updates the stored
	 * role id; on failure it only shows a toast.
	 */
	public void GetDetails(final String mid, final String token) {
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			Request1 request = RequestMaker.getInstance().Details(mid, token);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UserDetails>() {
						@Override
						public void onComplete(UserDetails result,
								String resultString) {
							if (result != null) {
								if (result.retValue > 0) {
									// Overwrites the role id kept in SharedPrefHelper with the
									// value from the server.
									mSh.setRoleid(result.data.roleId);
								} else {
									showToast(result.retMessage);
									Log.e("hahahha", "执行的这里");

								}
							} else {
								showToast("查询失败！！！！");
							}
						}
					});
		}
	}

}
