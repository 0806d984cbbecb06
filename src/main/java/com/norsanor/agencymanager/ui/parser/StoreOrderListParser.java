/*
 * Parses a store's order-comment list into a StoreOrderList. Each element of "data" becomes a
 * StoreOrderListData with its id, order number, shop name, comment text, score, type and time,
 * plus the member's name and mobile. Two nested arrays belong to each entry: "goodsComment", whose
 * items are per-goods ratings each with a goods name and a member, and "childs", whose entries
 * carry the same fields as the parent, each with its own member.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.StoreOrderList;
import com.norsanor.agencymanager.ui.bean.StoreOrderListData;
import com.norsanor.agencymanager.ui.bean.StoreOrderListDataChilds;
import com.norsanor.agencymanager.ui.bean.StoreOrderListDataChildsMember;
import com.norsanor.agencymanager.ui.bean.StoreOrderListDataGoodsComment;
import com.norsanor.agencymanager.ui.bean.StoreOrderListDataGoodsCommentMember;
import com.norsanor.agencymanager.ui.bean.StoreOrderListDataMember;

import java.util.ArrayList;
import java.util.List;

public class StoreOrderListParser extends BaseParser {

	@Override
	public BaseResponse parse(String body) {
		StoreOrderList mRespsonse = new StoreOrderList();
		JSONObject jsonObject = JSONObject.parseObject(body);

		if (jsonObject != null) {
			mRespsonse.retMessage = jsonObject.getString("retMessage");
			mRespsonse.retValue = jsonObject.getIntValue("retValue");
			// data stays unset unless a "data" array is present; an empty array gives an empty
			// list.
			JSONArray JArray = jsonObject.getJSONArray("data");
			List<StoreOrderListData> Odata = new ArrayList<StoreOrderListData>();
			if (JArray != null) {
					JSONObject job;
				for (int i = 0; i < JArray.size(); i++) {
					job = JArray.getJSONObject(i);
					JSONObject member = job.getJSONObject("member");
					StoreOrderListData data = new StoreOrderListData();
					StoreOrderListDataMember data2 = new StoreOrderListDataMember();
					JSONArray childs = job.getJSONArray("childs");
					List<StoreOrderListDataGoodsComment> data4 = new ArrayList<StoreOrderListDataGoodsComment>();
					List<StoreOrderListDataChilds> data3 = new ArrayList<StoreOrderListDataChilds>();
					JSONArray goodsComment = job.getJSONArray("goodsComment");
					// Every value, including score and createTime, is copied as text through
					// getString without conversion.
					data.id = job.getString("id");
					data.oid = job.getString("oid");
					data.comment = job.getString("comment");
					data.score = job.getString("score");
					data.createTime = job.getString("createTime");
					data.type = job.getString("type");
					data2.name = member.getString("name");
					data2.mobile = member.getString("mobile");
					data.member = data2;
					data.shop_name=job.getString("shop_name");
					data.ordersn=job.getString("ordersn");
					// Without "goodsComment" the goodsComment field is never assigned, whereas
					// childs is always assigned, as an empty list when the array has no elements.
					if(goodsComment!=null){
						JSONObject sub1;
						JSONObject sub2;
						for(int c=0; c<goodsComment.size();c++){
							sub1=goodsComment.getJSONObject(c);
							// Each goods comment gets its own member object, separate from the
							// entry's member.
							sub2=sub1.getJSONObject("member");
							StoreOrderListDataGoodsCommentMember mmdata=new StoreOrderListDataGoodsCommentMember();
							StoreOrderListDataGoodsComment sub=new StoreOrderListDataGoodsComment();
							sub.id=sub1.getString("id");
							sub.score=sub1.getString("score");
							sub.createTime=sub1.getString("createTime");
							sub.goods_name=sub1.getString("goods_name");
							mmdata.name=sub2.getString("name");
							mmdata.mobile=sub2.getString("mobile");
							sub.member=mmdata;
							data4.add(sub);
						}
						data.goodsComment=data4;
					}
					for (int j = 0; j < childs.size(); j++) {
						// The job variable is reused for each child here, so after this loop it no
						// longer refers to the parent entry; any parent field has to be read
						// before the loop.
						job = childs.getJSONObject(j);
						JSONObject chmember = job.getJSONObject("member");
						StoreOrderListDataChilds data5 = new StoreOrderListDataChilds();
						StoreOrderListDataChildsMember data6 = new StoreOrderListDataChildsMember();
						data5.id = job.getString("id");
						data5.comment = job.getString("comment");
						data5.score = job.getString("score");
						data5.type = job.getString("type");
						data5.createTime = job.getString("createTime");
						data5.shop_name=job.getString("shop_name");
						data5.ordersn=job.getString("ordersn");
						data6.name = chmember.getString("name");
						data6.mobile = chmember.getString("mobile");
						data5.member = data6;
						data3.add(data5);
					}
					data.childs = data3;
					// Entries keep the array's order, and each child list keeps the order of its
					// own array.
					Odata.add(data);
				}
				mRespsonse.data = Odata;
			}

		}
		return mRespsonse;
	}
}
