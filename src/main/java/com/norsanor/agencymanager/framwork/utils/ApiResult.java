/*
 * Wraps an API outcome as either an entity or an error message, and success means the message is
 * empty. The two factories parse a JSON reply into a Msg with Gson and choose the branch by its
 * return value.
 */
package com.norsanor.agencymanager.framwork.utils;

import com.google.gson.reflect.TypeToken;
import com.norsanor.agencymanager.ui.bean.Msg;

import java.util.List;

public class ApiResult<T> {

	public T param;
	public String errMsg;

	/**
	 * Success depends only on errMsg, so a result with a null entity and no message still counts
	 * as successful.
	 */
	public boolean isSuccess() {
		return StringUtils.isEmpty(errMsg);
	}

	public String getErrMsg() {
		return errMsg;
	}

	public ApiResult<T> setErrMsg(String errMsg) {
		this.errMsg = errMsg;
		return this;
	}

	public T getEntity() {
		return param;
	}

	public ApiResult<T> setEntity(T param) {
		this.param = param;
		return this;
	}

	/**
	 * True for null or an empty List. An entity that is not a List is never treated as empty.
	 */
	public boolean isEntityNullOrEmptyList() {
		return param == null || (param instanceof List && ((List) param).size() == 0);
	}

	/**
	 * 生成一个 ApiResult
	 */
	@SuppressWarnings("rawtypes")
	public static ApiResult createBySimpleMsgStr(String jsonStr) {
		Msg msg = GsonUtil.fromJson(jsonStr, Msg.class);
		// Only a return value above 0 is success, so both 0 and negative codes take the error
		// branch.
		if (msg.getRetValue() > 0) {
			return new ApiResult().setEntity(msg);
		}
		return new ApiResult().setErrMsg(msg.getRetMessage());
	}

	/**
	 * 生成一个 ApiResult
	 */
	@SuppressWarnings("rawtypes")
	public static ApiResult createByMsgWithList(String jsonStr, TypeToken typeToken) {
		Msg msg = (Msg) GsonUtil.fromJson(jsonStr, typeToken);
		if (msg.getRetValue() > 0) {
			// Unlike createBySimpleMsgStr, the entity here is the Msg's data payload rather than
			// the Msg itself.
			return new ApiResult().setEntity(msg.getData());
		}
		return new ApiResult().setErrMsg(msg.getRetMessage());
	}

	@Override
	public String toString() {
		return "ApiResult [param=" + param + ", errMsg=" + errMsg + "]";
	}
}
