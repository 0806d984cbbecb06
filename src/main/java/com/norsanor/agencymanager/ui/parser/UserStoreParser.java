/*
 * Converts a server JSON reply into a UserStore response carrying the status message, the status
 * code and one store record. The reply is parsed with fastjson, the two status fields are copied
 * from the top level, and the nested "data" object is mapped field by field onto a UserStoreData.
 * Missing parts are tolerated rather than rejected: the UserStore is created up front and returned
 * holding whatever could be filled.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserStore;
import com.norsanor.agencymanager.ui.bean.UserStoreData;

public class UserStoreParser extends BaseParser {
    @Override
    public BaseResponse parse(String response) {
        UserStore oe = new UserStore();
        // If fastjson yields null here, nothing is read and the freshly built UserStore comes back
        // with its default field values.
        JSONObject jso = JSONObject.parseObject(response);
        if (jso != null) {
            oe.retMessage = jso.getString("retMessage");
            // getIntValue gives 0 when the key is absent, so a missing code reads as 0.
            oe.retValue = jso.getIntValue("retValue");
            JSONObject data = jso.getJSONObject("data");
            UserStoreData userStoreData = new UserStoreData();
            // Without a "data" object, oe.data is never assigned and the UserStoreData built above
            // is dropped.
            if (data != null) {
                // Every field, numeric ones such as prices and counts included, is kept in its
                // string form; an absent key leaves the field null.
                userStoreData.id = data.getString("id");// 店铺id
                userStoreData.catid = data.getString("catid");// 店铺行业id
                userStoreData.name = data.getString("name");// 店铺名称
                userStoreData.remark = data.getString("remark");// 店铺描述
                userStoreData.headPic = data.getString("headPic");// 店铺标题图（logo）
                userStoreData.auth = data.getString("auth");// 店铺认证
                userStoreData.address = data.getString("address");// 详细地址
                userStoreData.locaddress = data.getString("locaddress");// 所在地址
                userStoreData.shopTime = data.getString("shopTime");// 营业时间
                userStoreData.startPrice = data.getString("startPrice");// 起送价
                userStoreData.distributionPrice = data.getString("distributionPrice");// 配送费
                userStoreData.createTime = data.getString("createTime");// 店铺创建时间
                userStoreData.updateTime = data.getString("updateTime");// 店铺更新时间
                userStoreData.mid = data.getString("mid");// 用户ID
                userStoreData.status = data.getString("status");// 店铺状态
                userStoreData.orderCount = data.getString("orderCount");// 店铺订单数量
                userStoreData.commentCount = data.getString("commentCount");// 店铺评论数量
                userStoreData.distributionTime = data.getString("distributionTime");// 配送时间
                userStoreData.tel = data.getString("tel");// 电话
                userStoreData.latitude = data.getString("latitude");// 纬度
                userStoreData.lontitude = data.getString("lontitude");// 经度
                userStoreData.rank = data.getString("rank");
                userStoreData.goodsRank = data.getString("goodsRank");
                userStoreData.serviceRank = data.getString("serviceRank");
                userStoreData.catName = data.getString("catName");// 分类标题
                oe.data = userStoreData;
            }

        }
        return oe;
    }
}
