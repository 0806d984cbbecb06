/*
 * Copies the account and balance fields of the response's "data" object into a UserMargin bean.
 * Unlike UserParser, it reads the balance amounts (blance, bond_blance, bonus_blance,
 * frozen_blance, profit_blance) as flat string fields of data itself, not from a nested object.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserBlance;
import com.norsanor.agencymanager.ui.bean.UserMargin;
import com.norsanor.agencymanager.ui.bean.UserMarginData;

public class UserMarginParser extends BaseParser{

    /**
     * Returns a fresh UserMargin. When data is absent, only retMessage and retValue are filled and
     * bean.data stays at its default.
     */
    @Override
    public BaseResponse parse(String json) {
        UserMargin bean = new UserMargin();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            bean.retMessage = jo.getString("retMessage");
            // getIntValue turns a missing or null retValue into 0.
            bean.retValue = jo.getIntValue("retValue");
            JSONObject data = jo.getJSONObject("data");
            UserMarginData userMarginData = new UserMarginData();
            if (data != null){
                UserBlance userBlance = new UserBlance();
                userMarginData.id = data.getString("id");
                userMarginData.mobile = data.getString("mobile");
                userMarginData.nickname = data.getString("nickname");
                // The password and salt values are copied verbatim as strings, like every other
                // field here.
                userMarginData.password = data.getString("password");
                userMarginData.createTime = data.getString("createTime");
                userMarginData.salt = data.getString("salt");
                userMarginData.roleid = data.getString("roleid");
                userMarginData.signTime = data.getString("signTime");
                userMarginData.headPic = data.getString("headPic");
                userMarginData.memberCode = data.getString("memberCode");
                userMarginData.belongMid = data.getString("belongMid");
                userMarginData.status = data.getString("status");
                userMarginData.belongUid = data.getString("belongUid");
                userMarginData.payCode = data.getString("payCode");
                userMarginData.auth = data.getString("auth");
                userMarginData.mid = data.getString("mid");
                // Balances are taken as text, so a numeric 100.5 from the server is stored as
                // "100.5"; a missing key leaves the field null.
                userMarginData.blance = data.getString("blance");
                userMarginData.bond_blance = data.getString("bond_blance");
                userMarginData.bondTime = data.getString("bondTime");
                userMarginData.bonus_blance = data.getString("bonus_blance");
                userMarginData.frozen_blance = data.getString("frozen_blance");
                userMarginData.profit_blance = data.getString("profit_blance");
                bean.data = userMarginData;
            }
        }
        return bean;
    }
}
