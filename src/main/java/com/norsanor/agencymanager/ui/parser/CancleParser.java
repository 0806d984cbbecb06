/*
 * Reads only the status code and message of a cancel reply into a CancleModel; when parsing yields
 * null, the model keeps its field defaults.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.CancleModel;

public class CancleParser extends BaseParser {

	@Override
	public BaseResponse parse(String body) {
		CancleModel model = new CancleModel();
		JSONObject job;

		job = JSONObject.parseObject(body);
		if (job != null) {
			model.retMessage = job.getString("retMessage");
			model.retValue = job.getIntValue("retValue");
		}
		return model;
	}

}
