/*
 * Reads only the status message and status code of a server reply into a YZMResponse, with no
 * payload.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.YZMResponse;

public class YZMParser extends BaseParser {
    @Override
    public BaseResponse parse(String response) {
        YZMResponse oe = new YZMResponse();
        JSONObject jso = JSONObject.parseObject(response);
        if (jso != null) {
            oe.retMessage = jso.getString("retMessage");
            // A missing "retValue" reads as 0 through getIntValue.
            oe.retValue = jso.getIntValue("retValue");
        }
        return oe;
    }
}
