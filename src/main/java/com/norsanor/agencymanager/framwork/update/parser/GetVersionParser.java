/*
 * Turns a JSON reply string into a GetVersionResponse with fastjson, copying four keys into the
 * response's fields.
 */
package com.norsanor.agencymanager.framwork.update.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.framwork.update.bean.GetVersionResponse;

public class GetVersionParser extends BaseParser<GetVersionResponse> {
    @Override
    public GetVersionResponse parse(String jsonStr) {
        GetVersionResponse response = new GetVersionResponse();
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        // The reply's retCode key fills retValue, while the key named retValue supplies the
        // message text. getIntValue gives 0 when a key is absent, and getString gives null.
        response.retValue = jsonObject.getIntValue("retCode");
        response.retMessage = jsonObject.getString("retValue");
        response.path = jsonObject.getString("path");
        response.version = jsonObject.getIntValue("version");
        return response;
    }
}
