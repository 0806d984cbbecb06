/*
 * Declares four abstract hooks, for start, finish, a ReturnStatus failure and a parsed ApiResult;
 * ApiCallBack2 gives default bodies to all four.
 */
package com.norsanor.agencymanager.framwork.network.callback;

import com.norsanor.agencymanager.framwork.network.utils.ReturnStatus;
import com.norsanor.agencymanager.framwork.utils.ApiResult;

/**
 * AsyncTaskWrapper 的回调: 开始, 结束, 出错 (网络, 解析...), 拿到结果.
 */
public abstract class ApiCallBack<T> {

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onError(ReturnStatus status);

    public abstract void onSuccess(ApiResult<T> result);
}
