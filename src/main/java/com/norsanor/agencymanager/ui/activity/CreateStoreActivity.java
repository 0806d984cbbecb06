/*
 * Without a CREATE extra, starts MerchantActivity and finishes, yet StoreActivity's before-view
 * step still runs. Its after-view step is skipped once the activity is finishing.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;

/**
 * 创建商铺：StoreActivity 的创建模式（CREATE 为 "创建商铺"，提交走 RequestMaker.CreateStore，成功后进入
 * MerchantActivity）。商家页"开通商铺"带 CREATE 打开它。个人中心的"商家"入口（"轻松管理店铺"，只给角色 3
 * 的商家看）不带 CREATE：它先进商家首页，首页按服务器回复显示店铺，没有店铺时再由"开通商铺"回到这里创建。
 */
public class CreateStoreActivity extends StoreActivity {

	@Override
	public void dealLogicBeforeInitView() {
		if (!getIntent().hasExtra("CREATE")) {
			startActivity(new Intent(this, MerchantActivity.class));
			finish();
			// The extra is added after finish() because the superclass step below still runs. It
			// then sees the same CREATE value that a create-mode launch carries.
			getIntent().putExtra("CREATE", "创建商铺");
		}
		super.dealLogicBeforeInitView();
	}

	@Override
	public void dealLogicAfterInitView() {
		// 转去商家首页时不再定位
		if (!isFinishing()) {
			super.dealLogicAfterInitView();
		}
	}
}
