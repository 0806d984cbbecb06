/*
 * Adds a new category or modifies an existing one, then returns to ClassifyListActivity. The
 * launching intent must carry the extras NAME and ID. A NAME of "1" means add mode; any other
 * value prefills the name field and relabels the title and button with the modify text. On submit,
 * the button label, not the extras, chooses between ModifyClassify (sent with the ID extra) and
 * AddClassify, both carrying the user id and token read once from SharedPrefHelper. A reply with
 * retValue above zero posts to mHandler, which navigates back; otherwise a toast shows the server
 * message or a generic failure.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.ui.bean.UserAddClassify;

public class AddClassifyActivity extends BaseActivity {
	
	EditText mName,mStatus;
	CheckBox mCb;
	Button mAdd_bt,mTitle_bt;
	TextView mTitle_tv;
	/**
	 * returnName and returnId hold the intent extras; mid and token are the credentials sent with
	 * every request.
	 */
	String name,remark,auth,mid,token,returnName,returnId;
	SharedPrefHelper mSh;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.addclassify_activity);
	}

	@Override
	public void initView() {
		returnName = getIntent().getExtras().getString("NAME");
		returnId = getIntent().getExtras().getString("ID");
		mSh = SharedPrefHelper.getInstance1();
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		mName = (EditText) findViewById(R.id.addclassify_name);
		mStatus = (EditText) findViewById(R.id.addclassify_status);
		mCb = (CheckBox) findViewById(R.id.addclassify_auth);
		auth = mCb.isChecked() ? "1" : "-1";
		mAdd_bt = (Button) findViewById(R.id.addclassify_add);
		mAdd_bt.setOnClickListener(this);
		mTitle_bt = (Button) findViewById(R.id.addclassify_title_bt);
		mTitle_bt.setOnClickListener(this);
		mTitle_tv = (TextView) findViewById(R.id.addclassify_title_textview);
		if (!returnName.equals("1")) {
			mName.setText(returnName);
			mTitle_tv.setText("修改分类");
			mAdd_bt.setText("修改分类");
		}
		
		mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// auth starts from the box's shown state and follows each toggle: checked gives "1", unchecked
				// gives "-1".
				if (isChecked) {
					auth = "1";
				}else {
					auth = "-1";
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
		case R.id.addclassify_title_bt:
			Intent intent = new Intent(this, ClassifyListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			finish();
			break;
		case R.id.addclassify_add:
			Log.e("按钮名字",mAdd_bt.getText().toString());
			Request1 request;
			// The mode is read back from the button text that initView sets. Changing that label
			// in one place but not the other would send edits as new categories.
			if (mAdd_bt.getText().toString().equals("修改分类")) {
				name = mName.getText().toString();
				remark = mStatus.getText().toString();
				Log.e("修改name", name);
				request = RequestMaker.getInstance().ModifyClassify(mid, token, name, remark, auth, returnId);
			}else {
				name = mName.getText().toString();
				Log.e("添加name",name);
				remark = mStatus.getText().toString();
				request = RequestMaker.getInstance().AddClassify(mid, token, name, remark, auth);
			}
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserAddClassify>() {
				@Override
				public void onComplete(UserAddClassify result, String resultString) {
					// A null result, from a failed request, and a non-positive retValue both leave
					// the user on this screen.
					if (result != null && result.retValue > 0) {
						mHandler.sendEmptyMessage(0);
					} else {
						showToast(result != null ? result.retMessage : "提交失败！！！！");
					}
				}
			});
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves the same way as the title button: it reopens the list with the back
		// animation instead of only closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, ClassifyListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Ignores msg.what, so any message sent here reopens the list and finishes this screen.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(AddClassifyActivity.this, ClassifyListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			finish();
		}
	};
	
}
