/*
 * Turns a cancel-order reply into a CancelOrder that holds the status code, the message and a
 * CancelOrderData with the nested object's id, and writes the raw body to the error log first.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.CancelOrder;
import com.norsanor.agencymanager.ui.bean.CancelOrderData;

public class CancleOrderParser extends BaseParser {

	@Override
	public BaseResponse parse(String body) {
		CancelOrder model = new CancelOrder();
		JSONObject job;
		Log.e("返回的数据", body);
		job = JSONObject.parseObject(body);
		if (job != null) {
			model.retValue = job.getIntValue("retValue");
			model.retMessage = job.getString("retMessage");
			// When "object" is absent, data still gets an empty CancelOrderData, so data is
			// non-null whenever the body parsed.
			JSONObject object = job.getJSONObject("object");
			CancelOrderData data = new CancelOrderData();
			if (object != null) {
				data.id = object.getString("id");
			}
			model.data = data;
		}
		return model;
	}

}
