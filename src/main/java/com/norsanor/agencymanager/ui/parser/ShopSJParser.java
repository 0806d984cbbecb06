/*
 * Turns a store-detail reply into a StoreDetailModel built from three parts of the "data" object:
 * the store's own fields from "shop", a category tree from "cat_list" and the store's goods from
 * "goods_list". Each category carries its id, name, sort and upid plus a list of ChildModel
 * subcategories read the same way from "childs", so the tree is two levels deep. Goods become
 * GoodItem objects filled from the same keys the goods parsers use, except "natures" and "spec".
 * When "data" is absent, only the status code and message are set.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.CatListModel;
import com.norsanor.agencymanager.ui.bean.ChildModel;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.ShopSJModel;
import com.norsanor.agencymanager.ui.bean.StoreDetailModel;

import java.util.ArrayList;
import java.util.List;

public class ShopSJParser extends BaseParser {

	@Override
	public BaseResponse parse(String body) {
		StoreDetailModel model = new StoreDetailModel();
		JSONObject jobd;
		JSONObject jsonObject = JSONObject.parseObject(body);
		if (jsonObject != null) {
			model.retMessage = jsonObject.getString("retMessage");
			// A missing "retValue" reads as 0.
			model.retValue = jsonObject.getIntValue("retValue");
			JSONObject job1 = jsonObject.getJSONObject("data");
			if (job1 != null) {
				ShopSJModel mBusinessInfo = new ShopSJModel();
				JSONObject jo = job1.getJSONObject("shop");

				// Store fields, including coordinates, prices and the rank, goodsRank and
				// serviceRank values, are copied as text without conversion.
				mBusinessInfo.address = jo.getString("address");
				mBusinessInfo.auth = jo.getString("auth");
				mBusinessInfo.catid = jo.getString("catid");
				mBusinessInfo.commentCount = jo.getString("commentCount");
				mBusinessInfo.createTime = jo.getString("createTime");
				mBusinessInfo.distributionPrice = jo
						.getString("distributionPrice");
				mBusinessInfo.distributionTime = jo
						.getString("distributionTime");
				mBusinessInfo.headPic = jo.getString("headPic");
				mBusinessInfo.id = jo.getString("id");
				mBusinessInfo.latitude = jo.getString("latitude");
				mBusinessInfo.shopkeeperid = jo.getString("shopkeeperid");
				mBusinessInfo.license = jo.getString("license");
				mBusinessInfo.locaddress = jo.getString("locaddress");
				mBusinessInfo.lontitude = jo.getString("lontitude");
				mBusinessInfo.mid = jo.getString("mid");
				mBusinessInfo.name = jo.getString("name");
				mBusinessInfo.orderCount = jo.getString("orderCount");
				mBusinessInfo.rank = jo.getString("rank");
				mBusinessInfo.goodsRank = jo.getString("goodsRank");
				mBusinessInfo.serviceRank = jo.getString("serviceRank");
				mBusinessInfo.remark = jo.getString("remark");
				mBusinessInfo.shopTime = jo.getString("shopTime");
				mBusinessInfo.startPrice = jo.getString("startPrice");
				mBusinessInfo.status = jo.getString("status");
				mBusinessInfo.tel = jo.getString("tel");
				mBusinessInfo.updateTime = jo.getString("updateTime");

				model.shop = mBusinessInfo;

				List<CatListModel> mCatListModels = new ArrayList<CatListModel>();
				CatListModel mCatListModel;
				ChildModel child;
				// Categories keep the array's order, and null elements are skipped.
				JSONArray jcat_list = job1.getJSONArray("cat_list");
				for (int a = 0; a < jcat_list.size(); a++) {
					JSONObject job = jcat_list.getJSONObject(a);
					if (job != null) {
						mCatListModel = new CatListModel();
						mCatListModel.id = job.getString("id");
						mCatListModel.name = job.getString("name");
						mCatListModel.sort = job.getString("sort");
						mCatListModel.upid = job.getString("upid");
						List<ChildModel> mChildModels = new ArrayList<ChildModel>();
						JSONArray childs = job.getJSONArray("childs");
						// When "childs" is absent, that category's childs field is never assigned
						// and keeps CatListModel's initial value, whereas an empty array gives an
						// empty list.
						if (childs != null) {
							for (int i = 0; i < childs.size(); i++) {
								// Null subcategory entries are skipped, so an array of three with
								// one null yields two children.
								jobd = childs.getJSONObject(i);
								if (jobd != null) {
									child = new ChildModel();
									child.id = jobd.getString("id");
									child.name = jobd.getString("name");
									child.sort = jobd.getString("sort");
									child.upid = jobd.getString("upid");
									mChildModels.add(child);
								}
							}
							mCatListModel.childs = mChildModels;
						}
						mCatListModels.add(mCatListModel);
					}
				}
				model.cat_list = mCatListModels;

				List<GoodItem> list = new ArrayList<GoodItem>();
				GoodItem entity;
				// Goods are kept in a flat list in array order, separate from the category tree,
				// and null elements are skipped.
				JSONArray goodsArray = job1.getJSONArray("goods_list");
				for (int i = 0; i < goodsArray.size(); i++) {
					JSONObject object = goodsArray.getJSONObject(i);
					if (object != null) {
						entity = new GoodItem();
						entity.id = object.getString("id");
						entity.name = object.getString("name");
						entity.cat_name = object.getString("cat_name");
						entity.commentCount = object.getString("commentCount");
						entity.createTime = object.getString("createTime");
						entity.description = object.getString("description");
						entity.headPic = object.getString("headPic");
						entity.mid = object.getString("mid");
						entity.price = object.getString("price");
						entity.remark = object.getString("remark");
						entity.saleCount = object.getString("saleCount");
						entity.score = object.getString("score");
						entity.shopcatid = object.getString("shopcatid");
						entity.shopid = object.getString("shopid");
						entity.sort = object.getString("sort");
						entity.status = object.getString("status");
						entity.stockCount = object.getString("stockCount");
						entity.updateTime = object.getString("updateTime");
						list.add(entity);
					}
				}
				model.goods_list = list;

			}
		}
		return model;
	}
}
