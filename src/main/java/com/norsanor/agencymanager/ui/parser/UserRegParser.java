/*
 * Parses a registration response into the same UserInfo and UserDataInfo beans used for user
 * profiles, filling only the basic account fields and the token.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserDataInfo;
import com.norsanor.agencymanager.ui.bean.UserInfo;

public class UserRegParser extends BaseParser{
    /**
     * Returns a new UserInfo. Fields not read here, such as the balance, stay at their defaults,
     * and bean.data is set only when data exists.
     */
    @Override
    public BaseResponse parse(String json) {
        UserInfo bean = new UserInfo();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            bean.retMessage = jo.getString("retMessage");
            // A missing retValue becomes 0.
            bean.retValue = jo.getIntValue("retValue");
            JSONObject data = jo.getJSONObject("data");
            UserDataInfo uData = new UserDataInfo();
            if (data != null){
                uData.id = data.getString("id");
                uData.mobile = data.getString("mobile");
                uData.nickname = data.getString("nickname");
                uData.createTime = data.getString("createTime");
                uData.roleid = data.getString("roleid");
                uData.signTime = data.getString("signTime");
                uData.headPic = data.getString("headPic");
                uData.memberCode = data.getString("memberCode");
                // token is copied as text, or null when absent.
                uData.token = data.getString("token");

                bean.data = uData;
            }

        }

        return bean;
    }
}
