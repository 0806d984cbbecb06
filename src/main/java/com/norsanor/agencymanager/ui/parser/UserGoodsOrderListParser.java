/*
 * Parses an order list reply into a UserGoodsOrderList. Each element of the data array becomes a
 * UserGoodsOrderListData. That object carries the order's own fields, a list of
 * UserGoodsOrderDataGoods built from its goods array, and a UserGoodsOrderDataAddress copied from
 * its address object.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserGoodsOrderDataAddress;
import com.norsanor.agencymanager.ui.bean.UserGoodsOrderDataGoods;
import com.norsanor.agencymanager.ui.bean.UserGoodsOrderList;
import com.norsanor.agencymanager.ui.bean.UserGoodsOrderListData;

import java.util.ArrayList;
import java.util.List;

public class UserGoodsOrderListParser extends BaseParser{

	@Override
	public BaseResponse parse(String initContent) {
		Log.e("返回的订单列表数据", initContent);
		UserGoodsOrderList m = new UserGoodsOrderList();
		JSONObject object = JSONObject.parseObject(initContent);
		if (object != null) {
			m.retValue = object.getIntValue("retValue");
			m.retMessage = object.getString("retMessage");
			JSONArray object2 = object.getJSONArray("data");
			List<UserGoodsOrderListData> list1 = new ArrayList<UserGoodsOrderListData>();
			if (object2 != null) {
				for (int i = 0; i < object2.size(); i++) {
					JSONObject data = object2.getJSONObject(i);
					// Both nested parts are read before the order bean is built. goods is an array
					// of line items and address is a single object.
					JSONArray array = data.getJSONArray("goods");
					JSONObject address = data.getJSONObject("address");
					UserGoodsOrderListData d = new UserGoodsOrderListData();
					// Fresh address and goods beans are made per order, so no two orders share
					// them.
					UserGoodsOrderDataAddress a = new UserGoodsOrderDataAddress();
					List<UserGoodsOrderDataGoods> goodslist = new ArrayList<UserGoodsOrderDataGoods>();
					d.id = data.getString("id");
					d.mid = data.getString("mid");
					d.shopid = data.getString("shopid");
					d.status = data.getString("status");
					d.status__name = data.getString("status__name");
					d.payStatus = data.getString("payStatus");
					d.payStatus__name = data.getString("payStatus__name");
					d.addressid = data.getString("addressid");
					d.createTime = data.getString("createTime");
					d.payTime = data.getString("payTime");
					d.completeTime = data.getString("completeTime");
					d.price = data.getString("price");
					d.payType = data.getString("payType");
					d.remark = data.getString("remark");
					d.cancelTime = data.getString("cancelTime");
					d.ordersn = data.getString("ordersn");
					d.deviceid = data.getString("deviceid");
					// A missing goods array is skipped, leaving the empty list created above.
					if (array != null) {
						
						// Line items keep the reply's order. For example, an order whose goods
						// array holds two items gets a d.goods of size 2, with the first item at
						// index 0.
						for (int j = 0; j < array.size(); j++) {
							JSONObject g1 = array.getJSONObject(j);
							UserGoodsOrderDataGoods g = new UserGoodsOrderDataGoods();
							g.id = g1.getString("id");
							g.oid = g1.getString("oid");
							g.shopid = g1.getString("shopid");
							g.gid = g1.getString("gid");
							g.mid = g1.getString("mid");
							g.price = g1.getString("price");
							g.amount = g1.getString("amount");
							g.createTime = g1.getString("createTime");
							goodslist.add(g);
						}
					}
					// d.goods is always assigned, so callers see an empty list rather than null
					// for an order without goods.
					d.goods = goodslist;
					// The address object is copied field by field into a, including adminTime and
					// uid, which the address-list parsers do not read.
					a.id = address.getString("id");
					a.mid = address.getString("mid");
					a.uid = address.getString("uid");
					a.address = address.getString("address");
					a.locaddress = address.getString("locaddress");
					a.latitude = address.getString("latitude");
					a.lontitude = address.getString("lontitude");
					a.def = address.getString("def");
					a.mobile = address.getString("mobile");
					a.tel = address.getString("tel");
					a.name = address.getString("name");
					a.createTime = address.getString("createTime");
					a.updateTime = address.getString("updateTime");
					a.adminTime = address.getString("adminTime");
					d.address = a;
					list1.add(d);
				}
			}
			// m.data is set whenever the reply parses. A missing data array yields an empty list.
			m.data = list1;
		}
		return m;
	}

}
