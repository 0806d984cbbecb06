/*
 * Shared app-wide values: error code, asset file names, intent keys, page size, a result code and
 * server base addresses.
 */
package com.norsanor.agencymanager.framwork;

/**
 * @Description: 常量池
 */
public class Constants {

	/**
	 * Matched against a response's retValue to detect success.
	 */
	public static final int ERROR_CODE_OK = 0;

	public static final String APP_CONFIG_FILE_NAME = "AppConfig.json";

	public static final String FROM_PAGE = "fromPage";

	public static final String APP_CITY_FILE_NAME = "CityJson.json";

	public static final String ABOUT = "about";

	/**
	 * Unlike the final constants, this field and BaseAddress can be reassigned at runtime, and
	 * later readers see the new value.
	 */
	public static String UPLOAD_HEAD_URL = "http://image.server.example:13080/";

    public static final int DEFLAUT_PAGESIZE = 10;

	public static final String LOGOUT = "logout";

	public static final int RESULT_CODE = 100;

	public static String BaseAddress = "http://api.server.example:11080/server/fqapi/";
	public static String BaseAddress_OPT = "user.jsp?method=listXueshengZhengmingLeixing";
}
