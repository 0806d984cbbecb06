/*
 * Runs a request off the main thread and reports it to an ApiCallBack. onPreExecute calls onStart.
 * doInBackground checks connectivity, then calls the subclass's onGetData and onParseJson and
 * records the outcome in execStatus. onPostExecute calls onFinish, then onSuccess or onError
 * depending on that status. Subclasses may set execStatus themselves inside onGetData or
 * onParseJson, and the defaults here only fill it in while it is still null.
 */
package com.norsanor.agencymanager.framwork.network.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack;
import com.norsanor.agencymanager.framwork.utils.ApiResult;

/**
 * 异步请求包装: 后台获取并解析数据, 结果回调给 ApiCallBack
 */
public abstract class AsyncTaskWrapper extends AsyncTask<Void, Integer, Object> {

	/**
	 * Written on the background thread and read in onPostExecute. A value a subclass sets is kept
	 * over the defaults below, except that SUCCESS is replaced when the reply is empty.
	 */
	ReturnStatus execStatus;

	final ApiCallBack callBack;

	public AsyncTaskWrapper(ApiCallBack ac) {
		this.callBack = ac;
	}

	@Override
	protected Object doInBackground(Void... voids) {
		Object ret = null;

		if (!OkHttpUtil.isNetworkOn()) {
			execStatus = ReturnStatus.NETWORK_NOTAVAILABLE;
		} else {
			String r = onGetData();
			if (!TextUtils.isEmpty(r)) {
				try {
					ret = onParseJson(r);
					if (execStatus == null) {
						execStatus = ReturnStatus.SUCCESS;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (execStatus == null) {
						execStatus = ReturnStatus.JSON_PARSE_ERROR;
					}
				}
			} else {
				// Keeps an error status that onGetData set itself.
				if (execStatus == null || execStatus == ReturnStatus.SUCCESS) {
					execStatus = ReturnStatus.RETURN_DATA_NULL_OR_BLANK;
				}

			}
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callBack != null) {
			callBack.onFinish();
			switch (execStatus) {
			case RETURN_DATA_NULL_OR_BLANK:
			case REQUEST_TIME_OUT_408:
			case SERVICE_ERROE_500:
			case JSON_PARSE_ERROR:
			case SERVICE_ERROE_404:
			case CONNECT_ERROR:
				callBack.onError(execStatus);
				break;
			case NETWORK_NOTAVAILABLE:
				// Reached when a subclass set this status yet parsing still produced a result, so
				// onSuccess and then onError both run.
				if (result != null) {
					callBack.onSuccess((ApiResult) result);
				}
				callBack.onError(execStatus);
				break;
			case SUCCESS:
				callBack.onSuccess((ApiResult) result);
				break;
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

	public abstract ApiResult onParseJson(String json) throws Exception;
}
