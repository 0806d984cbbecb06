/*
 * Reads an image-upload reply with fastjson. It maps key zt to the return value and key message to
 * the return message. No other field is filled, so id stays 0.
 */
package com.norsanor.agencymanager.framwork.uploadimage;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.parser.BaseParser;

public class UpLoadingImageParser extends BaseParser<UpLoadingImageResponse> {

    @Override
    public UpLoadingImageResponse parse(String jsonStr) {
        UpLoadingImageResponse response = new UpLoadingImageResponse();
        JSONObject JsonObject = JSONObject.parseObject(jsonStr);
        response.retValue = JsonObject.getIntValue("zt");
        response.retMessage = JsonObject.getString("message");
        return response;
    }

}
