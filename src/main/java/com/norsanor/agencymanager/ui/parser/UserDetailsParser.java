/*
 * Parses a member details reply into a UserDetails. It copies retValue and retMessage, and fills a
 * UserDetailsData with role and application fields from the data object.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserDetails;
import com.norsanor.agencymanager.ui.bean.UserDetailsData;

public class UserDetailsParser extends BaseParser {

	@Override
	public BaseResponse parse(String initContent) {
		UserDetails m = new UserDetails();
		Log.e("返回的数据", initContent);
		JSONObject object = JSONObject.parseObject(initContent);
		if (object != null) {
			m.retMessage = object.getString("retMessage");
			m.retValue = object.getIntValue("retValue");
			JSONObject data = object.getJSONObject("data");
			UserDetailsData d = new UserDetailsData();
			if (data != null) {
				d.mid = data.getString("mid");
				d.roleId = data.getString("roleId");
				d.roleCode = data.getString("roleCode");
				d.applyTime = data.getString("applyTime");
				d.appRemark = data.getString("appRemark");
				d.approve = data.getString("approve");
				d.appTime = data.getString("appTime");
				d.appUid = data.getString("appUid");
				// m.data is assigned only when data exists. Otherwise only the return code and
				// message are available to callers.
				m.data = d;
			}
		}
		return m;
	}

}
