/*
 * Shows the member's upgrade choices and hides the ones that no longer apply. initView reads the
 * stored role id from SharedPrefHelper and passes it to hidden, which decides which of the three
 * application rows stay visible and what the status text says. Tapping a row opens MembersActivity
 * with a name and an MID of 1, 2 or 3, then closes this screen. GetDetails can fetch the role from
 * the server, store it back in preferences and run hidden again.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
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
import com.norsanor.agencymanager.ui.bean.UserDetails;

public class GradeActivity extends BaseActivity{
	ImageView mTile_img;
	RelativeLayout mLayout_agency,mLayout_merchant,mLayout_popularize;
	SharedPrefHelper mSh;
	TextView tv;
	/**
	 * Role id sent in the FLAG extra of the agency row; it stays "0" until GetDetails copies a
	 * server role into it.
	 */
	String flag="0";
	@Override
	public void setContentLayout() {
		setContentView(R.layout.gradeactivity);
	}

	@Override
	public void initView() {
		mSh=SharedPrefHelper.getInstance1();
		mSh.getUserId();
		mSh.getUserToken1();
		mLayout_agency=(RelativeLayout)findViewById(R.id.grade_agency);
		mLayout_agency.setOnClickListener(this);
		mLayout_popularize=(RelativeLayout)findViewById(R.id.grade_popularize);
		mLayout_popularize.setOnClickListener(this);
		mLayout_merchant=(RelativeLayout)findViewById(R.id.grade_merchant);
		mLayout_merchant.setOnClickListener(this);
		mTile_img=(ImageView)findViewById(R.id.grade_title_img);
		mTile_img.setOnClickListener(this);
		tv=(TextView)findViewById(R.id.grade_textview);
		// Only the cached role sets the first layout; no network call is made here.
		String roleid=mSh.getRoleid();
		hidden(roleid);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.grade_title_img:
			finish();
			break;
		// Only this row adds FLAG. The same intent is broadcast and then started, and finish
		// removes this screen from the back stack.
		case R.id.grade_agency:
			intent=new Intent(GradeActivity.this,MembersActivity.class);
			intent.putExtra("NAME", "区域代理申请");
			intent.putExtra("MID", "1");
			intent.putExtra("FLAG", flag);
			sendBroadcast(intent);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			finish();
			break;
		case R.id.grade_popularize:
			intent=new Intent(GradeActivity.this,MembersActivity.class);
			intent.putExtra("NAME", "大众代理申请");
			intent.putExtra("MID", "2");
			sendBroadcast(intent);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			finish();
			break;
		case R.id.grade_merchant:
			intent=new Intent(GradeActivity.this,MembersActivity.class);
			intent.putExtra("NAME", "商家申请");
			intent.putExtra("MID", "3");
			sendBroadcast(intent);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			finish();
			break;
		}
		
	}
	/**
	 * Needs a network device, otherwise it only shows a toast. A positive retValue saves the
	 * returned roleId to preferences, copies it into flag and redraws the rows. A non-positive one
	 * shows the server message, and a null result shows a failure toast.
	 */
	public void GetDetails(String mid,String token){
		if (!NetWorkUtil.isNetDeviceAvailable(this)){
			showToast(R.string.network_is_not_available);
		}else{
			showProgressDialog("正在查询信息。。。");
			Request1 req=RequestMaker.getInstance().Details(mid, token);
			getNetWorkDate(req,  new HttpRequestAsyncTask.OnCompleteListener<UserDetails>(){
				@Override
				public void onComplete(UserDetails result, String resultString) {
					dismissProgressDialog();
					if (result != null) {
						if (result.retValue > 0) {
							mSh.setRoleid(result.data.roleId);
							flag=mSh.getRoleid();
							hidden(flag);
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
	/**
	 * Role "1" or "3" hides all three rows, and "2" leaves only the agency row. Each matched
	 * branch also closes the progress dialog. Any other value, such as the default "0", changes
	 * nothing, so the rows keep the visibility set in the layout.
	 */
	public void hidden(String flag){
		if (flag.equals("1")) {
			dismissProgressDialog();
			mLayout_agency.setVisibility(View.GONE);
			mLayout_merchant.setVisibility(View.GONE);
			mLayout_popularize.setVisibility(View.GONE);
			tv.setText("您已经是区域代理");
		} else if (flag.equals("2")) {
			dismissProgressDialog();
			mLayout_agency.setVisibility(View.VISIBLE);
			mLayout_merchant.setVisibility(View.GONE);
			mLayout_popularize.setVisibility(View.GONE);
			tv.setText("您已经是大众代理");
		} else if (flag.equals("3")) {
			dismissProgressDialog();
			mLayout_agency.setVisibility(View.GONE);
			mLayout_merchant.setVisibility(View.GONE);
			mLayout_popularize.setVisibility(View.GONE);
			tv.setText("您已经是商家");
		}
	}
	}
