/*
 * Shows the signed-in user's classifications in a list and sends the user on to the add/edit
 * screen or back to the merchant screen. initView reads the user id and token from shared
 * preferences, wires the two title buttons and sends the list request; the request's callback
 * stores the returned data in list and builds the adapter from it. Tapping any row except the
 * first passes that row's name and id to AddClassifyActivity, while the add button passes fixed
 * values instead. Each exit path starts the next screen and then finishes this one.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.adapter.ClassifyListAdapter;
import com.norsanor.agencymanager.ui.bean.UserClassifyList;
import com.norsanor.agencymanager.ui.bean.UserClassifyListData;

import java.util.List;

public class ClassifyListActivity extends BaseActivity {
	Button mTitle_add, mTitle_bt;
	SharedPrefHelper mSh;
	String mid, token;
	ListView listview;
	/**
	 * Null until a request succeeds; the row click handler reads names and ids from it by
	 * position, so it must match what the adapter was built from.
	 */
	List<UserClassifyListData> list;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.classifylist_activity);
	}

	@Override
	public void initView() {
		mSh = SharedPrefHelper.getInstance1();
		mid = mSh.getUserId();
		token = mSh.getUserToken1();
		mTitle_add = (Button) findViewById(R.id.classifylist_title_add);
		mTitle_add.setOnClickListener(this);
		mTitle_bt = (Button) findViewById(R.id.classify_title_bt);
		mTitle_bt.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.classifylist_list);
		// 请求网络得到有多少个分类
		getClassifyList(mid, token);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 opens nothing; for position 3 the extras would be list.get(3).name
				// and list.get(3).id.
				if (arg2 != 0) {
					Intent intent = new Intent(ClassifyListActivity.this,
							AddClassifyActivity.class);
					intent.putExtra("NAME", list.get(arg2).name);
					intent.putExtra("ID", list.get(arg2).id);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
					finish();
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
		case R.id.classify_title_bt:
			Intent intent1 =new Intent(ClassifyListActivity.this, MerchantActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			finish();
			break;
		case R.id.classifylist_title_add:
			Intent intent = new Intent(ClassifyListActivity.this,
					AddClassifyActivity.class);
			// Uses the same extra keys as a row tap, but with the fixed values "1" and "2" instead
			// of row data.
			intent.putExtra("NAME", "1");
			intent.putExtra("ID", "2");
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			finish();
			break;
		}
	}

	/**
	 * With no network device it only shows a toast, so no progress dialog is left open; otherwise
	 * the dialog shown here is dismissed by the callback in every outcome.
	 */
	public void getClassifyList(String mid, String token) {
		// 如果网络不可用
		if (!NetWorkUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		showProgressDialog("正在获取列表。。。");
		Request1 request1 = RequestMaker.getInstance().GetClassifyList(mid,
				token);
		getNetWorkDate(request1, new HttpRequestAsyncTask.OnCompleteListener<UserClassifyList>() {

			@Override
			public void onComplete(UserClassifyList result,
					String resultString) {
				dismissProgressDialog();
				if (result != null) {
					// A positive retValue counts as success; zero or below shows the server's
					// retMessage and leaves any earlier adapter in place.
					if (result.retValue > 0) {
						list = result.data;
						ClassifyListAdapter adapter = new ClassifyListAdapter(
								list, ClassifyListActivity.this);
						listview.setAdapter(adapter);
					} else {
						showToast(result.retMessage);
					}
				} else {
					showToast("获取列表失败！！！！");
				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key leads to MerchantActivity with the back animation, the same as the
			// title button, and super.onKeyDown is still called after finish().
			Intent intent =new Intent(ClassifyListActivity.this, MerchantActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
