/*
 * Parses an address-search response whose "data" is a JSON array. The result is a
 * UserSearchAddress bean holding one AddressItemModel per element, in the server's order.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.framwork.utils.JSON_TYPE;
import com.norsanor.agencymanager.ui.bean.AddressItemModel;
import com.norsanor.agencymanager.ui.bean.UserSearchAddress;

import java.util.ArrayList;
import java.util.List;

public class UserSearchAddressParser extends BaseParser {

    /**
     * bean.data gets the list only when the data array exists; an empty array yields an empty
     * list.
     */
    @Override
    public BaseResponse parse(String json) {
        UserSearchAddress bean = new UserSearchAddress();
        JSONObject jo = JSONObject.parseObject(json);
        if (jo != null){
            bean.retMessage = jo.getString("retMessage");
            bean.retValue = jo.getIntValue("retValue");
            JSONArray data = jo.getJSONArray("data");
            List<AddressItemModel> itemList = new ArrayList<>();
            if (data != null){
                for (int i = 0 ; i < data.size(); i ++ ){

                    JSONObject item = data.getJSONObject(i);
                    AddressItemModel addressItemModel = new AddressItemModel();
                    addressItemModel.name = item.getString("name");
                    addressItemModel.district = item.getString("district");
                    // getObject with String.class turns whatever value sits under address into
                    // text, so a nested array or object arrives as its JSON string for the check
                    // below. The null test keeps a missing address away from getJSONType.
                    String addressText = item.getObject("address",String.class);
                    // only keep the address when it is plain text rather than a JSON value
                    if (addressText != null && JSON_TYPE.getJSONType(addressText).equals(JSON_TYPE.JSON_TYPE_ERROR)){
                        // When the check fails, address stays at the model's default value.
                        addressItemModel.address = item.getString("address");
                    }
                    // location is kept as a single string, whatever form it has in the response.
                    addressItemModel.location = item.getString("location");
                    itemList.add(addressItemModel);
                }
                bean.data = itemList;
            }
        }


        return bean;
    }
}
