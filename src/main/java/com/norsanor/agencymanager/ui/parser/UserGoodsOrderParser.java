/*
 * Turns an order-detail JSON response into a UserGoodsOrder bean. It fills in the top-level status
 * code and message, one order record under "data", the order's line items from the "goods" array
 * and its delivery address from the "address" object. parse reads the nested nodes first, then
 * fills new beans, links them together and attaches them to the result. Every field is kept as a
 * string, whatever JSON type the server sends.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserGoodsOrder;
import com.norsanor.agencymanager.ui.bean.UserGoodsOrderData;
import com.norsanor.agencymanager.ui.bean.UserGoodsOrderDataAddress;
import com.norsanor.agencymanager.ui.bean.UserGoodsOrderDataGoods;

import java.util.ArrayList;
import java.util.List;

public class UserGoodsOrderParser extends BaseParser{

    /**
     * Builds a new UserGoodsOrder on each call and returns it. If the text parses to null, the
     * bean comes back with only its default field values and no data.
     */
    @Override
    public BaseResponse parse(String json) {
        // Logs the full raw response at error level before parsing, so it appears in logcat on
        // every call.
        Log.e("返回的订单数据",json);
        UserGoodsOrder bean = new UserGoodsOrder();
        // Malformed text makes fastjson throw, and parse does not catch it. Text that parses to
        // null skips all of the filling below.
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            // getIntValue yields 0 when retValue is absent or null, so callers cannot tell a
            // missing code from an explicit 0.
            bean.retValue = jo.getIntValue("retValue");
            bean.retMessage = jo.getString("retMessage");
            JSONObject data = jo.getJSONObject("data");
            // The goods array and the address object are looked up only through a non-null data
            // node; with no data, both stay null.
            JSONArray goods = data != null ? data.getJSONArray("goods") : null;
            JSONObject address = data != null ? data.getJSONObject("address") : null;
            // These holders are created up front, so an order without data still gets an empty
            // UserGoodsOrderData attached below.
            UserGoodsOrderData orderData = new UserGoodsOrderData();
            List<UserGoodsOrderDataGoods> userGoodsOrderDataGoodsList = new ArrayList<>();
            UserGoodsOrderDataAddress userGoodsOrderDataAddress = new UserGoodsOrderDataAddress();
            if (data != null){

                orderData.id = data.getString("id");
                orderData.mid = data.getString("mid");
                orderData.shopid = data.getString("shopid");
                orderData.status = data.getString("status");
                orderData.status__name = data.getString("status__name");
                orderData.payStatus = data.getString("payStatus");
                orderData.payStatus__name = data.getString("payStatus__name");
                orderData.addressid = data.getString("addressid");
                orderData.createTime = data.getString("createTime");
                orderData.payTime = data.getString("payTime");
                orderData.completeTime = data.getString("completeTime");
                // fastjson's getString converts non-string values, so a numeric price such as 12.5
                // arrives as the text "12.5".
                orderData.price = data.getString("price");
                orderData.payType = data.getString("payType");
                orderData.remark = data.getString("remark");
                orderData.cancelTime = data.getString("cancelTime");
                orderData.ordersn = data.getString("ordersn");
                orderData.deviceid = data.getString("deviceid");

                if (goods != null){
                    // Each array element becomes one UserGoodsOrderDataGoods, appended in server
                    // order; an empty array leaves the list empty.
                    for (int i = 0;i < goods.size(); i ++){
                        JSONObject item = goods.getJSONObject(i);
                        UserGoodsOrderDataGoods  userGoodsOrderDataGoodses = new UserGoodsOrderDataGoods();
                        userGoodsOrderDataGoodses.id = item.getString("id");
                        userGoodsOrderDataGoodses.oid = item.getString("oid");
                        userGoodsOrderDataGoodses.shopid = item.getString("shopid");
                        userGoodsOrderDataGoodses.gid = item.getString("gid");
                        userGoodsOrderDataGoodses.mid = item.getString("mid");
                        userGoodsOrderDataGoodses.price = item.getString("price");

                        userGoodsOrderDataGoodses.amount = item.getString("amount");
                        userGoodsOrderDataGoodses.createTime = item.getString("createTime");
                        userGoodsOrderDataGoodsList.add(userGoodsOrderDataGoodses);
                    }
                }
                // The list is assigned even when goods is missing, so orderData.goods is an empty
                // list rather than null whenever data exists.
                orderData.goods = userGoodsOrderDataGoodsList;

                // Address fields are copied one to one. latitude and lontitude stay strings, so a
                // numeric coordinate arrives in its text form.
                userGoodsOrderDataAddress.id = address.getString("id");
                userGoodsOrderDataAddress.mid = address.getString("mid");
                userGoodsOrderDataAddress.uid = address.getString("uid");
                userGoodsOrderDataAddress.address = address.getString("address");
                userGoodsOrderDataAddress.locaddress = address.getString("locaddress");
                userGoodsOrderDataAddress.latitude = address.getString("latitude");
                userGoodsOrderDataAddress.lontitude = address.getString("lontitude");
                userGoodsOrderDataAddress.def = address.getString("def");
                userGoodsOrderDataAddress.mobile = address.getString("mobile");
                userGoodsOrderDataAddress.tel = address.getString("tel");
                userGoodsOrderDataAddress.name = address.getString("name");
                userGoodsOrderDataAddress.createTime = address.getString("createTime");
                userGoodsOrderDataAddress.updateTime = address.getString("updateTime");
                userGoodsOrderDataAddress.adminTime = address.getString("adminTime");
                orderData.address = userGoodsOrderDataAddress;

            }
            // Attached whenever the top-level object parsed, even when data was absent and
            // orderData holds only defaults.
            bean.data = orderData;
        }

        return bean;
    }
}
