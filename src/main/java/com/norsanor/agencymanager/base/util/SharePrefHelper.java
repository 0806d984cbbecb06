/*
 * Singleton over one private SharedPreferences file holding login, user, shop, location, push and
 * UI-flag values, each as a getter and setter pair on a fixed key. Every setter writes with
 * commit, which saves synchronously and ignores the returned success flag. Getters return a fixed
 * default when the key is absent, mostly "", 0 or false, with some exceptions noted below. The
 * push-order methods are static but use the same preferences field.
 */
package com.norsanor.agencymanager.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.bean.JPushModel;

public class SharePrefHelper {
	private static final String SP_FILE_NAME = "FENQIFU_SHAREDPREFERENCES";
	/**
	 * Static but only assigned in the private constructor, so the static push-order methods fail
	 * with NullPointerException unless getInstance has run first.
	 */
	private static SharedPreferences sharedPreferences;
	private static SharePrefHelper sharePrefHelper;

	public static synchronized SharePrefHelper getInstance() {
		if (sharePrefHelper == null) {
			sharePrefHelper = new SharePrefHelper();
		}

		return sharePrefHelper;
	}

	private SharePrefHelper() {
		sharedPreferences = SoftApplication.softApplication
				.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	public void setFirstGoLoading(int value) {
		sharedPreferences.edit().putInt("first_go_loading", value).commit();
	}

	public int getFirstGoLoading() {
		return sharedPreferences.getInt("first_go_loading", 0);
	}

	public void setFirstStartInto(int value) {
		sharedPreferences.edit().putInt("first_into", value).commit();
	}

	public int getFirstStartInto() {
		return sharedPreferences.getInt("first_into", 0);
	}

	public void setJPushSound(boolean value) {
		sharedPreferences.edit().putBoolean("user_sound", value).commit();
	}

	public boolean getJPushSound() {
		return sharedPreferences.getBoolean("user_sound", false);
	}

	public void setDownLoadApp(int value) {
		sharedPreferences.edit().putInt("down_load_app", value).commit();
	}
	
	public void clear(){
		// Removes every key in the file, including token, user id and flags, not just session
		// data.
		sharedPreferences.edit().clear().commit();
	}

	/**
	 * 获取保存的推送订单信息
	 */
	public static JPushModel getPushOrderInfo() {
		// An absent key yields "", which the check below turns into a null return instead of an
		// empty model.
		String orderInfo = sharedPreferences.getString("orderInfo", "");
		if (!StringUtil.isNullOrEmpty(orderInfo)) {
			return getEntityByJsonObject(orderInfo);
		}
		return null;
	}

	public static JPushModel getEntityByJsonObject(String orderInfo) {
		JPushModel result = new JPushModel();
		// Keys missing from the JSON leave the matching model fields null.
		JSONObject json = JSONObject.parseObject(orderInfo);
		if (json != null) {
			result.orderid = json.getString("orderid");
			result.type = json.getString("type");
			result.voiceid = json.getString("voiceid");
			result.ordertype = json.getString("ordertype");
		}
		return result;
	}

	/**
	 * 保存推送订单信息
	 */
	public static void setPushOrderInfo(String orderInfo) {
		sharedPreferences.edit().putString("orderInfo", orderInfo).commit();
	}

	public int getDownLoadApp() {
		return sharedPreferences.getInt("down_load_app", 0);
	}

	public void setPayPwd(int value) {
		sharedPreferences.edit().putInt("pay_id", value).commit();
	}

	public int getPayPwd() {
		return sharedPreferences.getInt("pay_id", 0);
	}

	public void setFirstGetTuisong(int value) {
		sharedPreferences.edit().putInt("first_get_tuisong", value).commit();
	}

	public int getFirstGetTuisong() {
		return sharedPreferences.getInt("first_get_tuisong", 0);
	}

	public void setAddrPhone(String value) {
		sharedPreferences.edit().putString("addr_phone", value).commit();
	}

	public String getAddrPhone() {
		return sharedPreferences.getString("addr_phone", "");
	}

	public void setChoiceSex(int value) {
		sharedPreferences.edit().putInt("addr_sex", value).commit();
	}

	public int getChoiceSex() {
		// Defaults to 2 rather than 0 when no choice was saved.
		return sharedPreferences.getInt("addr_sex", 2);
	}

	public void setAddrName(String value) {
		sharedPreferences.edit().putString("addr_name", value).commit();
	}

	public String getAddrName() {
		return sharedPreferences.getString("addr_name", "");
	}

	public void setUserId(String value) {
		sharedPreferences.edit().putString("user_id", value).commit();
	}

	public String getUserId() {
		return sharedPreferences.getString("user_id", "");
	}

	public void setRegistrationID(String value) {
		sharedPreferences.edit().putString("registrationId", value).commit();
	}

	public String getRegistrationID() {
		return sharedPreferences.getString("registrationId", "");
	}

	public void setUserToken(String value) {
		// Stored under "Token1"; readers must use the same key.
		sharedPreferences.edit().putString("Token1", value).commit();
	}

	public String getUserToken() {
		return sharedPreferences.getString("Token1", "");
	}

	public void setRoleid(String value) {
		sharedPreferences.edit().putString("Roleid", value).commit();
	}

	public String getRoleid() {
		return sharedPreferences.getString("Roleid", "");
	}

	public void setShopId(String value) {
		sharedPreferences.edit().putString("ShopId", value).commit();
	}

	public String getShopId() {
		return sharedPreferences.getString("ShopId", "");
	}

	public String getNickName() {
		return sharedPreferences.getString("NickName", "");
	}

	public void setNickName(String value) {
		sharedPreferences.edit().putString("NickName", value).commit();
	}

	public String getMobile() {
		return sharedPreferences.getString("mobile", "");
	}

	public void setMobile(String value) {
		sharedPreferences.edit().putString("mobile", value).commit();
	}

	public String getLocation() {
		return sharedPreferences.getString("location", "");
	}

	public void setLocation(String value) {
		sharedPreferences.edit().putString("location", value).commit();
	}

	public String getLatitude() {
		return sharedPreferences.getString("latitude", "");
	}

	public void setLatitude(String value) {
		sharedPreferences.edit().putString("latitude", value).commit();
	}

	public String getLontitude() {
		return sharedPreferences.getString("lontitude", "");
	}

	public void setLontitude(String value) {
		sharedPreferences.edit().putString("lontitude", value).commit();
	}

	public boolean getLoginSuccess() {
		return sharedPreferences.getBoolean("loginsuccess", false);
	}

	public void setLoginSuccess(boolean value) {
		sharedPreferences.edit().putBoolean("loginsuccess", value).commit();
	}

	public String getHeadUrl() {
		return sharedPreferences.getString("headUrl", "");
	}

	public void setHeadUrl(String value) {
		sharedPreferences.edit().putString("headUrl", value).commit();
	}

	public String getSyShopId() {
		// Uses key "shopid", distinct from "ShopId" used by getShopId, since keys are
		// case-sensitive.
		return sharedPreferences.getString("shopid", "");
	}

	public void setSyShopId(String value) {
		sharedPreferences.edit().putString("shopid", value).commit();
	}

	/**
	 * isClick 弹出框是否已经被点击
	 */
	public void setIsClick(boolean ishow) {
		sharedPreferences.edit().putBoolean("isClick", ishow).commit();
	}

	public boolean isClick() {
		// Defaults to true when never set, as do getIsMes and getShowOnce.
		return sharedPreferences.getBoolean("isClick", true);
	}

	public void setIsMes(boolean ishow) {
		sharedPreferences.edit().putBoolean("isMes", ishow).commit();
	}

	public boolean getIsMes() {
		return sharedPreferences.getBoolean("isMes", true);
	}

	public String getStoreType() {
		return sharedPreferences.getString("type", "");
	}

	public void setStoreType(String client_id) {
		// Despite the parameter name, the value is kept under the key "type".
		sharedPreferences.edit().putString("type", client_id).commit();
	}

	public String getStoreQs() {
		return sharedPreferences.getString("qs", "");
	}

	public void setStoreQs(String ship_charge) {
		sharedPreferences.edit().putString("qs", ship_charge).commit();
	}

	public String getStorePs() {
		return sharedPreferences.getString("ps", "");
	}

	public void setStorePs(String shop_charge) {
		sharedPreferences.edit().putString("ps", shop_charge).commit();
	}

	public void setTC(String shop_charge) {
		sharedPreferences.edit().putString("tc", shop_charge).commit();
	}

	public String getTC() {
		return sharedPreferences.getString("tc", "");
	}

	public void setShowOnce(boolean ishow) {
		sharedPreferences.edit().putBoolean("once", ishow).commit();
	}

	public boolean getShowOnce() {
		return sharedPreferences.getBoolean("once", true);
	}
}
