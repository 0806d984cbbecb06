/*
 * Builds a GoodDetailResponse from a single-item reply. The status code and message come from the
 * top level, and one GoodItem, including its "natures" list of strings, comes from the "data"
 * object. When "data" is missing the response still gets an empty GoodItem, while a body that
 * parses to null leaves data unset.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.GoodDetailResponse;
import com.norsanor.agencymanager.ui.bean.GoodItem;

import java.util.ArrayList;

public class GoodDetailParser extends BaseParser {

	@Override
	public BaseResponse parse(String body) {
		GoodDetailResponse mResponse = new GoodDetailResponse();
		GoodItem mShopInfo;
		JSONObject jsonObject = JSONObject.parseObject(body);
		if (jsonObject != null) {
			mResponse.retMessage = jsonObject.getString("retMessage");
			mResponse.retValue = jsonObject.getIntValue("retValue");
			JSONObject job2 = jsonObject.getJSONObject("data");
			// The item is created before the null check, so data is never null once the top-level
			// object exists.
			mShopInfo = new GoodItem();
			if (job2 != null) {
				mShopInfo.cat_name = job2.getString("cat_name");
				mShopInfo.commentCount = job2.getString("commentCount");
				mShopInfo.createTime = job2.getString("createTime");
				mShopInfo.description = job2.getString("description");
				mShopInfo.headPic = job2.getString("headPic");
				mShopInfo.id = job2.getString("id");
				mShopInfo.mid = job2.getString("mid");
				mShopInfo.name = job2.getString("name");
				mShopInfo.price = job2.getString("price");
				mShopInfo.remark = job2.getString("remark");
				mShopInfo.saleCount = job2.getString("saleCount");
				mShopInfo.score = job2.getString("score");
				mShopInfo.shopcatid = job2.getString("shopcatid");
				mShopInfo.shopid = job2.getString("shopid");
				mShopInfo.sort = job2.getString("sort");
				mShopInfo.spec = job2.getString("spec");
				mShopInfo.status = job2.getString("status");
				mShopInfo.stockCount = job2.getString("stockCount");
				mShopInfo.updateTime = job2.getString("updateTime");

				// Each "natures" entry is stored through getString, so non-string entries become
				// their text form; a missing array gives an empty list rather than null.
				JSONArray JsonArray = job2.getJSONArray("natures");

				ArrayList<String> GG = new ArrayList<String>();
				if (JsonArray != null) {
					for (int k = 0; k < JsonArray.size(); k++) {
						GG.add(JsonArray.getString(k));
					}
				}
				mShopInfo.natures = GG;
			}
			mResponse.data = mShopInfo;
		}
		return mResponse;
	}
}
