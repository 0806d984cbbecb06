/*
 * Lets the user type a nickname. The save button stores the trimmed text through SharedPrefHelper,
 * opens DetailActivity with a back-style transition and finishes this screen. The back key also
 * returns to DetailActivity, but without saving anything.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;

public class NiclNameActivity extends BaseActivity {
	EditText mName_et;
	Button bt;
	SharedPrefHelper msh;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.nickname_activity);

	}

	@Override
	public void initView() {
		msh = SharedPrefHelper.getInstance1();
		bt = (Button) findViewById(R.id.nickname_bt);
		bt.setOnClickListener(this);
		mName_et = (EditText) findViewById(R.id.nickname_et_name);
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
		case R.id.nickname_bt:
			// Nothing is validated, so an empty field stores an empty nickname.
			String name = mName_et.getText().toString().trim();
			Intent intent = new Intent(NiclNameActivity.this, DetailActivity.class);
			msh.setUserNickName(name);
			Log.e("昵称", name);
			// Reads the value back from SharedPrefHelper straight after writing it, to log what
			// was stored.
			Log.e("共享数据", msh.getUserNickName());
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Adds an empty "NAME" extra. The save path sends no extra.
			Intent intent1 = new Intent(NiclNameActivity.this, DetailActivity.class);
			intent1.putExtra("NAME", "");
			startActivity(intent1);
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			finish();
		}

		// The event is still passed to super for every key, including back after finish() has been
		// called.
		return super.onKeyDown(keyCode, event);
	}

}
