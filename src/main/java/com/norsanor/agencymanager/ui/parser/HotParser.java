/*
 * Turns a hot-search JSON reply into a HotSearchResponse by copying retMessage, retValue and the
 * string list under data.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.HotSearchResponse;

/**
 * Parses the hot search words, a plain string array under "data".
 */
public class HotParser extends BaseParser {

    @Override
    public BaseResponse parse(String json) {
        HotSearchResponse bean = new HotSearchResponse();
        // When parsing yields null, the bean is returned with its fields untouched instead of
        // failing.
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null) {
            bean.retMessage = jo.getString("retMessage");
            // getIntValue gives 0 when retValue is absent.
            bean.retValue = jo.getIntValue("retValue");
            JSONArray data = jo.getJSONArray("data");
            // Without a data array, bean.data keeps the value HotSearchResponse starts with.
            if (data != null) {
                bean.data = data.toJavaList(String.class);
            }
        }
        return bean;
    }
}
