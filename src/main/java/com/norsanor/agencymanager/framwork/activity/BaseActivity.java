/*
 * Adds to base.BaseActivity a toast that takes a string resource, a progress dialog with a fixed
 * wait text, and a network call through the application object.
 */
package com.norsanor.agencymanager.framwork.activity;

import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;

/**
 * 旧版页面的父类：钩子、提示和进度框同 base.BaseActivity，另有按资源 id 的提示和网络请求。
 */
public abstract class BaseActivity extends com.norsanor.agencymanager.base.BaseActivity {

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showProgressDialog() {
		showProgressDialog("请稍候...");
	}

	/**
	 * 获得网络资源
	 * @param request
	 */
	public void getNetWorkDate(final Request1 request, HttpRequestAsyncTask.OnCompleteListener completeListener) {
		SoftApplication softApplication = (SoftApplication) getApplicationContext();
		// When NetWorkUtil reports no network, the request is dropped and the listener is never
		// called from here.
		if (NetWorkUtil.isNetDeviceAvailable(softApplication)) {
			softApplication.requestNetWork(request, completeListener);
		}
	}
}
