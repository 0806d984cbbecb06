/*
 * Maps a single-goods JSON response into a UserGoods bean. It copies the status code, the message
 * and each listed field of the "data" object into a UserGoodsData, all as strings.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserGoods;
import com.norsanor.agencymanager.ui.bean.UserGoodsData;

public class UserGoodsParser extends BaseParser{

    /**
     * Returns a new UserGoods on each call. bean.data is set only when the response carries a data
     * object; otherwise it stays unset.
     */
    @Override
    public BaseResponse parse(String json) {
        UserGoods bean = new UserGoods();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            bean.retMessage = jo.getString("retMessage");
            // A missing retValue reads as 0 through getIntValue.
            bean.retValue = jo.getIntValue("retValue");
            JSONObject data = jo.getJSONObject("data");
            UserGoodsData userGoodsData = new UserGoodsData();
            if (data != null){

                // Counts, score and price are copied with getString, so a numeric 5 arrives as "5"
                // and an absent key gives null.
                userGoodsData.id = data.getString("id");
                userGoodsData.shopid = data.getString("shopid");
                userGoodsData.shopcatid = data.getString("shopcatid");
                userGoodsData.mid = data.getString("mid");
                userGoodsData.name = data.getString("name");
                userGoodsData.headPic = data.getString("headPic");
                userGoodsData.price = data.getString("price");
                userGoodsData.saleCount = data.getString("saleCount");
                userGoodsData.status = data.getString("status");
                userGoodsData.stockCount = data.getString("stockCount");
                userGoodsData.commentCount = data.getString("commentCount");
                userGoodsData.score = data.getString("score");
                userGoodsData.createTime = data.getString("createTime");
                userGoodsData.updateTime = data.getString("updateTime");
                userGoodsData.remark = data.getString("remark");
                userGoodsData.description = data.getString("description");
                userGoodsData.sort = data.getString("sort");
                bean.data = userGoodsData;
            }

        }
        return bean;
    }
}
