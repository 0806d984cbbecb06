/*
 * Converts a balance-summary response into a UserMoneyMessage bean. It copies the status code, the
 * message and the flat balance fields of "data" into a UserMoneyMessageData as strings.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserMoneyMessage;
import com.norsanor.agencymanager.ui.bean.UserMoneyMessageData;

public class UserMoneyMessageParser extends BaseParser{

    /**
     * bean.data is set only when a data object is present; otherwise the caller gets just the
     * status fields.
     */
    @Override
    public BaseResponse parse(String json) {
        // Logs every raw response at error level under the tag "parser".
        Log.e("parser",json);
        UserMoneyMessage bean = new UserMoneyMessage();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            bean.retMessage = jo.getString("retMessage");
            // A missing retValue reads as 0.
            bean.retValue = jo.getIntValue("retValue");
            JSONObject data = jo.getJSONObject("data");
            UserMoneyMessageData userMoneyMessageData = new UserMoneyMessageData();
            if (data != null){
                userMoneyMessageData.mid = data.getString("mid");
                // Amounts are kept as text: a numeric 0 becomes "0" and an absent key becomes
                // null.
                userMoneyMessageData.blance = data.getString("blance");
                userMoneyMessageData.frozen_blance = data.getString("frozen_blance");
                userMoneyMessageData.bondTime = data.getString("bondTime");
                userMoneyMessageData.bond_blance = data.getString("bond_blance");
                userMoneyMessageData.bonus_blance = data.getString("bonus_blance");
                userMoneyMessageData.profit_blance = data.getString("profit_blance");
                userMoneyMessageData.bounsType = data.getString("bounsType");

                bean.data = userMoneyMessageData;
            }
        }
        return bean;
    }
}
