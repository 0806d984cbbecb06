package com.norsanor.agencymanager.ui.activity;

/**
 * 创建商铺：StoreActivity 的创建模式（CREATE 为 "创建商铺"，提交走 RequestMaker.CreateStore，成功后进入
 * MerchantActivity）。个人中心的"商家"入口不带 CREATE，这里补上；商家页"开通商铺"带的也是它。
 */
public class CreateStoreActivity extends StoreActivity {

	@Override
	public void dealLogicBeforeInitView() {
		if (!getIntent().hasExtra("CREATE")) {
			getIntent().putExtra("CREATE", "创建商铺");
		}
		super.dealLogicBeforeInitView();
	}
}
