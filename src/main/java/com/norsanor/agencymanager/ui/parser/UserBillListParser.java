/*
 * Parses a bill listing into a UserBill whose data is a UserBillList wrapping a list of
 * UserBillListData. The reply nests the entries one level down, under data.list. The whole wrapper
 * is attached only once that array has been read.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserBill;
import com.norsanor.agencymanager.ui.bean.UserBillList;
import com.norsanor.agencymanager.ui.bean.UserBillListData;

import java.util.ArrayList;
import java.util.List;

public class UserBillListParser extends BaseParser {

	@Override
	public BaseResponse parse(String initContent) {
		UserBill m  = new UserBill();
		// The wrapper is created up front but reaches m only when a list array exists.
		UserBillList l = new UserBillList();
		JSONObject object = JSONObject.parseObject(initContent);
		if (object != null) {
			m.retMessage = object.getString("retMessage");
			m.retValue = object.getIntValue("retValue");
			JSONObject jo= object.getJSONObject("data");
			// A missing data object is treated the same as a missing list, so no second null check
			// is needed below.
			JSONArray array = jo == null ? null : jo.getJSONArray("list");
			// The Log.e calls trace parsing progress. Each built entry is also logged with its
			// loop index appended.
			Log.e("执行1", "111111111111111111");
			List<UserBillListData> dlist = new ArrayList<UserBillListData>();
			if (array != null) {
				Log.e("执行2", "111111111111111111");
				for (int i = 0; i < array.size(); i++) {
					Log.e("执行3", "111111111111111111");
					JSONObject data = array.getJSONObject(i);
					UserBillListData d = new UserBillListData();
					d.createTime = data.getString("createTime");
					d.completeTime = data.getString("completeTime");
					d.sourceid = data.getString("sourceid");
					d.status = data.getString("status");
					d.appStatus = data.getString("appStatus");
					d.remark = data.getString("remark");
					d.adminRemark = data.getString("adminRemark");
					d.money = data.getString("money");
					d.mid = data.getString("mid");
					d.type = data.getString("type");
					d.source = data.getString("source");
					d.terminal = data.getString("terminal");
					d.mmdid = data.getString("mmdid");
					d.id = data.getString("id");
					d.deviceid = data.getString("deviceid");
					d.pingid = data.getString("pingid");
					// Each __name key is read into its own field beside the field of the same
					// stem; no mapping between the two happens here.
					d.source__name = data.getString("source__name");
					d.status__name = data.getString("status__name");
					d.appstatus__name = data.getString("appstatus__name");
					d.type__name = data.getString("type__name");
					d.terminal__name = data.getString("terminal__name");
					dlist.add(d);
					Log.e("解析数据", d.toString()+i);
				}
				// With no list array, m.data stays unassigned. An empty array still attaches a
				// UserBillList holding an empty list.
				l.list = dlist;
				m.data = l;
				Log.e("解析数组", dlist.toString()+"22222222222222");
			}
		}
		return m;
	}

}
