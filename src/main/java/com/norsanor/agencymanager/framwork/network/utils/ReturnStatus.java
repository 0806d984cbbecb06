package com.norsanor.agencymanager.framwork.network.utils;

/**
 * Outcome of one request; every value but SUCCESS goes to the callback's onError.
 */
public enum ReturnStatus {
	SUCCESS,
	CONNECT_ERROR, //服务器链接异常
	JSON_PARSE_ERROR, //json解析异常
	NETWORK_NOTAVAILABLE, //网络未联接
	// 返回值
	RETURN_NO_DATA, //数据为空
	RETURN_DATA_NULL_OR_BLANK, //返回值为空或者empty
	FILENOTFOUND, //没有找到该文件

	// END 返回值


	// 错误码
	SERVICE_ERROE_404,
	REQUEST_TIME_OUT_408,
	REQUEST_ERROR_OTHER, //其他请求错误
	DATA_ERROR,
	SERVICE_ERROE_500,
	// END 错误码
}
