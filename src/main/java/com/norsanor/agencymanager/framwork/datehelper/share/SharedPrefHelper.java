/*
 * Reads and writes the app's saved values in one private SharedPreferences file, fetched from
 * SoftApplication.softApplication on every call. Nothing is cached in this class, and each setter
 * commits synchronously before returning. User data, the store profile, location, amounts and
 * first-run flags are kept as strings, ints, longs or booleans, and each getter returns a fixed
 * default when its key is missing. getInstance1 hands out one shared instance for the instance
 * methods, while the push-extras pair and setRegistrationID are static. clear removes every key,
 * which returns all getters to their defaults.
 */
package com.norsanor.agencymanager.framwork.datehelper.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.framwork.utils.GsonUtil;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.JPushModel;

/**
 * 本地保存的用户信息 (mid, token, 手机号, 昵称, 角色, 余额...), 店铺信息, 定位和各种设置.
 */
public class SharedPrefHelper {
    /**
     * Every key below lives in this one file; renaming it would leave values saved earlier unread.
     */
    private static final String SP_FILE_NAME = "AGENCY_SHAREDPREFERENCES";
    /**
     * Created on the first getInstance1 call; it holds no state of its own, since every read goes
     * straight to the file.
     */
    private static SharedPrefHelper sharedPrefHelper;

    /**
     * Declared synchronized, so threads calling at the same moment still get the same instance.
     */
    public static synchronized SharedPrefHelper getInstance1() {
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    /**
     * The static SoftApplication.softApplication must already be set when any accessor runs; if it
     * is null, the call throws NullPointerException.
     */
    private static SharedPreferences prefs() {
        return SoftApplication.softApplication.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key, including the token, store data and first-run flags. Afterwards each
     * getter returns its default.
     */
    public void clear() {
        prefs().edit().clear().commit();
    }

    /**
     * 保存推送的附加信息 (JSON), 点开通知时由 getPushExtras 读回
     */
    public static void setPushExtras(String extras) {
        // commit finishes writing before it returns, so a getPushExtras call right after sees the
        // new value.
        prefs().edit().putString("push_extras", extras).commit();
    }

    /**
     * 读回保存的推送: pushtype 为 order, bills 或 message 时 t 为对应的 pushinfo, 否则为 null; 没有保存过时返回 null
     */
    public static JPushModel getPushExtras() {
        // A missing key gives an empty string, which the check below turns into a null result.
        String extras = prefs().getString("push_extras", "");
        if (StringUtil.isNullOrEmpty(extras)) {
            return null;
        }
        // Parsed with fastjson, so a stored string that is not valid JSON makes this call throw.
        JSONObject jo = JSONObject.parseObject(extras);
        JPushModel model = new JPushModel();
        model.pushtype = jo.getString("pushtype");
        // For example, pushtype "bills" selects JPushInfoBlanceModel. Any other value, or no
        // pushtype at all, gives null, so t stays unset while pushtype is still returned.
        Class<?> type = "order".equals(model.pushtype) ? JPushModel.JPushInfoOrderModel.class
                : "bills".equals(model.pushtype) ? JPushModel.JPushInfoBlanceModel.class
                : "message".equals(model.pushtype) ? JPushModel.JPushMessage.class : null;
        // pushinfo is converted only when the type is known and the object is present. It is
        // turned back into text so that GsonUtil can build the typed model.
        if (type != null && jo.getJSONObject("pushinfo") != null) {
            model.t = GsonUtil.fromJson(jo.getJSONObject("pushinfo").toJSONString(), type);
        }
        // The model is returned even when t was not filled, so callers must check t as well as the
        // null return.
        return model;
    }

    /**
     * Static like the push-extras pair, so it can be called without getInstance1.
     */
    public static void setRegistrationID(String value) {
        prefs().edit().putString("registration_id", value).commit();
    }

    public void setUserId(String value) {
        prefs().edit().putString("user_id", value).commit();
    }

    /**
     * Each getter repeats its setter's key literal; changing one without the other makes the
     * getter fall back to its default. Here the default is an empty string when nothing was saved
     * or after clear.
     */
    public String getUserId() {
        return prefs().getString("user_id", "");
    }

    public void setUserToken1(String value) {
        prefs().edit().putString("user_token", value).commit();
    }

    public String getUserToken1() {
        return prefs().getString("user_token", "");
    }

    public void setPhoneNumber(String value) {
        prefs().edit().putString("phone_number", value).commit();
    }

    public String getPhoneNumber() {
        return prefs().getString("phone_number", "");
    }

    public void setUserNickName(String value) {
        prefs().edit().putString("user_nickname", value).commit();
    }

    public String getUserNickName() {
        return prefs().getString("user_nickname", "");
    }

    public void setUserMemberCode(String value) {
        prefs().edit().putString("user_member_code", value).commit();
    }

    public void setUserHead(String value) {
        prefs().edit().putString("user_head", value).commit();
    }

    public String getUserHead() {
        return prefs().getString("user_head", "");
    }

    public void setAuth(String value) {
        prefs().edit().putString("auth", value).commit();
    }

    public String getAuth() {
        return prefs().getString("auth", "");
    }

    public void setRoleid(String value) {
        prefs().edit().putString("roleid", value).commit();
    }

    public String getRoleid() {
        return prefs().getString("roleid", "");
    }

    public void setFirstNameYes(String value) {
        prefs().edit().putString("first_name_yes", value).commit();
    }

    /**
     * Defaults to the text "0", not an empty string, when the flag was never saved.
     */
    public String getFirstNameYes() {
        return prefs().getString("first_name_yes", "0");
    }

    public void setMoney(String value) {
        prefs().edit().putString("money", value).commit();
    }

    /**
     * Amounts are kept as text with "0.00" as the default; nothing here checks that a saved value
     * is a number.
     */
    public String getMoney() {
        return prefs().getString("money", "0.00");
    }

    public void setBonus(String value) {
        prefs().edit().putString("bonus", value).commit();
    }

    public String getBonus() {
        return prefs().getString("bonus", "0.00");
    }

    public void setFenRun(String value) {
        prefs().edit().putString("fenrun", value).commit();
    }

    public String getFenRun() {
        return prefs().getString("fenrun", "0.00");
    }

    public void setBankNums(String value) {
        prefs().edit().putString("bank_nums", value).commit();
    }

    /**
     * Kept as text, with "0" as the default.
     */
    public String getBankNums() {
        return prefs().getString("bank_nums", "0");
    }

    public void setLocationAddress(String value) {
        prefs().edit().putString("location_address", value).commit();
    }

    public String getLocationAddress() {
        return prefs().getString("location_address", "");
    }

    public void setLocationLat(String value) {
        prefs().edit().putString("location_lat", value).commit();
    }

    /**
     * Latitude and longitude are stored as strings, so a caller must parse them and handle the
     * empty default.
     */
    public String getLocationLat() {
        return prefs().getString("location_lat", "");
    }

    public void setLocationLon(String value) {
        prefs().edit().putString("location_lon", value).commit();
    }

    public String getLocationLon() {
        return prefs().getString("location_lon", "");
    }

    public void setStoreId(String value) {
        prefs().edit().putString("store_id", value).commit();
    }

    public String getStoreId() {
        return prefs().getString("store_id", "");
    }

    public void setStoreName(String value) {
        prefs().edit().putString("store_name", value).commit();
    }

    public String getStoreName() {
        return prefs().getString("store_name", "");
    }

    public void setStoreLogo(String value) {
        prefs().edit().putString("store_logo", value).commit();
    }

    public String getStoreLogo() {
        return prefs().getString("store_logo", "");
    }

    public void setStoreAddress(String value) {
        prefs().edit().putString("store_address", value).commit();
    }

    public String getStoreAddress() {
        return prefs().getString("store_address", "");
    }

    public void setStoreTel(String value) {
        prefs().edit().putString("store_tel", value).commit();
    }

    public String getStoreTel() {
        return prefs().getString("store_tel", "");
    }

    public void setStoreTime(String value) {
        prefs().edit().putString("store_time", value).commit();
    }

    public String getStoreTime() {
        return prefs().getString("store_time", "");
    }

    public void setStoreSendMoney(String value) {
        prefs().edit().putString("store_send_money", value).commit();
    }

    public String getStoreSendMoney() {
        return prefs().getString("store_send_money", "");
    }

    public void setStoreStartPrice(String value) {
        prefs().edit().putString("store_start_price", value).commit();
    }

    public String getStoreStartPrice() {
        return prefs().getString("store_start_price", "");
    }

    public void setStoreState(String value) {
        prefs().edit().putString("store_state", value).commit();
    }

    public String getStoreState() {
        return prefs().getString("store_state", "");
    }

    public void setStoreStatus(String value) {
        prefs().edit().putString("store_status", value).commit();
    }

    public String getStoreStatus() {
        return prefs().getString("store_status", "");
    }

    public void setImageA(long value) {
        prefs().edit().putLong("image_a", value).commit();
    }

    /**
     * first_into and the other first-run flags are ints that default to 0 when the key is missing,
     * so 0 also means never saved.
     */
    public void setFirstInto(int value) {
        prefs().edit().putInt("first_into", value).commit();
    }

    public int getFirstInto() {
        return prefs().getInt("first_into", 0);
    }

    public void setFirstGoLoading(int value) {
        prefs().edit().putInt("first_go_loading", value).commit();
    }

    public int getFirstGoLoading() {
        return prefs().getInt("first_go_loading", 0);
    }

    public void setDownLoadApp(int value) {
        prefs().edit().putInt("down_load_app", value).commit();
    }

    public void setFirstFJInto(int value) {
        prefs().edit().putInt("first_fj_into", value).commit();
    }

    public int getFirstFJInto() {
        return prefs().getInt("first_fj_into", 0);
    }

    public void setFirstGetTuisong(int value) {
        prefs().edit().putInt("first_get_tuisong", value).commit();
    }

    public int getFirstGetTuisong() {
        return prefs().getInt("first_get_tuisong", 0);
    }

    public void setFirstIntoSubmit(int value) {
        prefs().edit().putInt("first_into_submit", value).commit();
    }

    public void setPXNum(int value) {
        prefs().edit().putInt("px_num", value).commit();
    }

    /**
     * Defaults to 0 when nothing was saved or after clear.
     */
    public int getPXNum() {
        return prefs().getInt("px_num", 0);
    }

    public void setSoftNum(int value) {
        prefs().edit().putInt("soft_num", value).commit();
    }

    public int getSoftNum() {
        return prefs().getInt("soft_num", 0);
    }

    public void setJPush(boolean value) {
        prefs().edit().putBoolean("jpush", value).commit();
    }

    public boolean getJPush() {
        // jpush and jpush_sound default to false, so both stay off until a setter stores true.
        return prefs().getBoolean("jpush", false);
    }

    public void setJPushSound(boolean value) {
        prefs().edit().putBoolean("jpush_sound", value).commit();
    }

    public boolean getJPushSound() {
        return prefs().getBoolean("jpush_sound", false);
    }

    public void setIsClick(boolean value) {
        prefs().edit().putBoolean("is_click", value).commit();
    }

    /**
     * Reads is_click and returns false when it was never set.
     */
    public boolean isClick() {
        return prefs().getBoolean("is_click", false);
    }
}
