/*
 * Maps the goods record returned after adding goods to a store into a UserStoreAddGoods bean. The
 * field set and parsing steps match UserGoodsParser, but the result types are UserStoreAddGoods
 * and UserStoreAddGoodsData.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserStoreAddGoods;
import com.norsanor.agencymanager.ui.bean.UserStoreAddGoodsData;

public class UserStoreGoodsParser extends BaseParser {

    /**
     * Creates a new bean on each call and returns it, even if the text parses to null.
     */
    @Override
    public BaseResponse parse(String json) {
        UserStoreAddGoods bean = new UserStoreAddGoods();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            // The data node is fetched before the status fields; the order does not matter, since
            // each read is independent.
            JSONObject data = jo.getJSONObject("data");
            // getIntValue gives 0 for a missing retValue.
            bean.retValue = jo.getIntValue("retValue");
            bean.retMessage = jo.getString("retMessage");
            UserStoreAddGoodsData userStoreAddGoodsData = new UserStoreAddGoodsData();
            // bean.data is attached only inside this branch, so it stays unset for a response
            // without data.
            if (data != null) {

                userStoreAddGoodsData.id = data.getString("id");
                userStoreAddGoodsData.shopid = data.getString("shopid");
                userStoreAddGoodsData.shopcatid = data.getString("shopcatid");
                userStoreAddGoodsData.mid = data.getString("mid");
                userStoreAddGoodsData.name = data.getString("name");
                userStoreAddGoodsData.headPic = data.getString("headPic");
                // Price, counts and score are read as strings: a numeric 9.9 becomes "9.9", and a
                // missing key gives null.
                userStoreAddGoodsData.price = data.getString("price");
                userStoreAddGoodsData.saleCount = data.getString("saleCount");
                userStoreAddGoodsData.status = data.getString("status");
                userStoreAddGoodsData.stockCount = data.getString("stockCount");
                userStoreAddGoodsData.commentCount = data.getString("commentCount");
                userStoreAddGoodsData.score = data.getString("score");
                userStoreAddGoodsData.createTime = data.getString("createTime");
                userStoreAddGoodsData.updateTime = data.getString("updateTime");
                userStoreAddGoodsData.remark = data.getString("remark");
                userStoreAddGoodsData.description = data.getString("description");
                userStoreAddGoodsData.sort = data.getString("sort");

                bean.data = userStoreAddGoodsData;
            }

        }
        return bean;
    }
}
