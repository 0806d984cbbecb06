/*
 * Base fragment that caches the application object when it is created and sends network requests
 * through it. getNetWorkDate must be called after onCreate, because softApplication is null until
 * then.
 */
package com.norsanor.agencymanager.framwork.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;

public class BaseFragment extends Fragment{

	public SoftApplication softApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is cast to SoftApplication, so the app must declare that class
		// as its application.
		softApplication = (SoftApplication) getActivity().getApplicationContext();
	}

	/**
	 * 获得网络资源
	 * @param request
	 */
	public void getNetWorkDate(final Request1 request, HttpRequestAsyncTask.OnCompleteListener completeListener) {
		// When no network device is available, the request is dropped and completeListener is
		// never called.
		if (NetWorkUtil.isNetDeviceAvailable(softApplication)) {
			softApplication.requestNetWork(request, completeListener);
		}
	}

}
