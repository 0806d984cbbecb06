/*
 * Turns a recharge-record response into a UserRecharge bean. It copies the status code, the
 * message and each listed field of the "data" object into a UserRechargeData as strings.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserRecharge;
import com.norsanor.agencymanager.ui.bean.UserRechargeData;

public class UserRechargeParser extends BaseParser{

    /**
     * Creates a new UserRecharge on each call; when data is absent, only the status fields are
     * set.
     */
    @Override
    public BaseResponse parse(String json) {
        UserRecharge bean = new UserRecharge();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            bean.retMessage = jo.getString("retMessage");
            // getIntValue maps a missing retValue to 0.
            bean.retValue = jo.getIntValue("retValue");
            JSONObject data = jo.getJSONObject("data");
            UserRechargeData userRechargeData = new UserRechargeData();
            if (data != null){

                // Fields are read by exact key name; any key the server omits stays null in the
                // bean.
                userRechargeData.createTime = data.getString("createTime");
                userRechargeData.completeTime = data.getString("completeTime");
                userRechargeData.sourceid = data.getString("sourceid");
                userRechargeData.status = data.getString("status");
                userRechargeData.appStatus = data.getString("appStatus");
                userRechargeData.remark = data.getString("remark");
                userRechargeData.adminRemark = data.getString("adminRemark");
                // money is read with getString, so a numeric 50 from the server is stored as "50";
                // an absent key leaves null.
                userRechargeData.money = data.getString("money");
                userRechargeData.mid = data.getString("mid");
                userRechargeData.type = data.getString("type");
                userRechargeData.source = data.getString("source");
                userRechargeData.terminal = data.getString("terminal");
                userRechargeData.mmdid = data.getString("mmdid");
                userRechargeData.id = data.getString("id");
                userRechargeData.deviceid = data.getString("deviceid");
                userRechargeData.charge = data.getString("charge");
                // pingid and charge, like every field here, are kept verbatim as strings.
                userRechargeData.pingid = data.getString("pingid");

                bean.data = userRechargeData;
            }
        }
        return bean;
    }
}
