/*
 * Parses goods types into a GoodsTypeResponse. The status code and message come first, then one
 * GoodTypeModel for each non-null object of the "data" array, carrying its id and name, in array
 * order. The body and a series of progress markers are written to the error log as parsing
 * proceeds.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.GoodInfoItem;
import com.norsanor.agencymanager.ui.bean.GoodTypeModel;

import java.util.ArrayList;
import java.util.List;

public class ShopSJTypeParser extends BaseParser {

	@Override
	public BaseResponse parse(String body) {
		Log.e("aaaa", body);
		GoodTypeModel entity = null;
		GoodInfoItem entity2 = null;

		List<GoodTypeModel> list = new ArrayList<GoodTypeModel>();
		GoodsTypeResponse model = new GoodsTypeResponse();
		JSONObject jsonObject = JSONObject.parseObject(body);
		// When parsing yields null, data stays unset; otherwise data is a list, empty when "data"
		// is missing or empty.
		if (jsonObject != null) {
			model.retMessage = jsonObject.getString("retMessage");
			model.retValue = jsonObject.getIntValue("retValue");

			JSONArray jsonArray = jsonObject.getJSONArray("data");

			if (jsonArray != null && jsonArray.size() > 0) {
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject job2 = jsonArray.getJSONObject(i);
					if (job2 != null) {
						entity = new GoodTypeModel();

						entity.id = job2.getString("id");
						entity.name = job2.getString("name");
						JSONArray models = job2.getJSONArray("goods");
						List<GoodInfoItem> entitys = new ArrayList<GoodInfoItem>();

						if (models != null) {
							Log.e("aaa", "=================13");
							for (int k = 0; k < models.size(); k++) {
								Log.e("aaa", "=================14");
								entity2 = new GoodInfoItem();
								Log.e("aaa", "=================15");
								JSONObject jobd = models.getJSONObject(k);
								Log.e("aaa", "=================16");
								if (jobd != null) {
									Log.e("aaa", "=================17");
									Log.e("aaa", "=================24");
									entitys.add(entity2);
									Log.e("aaa", "=================25");
								}
							}
							Log.e("aaa", "=================26");
						}

						// Each type is added after its "goods" array has been walked, so types
						// keep array order: three elements with one null give two types.
						list.add(entity);

						Log.e("aaa", "=================27");
					}

				}

			}

			model.data = list;
		}
		return model;

	}

}
