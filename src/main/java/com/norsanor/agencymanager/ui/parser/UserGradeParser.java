/*
 * Reads only the status code and message from a grade response into a UserGrade bean and ignores
 * any other content.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserGrade;

public class UserGradeParser extends BaseParser{

    @Override
    public BaseResponse parse(String json) {
        // Logs the raw response at error level on every call.
        Log.e("返回的数据",json);
        UserGrade bean = new UserGrade();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            bean.retMessage = jo.getString("retMessage");
            // An absent retValue becomes 0.
            bean.retValue = jo.getIntValue("retValue");
        }
        return bean;
    }
}
