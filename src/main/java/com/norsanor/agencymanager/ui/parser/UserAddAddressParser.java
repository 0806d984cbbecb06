/*
 * Turns the JSON reply to an add-address call into a UserAddAddress holding the reply's retMessage
 * and retValue. When a nested data object is present, each of its fields is copied as a string
 * into a UserAddAddressData.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserAddAddress;
import com.norsanor.agencymanager.ui.bean.UserAddAddressData;

public class UserAddAddressParser extends BaseParser {

	@Override
	public BaseResponse parse(String initContent) {
		Log.e("返回地址数据", "received");
		UserAddAddress m = new UserAddAddress();
		// If the text is not valid JSON, fastjson throws here. A null result leaves m with its
		// defaults.
		JSONObject object = JSONObject.parseObject(initContent);
		if (object != null) {
			m.retMessage = object.getString("retMessage");
			// getIntValue gives 0 when retValue is absent, so such a reply reads as code 0.
			m.retValue = object.getIntValue("retValue");
			JSONObject myobject = object.getJSONObject("data");
			UserAddAddressData d = new UserAddAddressData();
			// m.data is assigned only inside this branch. With no data object, the d built above
			// is dropped and m.data stays unassigned.
			if (myobject!=null) {
				d.def = myobject.getString("def");
				d.locaddress = myobject.getString("locaddress");
				d.address = myobject.getString("address");
				d.latitude = myobject.getString("latitude");
				d.lontitude = myobject.getString("lontitude");
				d.mobile = myobject.getString("mobile");
				d.tel = myobject.getString("tel");
				d.name = myobject.getString("name");
				d.mid = myobject.getString("mid");
				d.id = myobject.getString("id");
				d.createTime = myobject.getString("createTime");
				d.updateTime = myobject.getString("updateTime");
				d.gender = myobject.getString("gender");
				m.data = d;
			}
		}
		return m;
	}
}
