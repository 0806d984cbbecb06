/*
 * Runs a fetch off the main thread for an ApiCallBack1 without parsing anything. doInBackground
 * checks connectivity and calls onGetData only for its side effects and status, and it always
 * returns null. onPostExecute calls onFinish, then onError for any status other than SUCCESS.
 */
package com.norsanor.agencymanager.framwork.network.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack1;

public abstract class AsyncTaskWrapperKuaidi extends AsyncTask<Void, Integer, Object> {

	/**
	 * Set by subclasses in onGetData or by doInBackground. A non-empty reply leaves it exactly as
	 * onGetData set it.
	 */
	ReturnStatus execStatus;


	final ApiCallBack1 callBack;

	public AsyncTaskWrapperKuaidi(ApiCallBack1 ac) {
		this.callBack = ac;
	}

	@Override
	protected Object doInBackground(Void... voids) {
		if (!OkHttpUtil.isNetworkOn()) {
			execStatus = ReturnStatus.NETWORK_NOTAVAILABLE;
		} else {
			// Exceptions from onGetData are swallowed; execStatus keeps whatever the subclass set, or
			// becomes CONNECT_ERROR if none was set.
			try {
				String r = onGetData();
				if (TextUtils.isEmpty(r)) {
					// Keeps an error status that onGetData set itself.
					if (execStatus == null || execStatus == ReturnStatus.SUCCESS) {
						execStatus = ReturnStatus.RETURN_DATA_NULL_OR_BLANK;
					}

				}
			} catch (Exception e) {
				if (execStatus == null) {
					execStatus = ReturnStatus.CONNECT_ERROR;
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callBack != null) {
			callBack.onFinish();
			switch (execStatus) {
				// A successful run reports nothing beyond onFinish, since no result is passed on.
				case SUCCESS:

					break;
				case RETURN_DATA_NULL_OR_BLANK:
				case REQUEST_TIME_OUT_408:
				case SERVICE_ERROE_500:
				case JSON_PARSE_ERROR:
				case SERVICE_ERROE_404:
				case CONNECT_ERROR:
				case NETWORK_NOTAVAILABLE:
				default:
					callBack.onError(execStatus);
					break;
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (callBack != null) {
			callBack.onStart();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	public abstract String onGetData();


}
