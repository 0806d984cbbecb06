/*
 * Holds one lazily created shared instance; the private constructor leaves getInstance as the only
 * way in.
 */
package com.norsanor.agencymanager.volley.api;

/*
 * 发起请求类，单例模式
 */
public class RequestMaker {
	private static RequestMaker requestMaker = null;

	public static RequestMaker getInstance() {
		if (requestMaker == null) {
			requestMaker = new RequestMaker();
		}
		return requestMaker;
	}

	private RequestMaker() {

	}
}
