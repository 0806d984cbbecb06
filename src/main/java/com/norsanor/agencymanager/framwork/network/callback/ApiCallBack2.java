/*
 * Turns ApiCallBack's raw events into three narrower hooks, all empty by default, so a subclass
 * overrides only the ones it uses.
 */
package com.norsanor.agencymanager.framwork.network.callback;

import com.norsanor.agencymanager.framwork.network.utils.ReturnStatus;
import com.norsanor.agencymanager.framwork.utils.ApiResult;

/**
 * 把结果分成三种: 服务器返回失败 (onMsgFailure 带服务器的提示), 成功但没有数据或是空列表
 * (onResultNullOrEmptyList), 成功且有数据 (onMsgSuccess). 网络或解析出错也走 onMsgFailure.
 * 子类只覆盖需要的方法.
 */
public abstract class ApiCallBack2<T> extends ApiCallBack<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(ReturnStatus status) {
        // NETWORK_NOTAVAILABLE yields a check-your-connection text; every other status yields a
        // generic try-later text, and both go through onMsgFailure.
        onMsgFailure(status == ReturnStatus.NETWORK_NOTAVAILABLE ? "网络不可用，请检查网络连接" : "网络请求失败，请稍后再试");
    }

    @Override
    public void onSuccess(ApiResult<T> result) {
        // Order matters: a failed result goes to onMsgFailure even if it carries data, and only a
        // successful result is tested for a null or empty entity.
        if (!result.isSuccess()) {
            onMsgFailure(result.getErrMsg());
        } else if (result.isEntityNullOrEmptyList()) {
            onResultNullOrEmptyList(result);
        } else {
            onMsgSuccess(result.getEntity());
        }
    }

    public void onMsgSuccess(T param) {
    }

    public void onMsgFailure(String errMsg) {
    }

    public void onResultNullOrEmptyList(ApiResult<T> result) {
    }
}
