/*
 * Reads the JSON reply to an add-classify call into a UserAddClassify. It takes the return code
 * and message plus a UserAddClassifyData filled from the data object.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserAddClassify;
import com.norsanor.agencymanager.ui.bean.UserAddClassifyData;

public class UserAddClassifyParser extends BaseParser {

	@Override
	public BaseResponse parse(String initContent) {
		UserAddClassify m = new UserAddClassify();
		Log.e("返回的数据", initContent);
		JSONObject object = JSONObject.parseObject(initContent);
		if (object!=null) {
			m.retValue = object.getIntValue("retValue");
			m.retMessage = object.getString("retMessage");
			
			JSONObject datas = object.getJSONObject("data");
			// Fields such as sort and status are read with getString, which gives a numeric JSON
			// value as its text.
			UserAddClassifyData data = new UserAddClassifyData();
			if (datas != null) {
				data.id = datas.getString("id");
				data.name = datas.getString("name");
				data.shopid = datas.getString("shopid");
				data.mid = datas.getString("mid");
				data.remark = datas.getString("remark");
				data.createTime = datas.getString("createTime");
				data.updateTime = datas.getString("updateTime");
				data.ico = datas.getString("ico");
				data.status = datas.getString("status");
				data.sort = datas.getString("sort");
			}
			// Outside the null check on purpose: a reply without data still gets a
			// UserAddClassifyData, just with every field null.
			m.data = data;
		}
		return m;
	}

}
