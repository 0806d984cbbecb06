/*
 * Converts the JSON reply listing a member's addresses into a UserAddress. Each element of the
 * data array becomes one UserAddressData in a list. The list keeps the reply's order.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserAddress;
import com.norsanor.agencymanager.ui.bean.UserAddressData;

import java.util.ArrayList;
import java.util.List;

public class UserAddressParser extends BaseParser{

	@Override
	public BaseResponse parse(String initContent) {
		UserAddress m = new UserAddress();
		JSONObject object = JSONObject.parseObject(initContent);
		if (object != null) {
			m.retMessage = object.getString("retMessage");
			m.retValue = object.getIntValue("retValue");
			// Here data is an array, unlike the single object read by the add-address parser.
			JSONArray array = object.getJSONArray("data");
			List<UserAddressData> list = new ArrayList<UserAddressData>();
			// A missing array leaves m.data unassigned. An empty array yields an empty list, so
			// callers can tell the two cases apart.
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					// Each element is read as a JSON object. For example, a three-element array
					// gives three UserAddressData at indices 0 to 2.
					JSONObject data = array.getJSONObject(i);
					UserAddressData l = new UserAddressData();
					l.def = data.getString("def");
					l.locaddress = data.getString("locaddress");
					l.address = data.getString("address");
					l.latitude = data.getString("latitude");
					l.lontitude = data.getString("lontitude");
					l.mobile = data.getString("mobile");
					l.tel = data.getString("tel");
					l.name = data.getString("name");
					l.mid = data.getString("mid");
					l.id = data.getString("id");
					l.gender = data.getString("gender");
					// distance and distanceInfo are taken as sent; nothing here derives them from
					// latitude and lontitude.
					l.distance = data.getString("distance");
					l.distanceInfo = data.getString("distanceInfo");
					list.add(l);
				}
				m.data = list;
			}
		}
		return m;
	}

}
