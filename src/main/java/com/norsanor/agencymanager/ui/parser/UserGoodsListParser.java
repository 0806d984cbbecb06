/*
 * Turns the goods list reply into a UserGoodsList. Each element of the data array becomes a
 * UserGoodsListData, with all seventeen of its fields read as strings, including counts and price.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserGoodsList;
import com.norsanor.agencymanager.ui.bean.UserGoodsListData;

import java.util.ArrayList;
import java.util.List;

public class UserGoodsListParser extends BaseParser {

	@Override
	public BaseResponse parse(String initContent) {
		UserGoodsList m = new UserGoodsList();
		JSONObject object = JSONObject.parseObject(initContent);
		if (object != null) {
			m.retMessage = object.getString("retMessage");
			m.retValue = object.getIntValue("retValue");
			// Despite the name, object2 is the data array.
			JSONArray object2 = object.getJSONArray("data");
			List<UserGoodsListData> goodsList = new ArrayList<UserGoodsListData>();
			if (object2 != null) {
				for (int i = 0; i < object2.size(); i++) {
					JSONObject data = object2.getJSONObject(i);
					UserGoodsListData l = new UserGoodsListData();
					l.id = data.getString("id");
					l.shopid = data.getString("shopid");
					l.shopcatid = data.getString("shopcatid");
					l.mid = data.getString("mid");
					l.name = data.getString("name");
					l.headPic = data.getString("headPic");
					// price, saleCount, stockCount, commentCount and score stay strings. Any
					// numeric conversion is left to the code that uses them.
					l.price = data.getString("price");
					l.saleCount = data.getString("saleCount");
					l.status = data.getString("status");
					l.stockCount = data.getString("stockCount");
					l.commentCount = data.getString("commentCount");
					l.score = data.getString("score");
					l.createTime = data.getString("createTime");
					l.updateTime = data.getString("updateTime");
					l.remark = data.getString("remark");
					l.description = data.getString("description");
					l.sort = data.getString("sort");
					goodsList.add(l);
				}
				// m.data is set only when the array exists. An empty array gives an empty list,
				// while a missing one leaves it unassigned.
				m.data = goodsList;
			}
		}
		return m;
	}
}
