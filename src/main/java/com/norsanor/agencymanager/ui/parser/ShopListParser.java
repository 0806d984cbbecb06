/*
 * Parses a shop's goods, grouped by category, into a ShopListEnModel. Each non-null object in the
 * top-level "data" array becomes a TypeModel with its id, its name and a list of ShopEntity built
 * from its "goods" array. The result has two levels, categories outside and goods inside. Both
 * lists are created empty before filling, so a missing array gives an empty list instead of null.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.ShopEntity;
import com.norsanor.agencymanager.ui.bean.ShopListEnModel;
import com.norsanor.agencymanager.ui.bean.TypeModel;

import java.util.ArrayList;
import java.util.List;

public class ShopListParser extends BaseParser {

	@Override
	public BaseResponse parse(String body) {
		ShopListEnModel mRespsonse = new ShopListEnModel();
		JSONObject jsonObject = JSONObject.parseObject(body);
		
		if (jsonObject != null) {
			mRespsonse.retMessage = jsonObject.getString("retMessage");
			// A missing "retValue" reads as 0.
			mRespsonse.retValue = jsonObject.getIntValue("retValue");

			TypeModel model;
			ShopEntity entity;
			List<TypeModel> mTypeModels = new ArrayList<TypeModel>();
			// A parsed body without a "data" array yields an empty list.
			JSONArray jsonArray = jsonObject.getJSONArray("data");

			for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
				JSONObject job = jsonArray.getJSONObject(i);
				if (job != null) {
					model = new TypeModel();
					model.id = job.getString("id");
					model.name = job.getString("name");
					JSONArray goods = job.getJSONArray("goods");// 分类下的商品信息
					List<ShopEntity> mShopEntities = new ArrayList<ShopEntity>();
					if (goods != null) {
						for (int j = 0; j < goods.size(); j++) {
							entity = new ShopEntity();
							JSONObject job2 = goods.getJSONObject(j);
							// All goods fields, including price, counts and score, are copied as
							// text through getString without conversion.
							entity.commentCount = job2.getString("commentCount");
							entity.createTime = job2.getString("createTime");
							entity.description = job2.getString("description");
							entity.headPic = job2.getString("headPic");
							entity.id = job2.getString("id");
							entity.mid = job2.getString("mid");
							entity.name = job2.getString("name");
							entity.price = job2.getString("price");
							entity.remark = job2.getString("remark");
							entity.saleCount = job2.getString("saleCount");
							entity.score = job2.getString("score");
							entity.shopcatid = job2.getString("shopcatid");
							entity.shopid = job2.getString("shopid");
							entity.sort = job2.getString("sort");
							entity.status = job2.getString("status");
							entity.stockCount = job2.getString("stockCount");
							entity.updateTime = job2.getString("updateTime");
							mShopEntities.add(entity);
						}
					}
					model.goods = mShopEntities;
					// Categories keep the array's order, and null elements are skipped, so four
					// elements with one null give three categories.
					mTypeModels.add(model);
				}
			}
			mRespsonse.data = mTypeModels;
		}
		return mRespsonse;
	}
}
