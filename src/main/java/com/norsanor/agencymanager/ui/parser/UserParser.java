/*
 * Builds a UserInfo bean from a user-profile response. Profile fields of "data" go into a
 * UserDataInfo. The nested "blance" object, when present, is copied into a UserBlance attached as
 * uData.blance; a missing balance object leaves uData.blance explicitly null.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserBlance;
import com.norsanor.agencymanager.ui.bean.UserDataInfo;
import com.norsanor.agencymanager.ui.bean.UserInfo;

public class UserParser extends BaseParser {

    /**
     * Returns a new UserInfo on each call; bean.data stays unset when data is absent.
     */
    @Override
    public BaseResponse parse(String json) {
        UserInfo bean = new UserInfo();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null) {
            bean.retMessage = jo.getString("retMessage");
            // An absent retValue reads as 0.
            bean.retValue = jo.getIntValue("retValue");
            JSONObject data = jo.getJSONObject("data");
            // The nested balance node is fetched only through a non-null data object.
            JSONObject blance = data != null ? data.getJSONObject("blance") : null;
            UserDataInfo uData = new UserDataInfo();
            if (data != null) {
                // ub is created before the null check but attached only when the balance object
                // exists.
                UserBlance ub = new UserBlance();
                uData.id = data.getString("id");
                uData.mobile = data.getString("mobile");
                uData.nickname = data.getString("nickname");
                uData.createTime = data.getString("createTime");
                uData.roleid = data.getString("roleid");
                uData.signTime = data.getString("signTime");
                uData.headPic = data.getString("headPic");
                uData.memberCode = data.getString("memberCode");
                uData.belongMid = data.getString("belongMid");
                uData.belongUid = data.getString("belongUid");
                uData.bounsType = data.getString("bounsType");
                uData.headThumbs = data.getString("headThumbs");
                uData.status = data.getString("status");
                // token is copied as plain text, like the other fields.
                uData.token = data.getString("token");
                uData.auth = data.getString("auth");
                if (blance != null) {
                    ub.mid = blance.getString("mid");
                    ub.blance = blance.getString("blance");
                    ub.bond_blance = blance.getString("bond_blance");
                    // bondTime is read from the balance object, not from data, alongside the
                    // amounts.
                    ub.bondTime = blance.getString("bondTime");
                    ub.bonus_blance = blance.getString("bonus_blance");
                    ub.frozen_blance = blance.getString("frozen_blance");
                    ub.profit_blance = blance.getString("profit_blance");

                    uData.blance = ub;
                } else {
                    uData.blance = null;
                }

                bean.data = uData;
            }
        }

        return bean;
    }
}
