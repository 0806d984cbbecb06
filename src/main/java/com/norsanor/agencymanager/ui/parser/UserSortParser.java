/*
 * Reads a category-list response. Each element of the "data" array becomes a UserSortData holding
 * only its id and name, collected in order into a UserSort bean.
 */
package com.norsanor.agencymanager.ui.parser;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.UserSort;
import com.norsanor.agencymanager.ui.bean.UserSortData;

import java.util.ArrayList;
import java.util.List;

public class UserSortParser extends BaseParser {

    /**
     * Returns a new UserSort. Without a data array, bean.data stays unset; an empty array gives an
     * empty list.
     */
    @Override
    public BaseResponse parse(String json) {
        UserSort bean = new UserSort();
        // Logs the raw response at error level.
        Log.e("返回的数据",json);
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            // An absent retValue reads as 0.
            bean.retValue = jo.getIntValue("retValue");
            bean.retMessage = jo.getString("retMessage");
            JSONArray data = jo.getJSONArray("data");
            List<UserSortData> userSortDataLists = new ArrayList<UserSortData>();
            if (data != null){
                for (int i = 0; i < data.size();i ++){
                    JSONObject item = data.getJSONObject(i);
                    UserSortData userSortData = new UserSortData();
                    // getString stores a numeric id such as 3 as "3".
                    userSortData.id = item.getString("id");
                    userSortData.name = item.getString("name");
                    userSortDataLists.add(userSortData);

                }
                bean.data = userSortDataLists;
            }
        }
        return bean;
    }
}
