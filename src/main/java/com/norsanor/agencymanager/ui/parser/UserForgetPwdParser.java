/*
 * Reads only retMessage and retValue from the JSON reply to a forgot-password call into a
 * UserForgerPwd.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserForgerPwd;

public class UserForgetPwdParser extends BaseParser {

	@Override
	public BaseResponse parse(String initContent) {
		UserForgerPwd m = new UserForgerPwd();
		JSONObject object = JSONObject.parseObject(initContent);
		if (object != null) {
			m.retMessage = object.getString("retMessage");
			// Any data in the reply is ignored; success is judged by callers from retValue alone.
			m.retValue = object.getIntValue("retValue");
		}
		return m;
	}

}
