/*
 * Reads the JSON reply to an approve call into a UserApprove. It copies the return code and
 * message, and builds a UserApproveData from the data object.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserApprove;
import com.norsanor.agencymanager.ui.bean.UserApproveData;

public class UserApproveParser extends BaseParser {

	@Override
	public BaseResponse parse(String initContent) {
		UserApprove m = new UserApprove();
		JSONObject object = JSONObject.parseObject(initContent);
		if (object !=null) {
			m.retMessage = object.getString("retMessage");
			m.retValue = object.getIntValue("retValue");
			JSONObject data = object.getJSONObject("data");
			UserApproveData d = new UserApproveData();
			// Only a present data object gives m.data a value. Otherwise it stays unassigned while
			// retValue and retMessage are still filled.
			if (data != null) {
				d.mid = data.getString("mid");
				d.idno = data.getString("idno");
				d.idpic1 = data.getString("idpic1");
				d.idpic2 = data.getString("idpic2");
				d.name = data.getString("name");
				d.tel = data.getString("tel");
				d.mobile = data.getString("mobile");
				d.address = data.getString("address");
				d.auth = data.getString("auth");
				
				m.data = d;
			}
		}
		return m;
	}

}
