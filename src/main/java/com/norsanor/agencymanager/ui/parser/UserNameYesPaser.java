/*
 * Parses a real-name verification response into a UserNameYes bean. The identity fields of "data"
 * are copied as strings into a UserNameYesData. The nested "authFiles" object, when present, fills
 * the ten slots t0 to t9 of an AuthPicModel, which is then attached to that data. Numbered
 * error-level log lines mark progress between the steps.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.AuthPicModel;
import com.norsanor.agencymanager.ui.bean.UserNameYes;
import com.norsanor.agencymanager.ui.bean.UserNameYesData;

public class UserNameYesPaser extends BaseParser {
    /**
     * Returns a new UserNameYes; its data is set only when the response has a data object.
     */
    @Override
    public BaseResponse parse(String json) {
        // Logs a fixed marker, not the response text, on every call.
        Log.e("aaaa","response received");

        UserNameYes bean = new UserNameYes();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            bean.retMessage = jo.getString("retMessage");
            bean.retValue = jo.getIntValue("retValue");
            JSONObject data = jo.getJSONObject("data");
            UserNameYesData userNameYesData = new UserNameYesData();
            if (data != null){

                userNameYesData.mid = data.getString("mid");
                // Each numbered log call follows one field read, so the last number printed in
                // logcat shows how far parsing got before any exception.
                Log.e("aaaaa","=================1");
                userNameYesData.name = data.getString("name");
                Log.e("aaaaa","=================2");
                userNameYesData.idpic1 = data.getString("idpic1");
                Log.e("aaaaa","=================3");
                userNameYesData.idpic2 = data.getString("idpic2");
                Log.e("aaaaa","=================4");
                userNameYesData.idno = data.getString("idno");
                Log.e("aaaaa","=================5");
                userNameYesData.tel = data.getString("tel");
                Log.e("aaaaa","=================6");
                userNameYesData.mobile = data.getString("mobile");
                Log.e("aaaaa","=================7");
                userNameYesData.address = data.getString("address");
                Log.e("aaaaa","=================8");
                userNameYesData.auth = data.getString("auth");
                Log.e("aaaaa","=================9");
                // The AuthPicModel is created whether or not authFiles exists, so
                // userNameYesData.authFiles is never null once data exists. With no authFiles, its
                // t0 to t9 stay at their defaults.
                AuthPicModel authPicModel = new AuthPicModel();
                JSONObject authPicjo = data.getJSONObject("authFiles");
                Log.e("aaaaa","=================11");
                if (authPicjo != null){

                    // Slots are read by the exact keys t0 through t9; a missing key leaves that
                    // slot null.
                    authPicModel.t0 = authPicjo.getString("t0");
                    authPicModel.t1 = authPicjo.getString("t1");
                    authPicModel.t2 = authPicjo.getString("t2");
                    authPicModel.t3 = authPicjo.getString("t3");
                    authPicModel.t4 = authPicjo.getString("t4");
                    authPicModel.t5 = authPicjo.getString("t5");
                    authPicModel.t6 = authPicjo.getString("t6");
                    authPicModel.t7 = authPicjo.getString("t7");
                    authPicModel.t8 = authPicjo.getString("t8");
                    authPicModel.t9 = authPicjo.getString("t9");

                }
                Log.e("aaaaa","=================12");
                userNameYesData.authFiles = authPicModel;
                Log.e("aaaaa","=================13");
                // noAuthReason is read after authFiles and copied as a string, or null when
                // absent.
                userNameYesData.noAuthReason = data.getString("noAuthReason");
                Log.e("aaaaa","=================14");
                bean.data = userNameYesData;
            }
        }

        return bean;
    }
}
