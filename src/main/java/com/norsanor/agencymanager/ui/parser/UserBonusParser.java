/*
 * Parses a bonus reply into a UserBonus whose UserBonusData carries a balance and a list of bonus
 * entries. The balance sits directly in data, and the entries sit under data.list. Each entry may
 * carry a nested source member.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserBonus;
import com.norsanor.agencymanager.ui.bean.UserBonusData;
import com.norsanor.agencymanager.ui.bean.UserBonusDataList;
import com.norsanor.agencymanager.ui.bean.UserBonusDataSourceMember;

import java.util.ArrayList;
import java.util.List;

public class UserBonusParser extends BaseParser {

	@Override
	public BaseResponse parse(String initContent) {
		Log.e("返回的数据",initContent);
		UserBonus m =new UserBonus();
		UserBonusData d = new UserBonusData();
		JSONObject object = JSONObject.parseObject(initContent);
		if (object != null) {
			m.retMessage = object.getString("retMessage");
			m.retValue = object.getIntValue("retValue");
			JSONObject dataObject= object.getJSONObject("data");
			// A missing data object also means no list, which keeps the loop below from reading
			// through a null.
			JSONArray array = dataObject == null ? null : dataObject.getJSONArray("list");
			List<UserBonusDataList> list = new ArrayList<UserBonusDataList>();
			if (dataObject != null) {
				// The balance is read whenever data exists, even when there is no list.
				d.blance = dataObject.getString("blance");
			}
			// d reaches m only in this branch. A reply with a balance but no list array therefore
			// leaves m.data unassigned and the balance unseen.
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject object2 = array.getJSONObject(i);
					// An entry may nest the member it came from. Only mobile and name are kept from
					// it; without one, sourceMember stays null, as the list adapters expect.
					JSONObject sourceMemberJson = object2.getJSONObject("sourceMember");
					// A fresh member object per entry, so entries never share one instance.
					UserBonusDataSourceMember s = new UserBonusDataSourceMember();
					UserBonusDataList l = new UserBonusDataList();
					l.id = object2.getString("id");
					l.mid = object2.getString("mid");
					l.price = object2.getString("price");
					l.createTime = object2.getString("createTime");
					l.sourceMid = object2.getString("sourceMid");
					l.sourceAction = object2.getString("sourceAction");
					l.oid = object2.getString("oid");
					if (sourceMemberJson != null) {
						s.mobile = sourceMemberJson.getString("mobile");
						s.name = sourceMemberJson.getString("name");
						l.sourceMember = s;
					}
					list.add(l);
				}
				d.list = list;
				m.data = d;
			}
		}
		return m;
	}

}
