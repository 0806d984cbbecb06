/*
 * Reads the classify list reply into a UserClassifyList. Each element of the data array becomes a
 * UserClassifyListData that carries only id and name.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserClassifyList;
import com.norsanor.agencymanager.ui.bean.UserClassifyListData;

import java.util.ArrayList;
import java.util.List;

public class UserClassifyListParser extends BaseParser {

	@Override
	public BaseResponse parse(String initContent) {
		Log.e("返回数据", initContent);
		UserClassifyList m = new UserClassifyList();
		JSONObject object = JSONObject.parseObject(initContent);
		if (object != null) {
			m.retValue = object.getIntValue("retValue");
			m.retMessage = object.getString("retMessage");
			JSONArray data = object.getJSONArray("data");
			List<UserClassifyListData> list = new ArrayList<UserClassifyListData>();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					JSONObject  object2 = data.getJSONObject(i);
					UserClassifyListData l = new UserClassifyListData();
					l.id = object2.getString("id");
					// Only id and name are kept; any other keys on an element are ignored.
					l.name = object2.getString("name");
					list.add(l);
				}
			}
			// Unlike most sibling parsers, data is set whenever the reply parses. A missing array
			// gives an empty list rather than leaving data unassigned.
			m.data = list;
		}
		return m;
	}

}
