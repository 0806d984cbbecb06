/*
 * Parses a goods-list reply into a GoodItemResponse after writing the body to the error log. The
 * status code and message come first, then one GoodItem for each non-null object in the "data"
 * array, with its "natures" strings copied into a fresh list. The per-item field mapping mirrors
 * GoodDetailParser's, so a field added to GoodItem has to be read with the same key in both places
 * to stay consistent.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.GoodItemResponse;

import java.util.ArrayList;
import java.util.List;

public class GoodItemParser extends BaseParser {

    @Override
    public BaseResponse parse(String body) {
        Log.e("啊啊啊啊", body);
        GoodItemResponse mResponse = new GoodItemResponse();
        JSONObject jsonObject = JSONObject.parseObject(body);
        if (jsonObject != null) {
            mResponse.retMessage = jsonObject.getString("retMessage");
            mResponse.retValue = jsonObject.getIntValue("retValue");
            // A parsed body may lack a "data" array; the list is then left empty.
            JSONArray JsonArray = jsonObject.getJSONArray("data");
            List<GoodItem> goodItems = new ArrayList<GoodItem>();
            GoodItem mShopInfo;
            // Because the null check sits in the loop condition, a missing array skips the loop
            // without a separate branch.
            for (int i = 0; JsonArray != null && i < JsonArray.size(); i++) {
                mShopInfo = new GoodItem();
                JSONObject job2 = JsonArray.getJSONObject(i);
                // Null elements are skipped, so the list may be shorter than the array: five
                // elements with two null give three items.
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

                    JSONArray JsonArray2 = job2.getJSONArray("natures");

                    // A missing "natures" array still gives the item an empty list, never null.
                    ArrayList<String> GG = new ArrayList<String>();
                    if (JsonArray2 != null) {
                        for (int k = 0; k < JsonArray2.size(); k++) {
                            GG.add(JsonArray2.getString(k));
                        }
                    }
                    mShopInfo.natures = GG;
                    goodItems.add(mShopInfo);
                }
            }
            mResponse.data = goodItems;
            // Both return paths hand back the same object; when parsing yields null, data is left
            // unset.
            return mResponse;
        }
        return mResponse;
    }
}
