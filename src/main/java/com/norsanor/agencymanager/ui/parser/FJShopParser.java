/*
 * Converts a shop-list reply into an FJShopResponse. The top-level status code and message come
 * first, then one JPShopModel for each non-null element of the "data" array, filled field by field
 * from that element's keys. Every shop field is read with getString, so numbers such as distance
 * or prices arrive as text and callers must convert them. When the body parses to null, the
 * response keeps its defaults and data stays unset.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.FJShopResponse;
import com.norsanor.agencymanager.ui.bean.JPShopModel;

import java.util.ArrayList;
import java.util.List;

public class FJShopParser extends BaseParser {

	@Override
	public BaseResponse parse(String body) {
		JSONObject job = JSONObject.parseObject(body);
		FJShopResponse model = new FJShopResponse();
		JPShopModel item;
		if (job != null) {
			model.retMessage = job.getString("retMessage");
			// getIntValue yields 0 when "retValue" is absent, so a missing code reads the same as
			// a code of 0.
			model.retValue = job.getIntValue("retValue");
			List<JPShopModel> mList = new ArrayList<JPShopModel>();

			JSONArray jsonArray = job.getJSONArray("data");
			// A missing or empty "data" array leaves mList empty rather than null. Null elements
			// are skipped, so the list can be shorter than the array: three elements with one null
			// give two shops.
			if (jsonArray != null && jsonArray.size() > 0) {
				for (int j = 0; j < jsonArray.size(); j++) {
					item = new JPShopModel();

					JSONObject jsonObject = jsonArray.getJSONObject(j);
					if (jsonObject != null) {

						item.address = jsonObject.getString("address");
						item.auth = jsonObject.getString("auth");
						item.catid = jsonObject.getString("catid");
						item.commentCount = jsonObject
								.getString("commentCount");
						item.createTime = jsonObject.getString("createTime");
						item.distance = jsonObject.getString("distance");
						item.distanceInfo = jsonObject
								.getString("distanceInfo");
						item.distributionPrice = jsonObject
								.getString("distributionPrice");
						item.distributionTime = jsonObject
								.getString("distributionTime");
						item.headPic = jsonObject.getString("headPic");
						item.id = jsonObject.getString("id");
						item.latitude = jsonObject.getString("latitude");
						item.license = jsonObject.getString("license");
						item.locaddress = jsonObject.getString("locaddress");
						item.lontitude = jsonObject.getString("lontitude");
						item.mid = jsonObject.getString("mid");
						item.shopkeeperid = jsonObject
								.getString("shopkeeperid");
						item.name = jsonObject.getString("name");
						item.orderCount = jsonObject.getString("orderCount");
						item.rank = jsonObject.getString("rank");
						item.remark = jsonObject.getString("remark");
						item.shopTime = jsonObject.getString("shopTime");
						item.startPrice = jsonObject.getString("startPrice");
						item.status = jsonObject.getString("status");
						item.tel = jsonObject.getString("tel");
						item.updateTime = jsonObject.getString("updateTime");
						item.catName = jsonObject.getString("catName");
						mList.add(item);
					}
				}
			}
			model.data = mList;
		}
		return model;
	}
}
