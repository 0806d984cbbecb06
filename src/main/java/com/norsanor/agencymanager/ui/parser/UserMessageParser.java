/*
 * Extracts the status code and message of a message response into a UserMessage bean. The "data"
 * node is looked up, but none of its content reaches the returned bean.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserDataInfo;
import com.norsanor.agencymanager.ui.bean.UserMessage;

public class UserMessageParser extends BaseParser {

    /**
     * Creates a new UserMessage on each call and returns it, even when the text parses to null.
     */
    @Override
    public BaseResponse parse(String json) {
        UserMessage bean = new UserMessage();
        // Logs the raw response at error level before parsing.
        Log.e("返回的数据",json);
        JSONObject jo = JSONObject.parseObject(json);

        if (jo != null) {
            bean.retMessage = jo.getString("retMessage");
            bean.retValue = jo.getIntValue("retValue");
            JSONObject data = jo.getJSONObject("data");
            UserDataInfo uData = new UserDataInfo();
        }

        return bean;
    }
}
