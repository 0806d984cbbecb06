/*
 * Converts a server JSON reply into a UserTeam response whose data is a list of team members.
 * After copying the top-level status message and code, it walks the "data" array in order and
 * turns each element into a UserTeamData, including a nested ThumbsModel for the avatar image
 * paths. The list keeps the array's order, so position i in the result matches element i of the
 * reply.
 */
package com.norsanor.agencymanager.ui.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsanor.agencymanager.framwork.bean.BaseResponse;
import com.norsanor.agencymanager.framwork.parser.BaseParser;
import com.norsanor.agencymanager.ui.bean.ThumbsModel;
import com.norsanor.agencymanager.ui.bean.UserTeam;
import com.norsanor.agencymanager.ui.bean.UserTeamData;

import java.util.ArrayList;
import java.util.List;

public class UserTeamParser extends BaseParser {
    @Override
    public BaseResponse parse(String response) {
        UserTeam oe = new UserTeam();
        JSONObject jso = JSONObject.parseObject(response);
        if (jso != null) {
            oe.retMessage = jso.getString("retMessage");
            oe.retValue = jso.getIntValue("retValue");
            // Here "data" is read as an array, unlike the single object in the store reply; a
            // missing key gives null.
            JSONArray datas = jso.getJSONArray("data");
            List<UserTeamData> listUserTeamData = new ArrayList<UserTeamData>();
            // When the array is absent, oe.data is left unassigned; an empty array still yields an
            // empty list after the loop.
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    JSONObject data = datas.getJSONObject(i);
                    UserTeamData userTonData = new UserTeamData();
                    userTonData.id = data.getString("id");// 用户id
                    userTonData.mobile = data.getString("mobile");// 手机号码
                    userTonData.nickname = data.getString("nickname");// 昵称
                    userTonData.createTime = data.getString("createTime");// 创建时间
                    userTonData.roleid = data.getString("roleid");// 角色id
                    userTonData.signTime = data.getString("signTime");// 签约时间
                    userTonData.headPic = data.getString("headPic");// 头像
                    userTonData.memberCode = data.getString("memberCode");// 用户推广码
                    userTonData.belongMid = data.getString("belongMid");// 绑定人id
                    userTonData.status = data.getString("status");// 用户状态
                    userTonData.rolename = data.getString("rolename");// 角色昵称
                    userTonData.belongMid = data.getString("belongMid");// 绑定人id
                    userTonData.bounsType = data.getString("bounsType");// 分红方式
                    JSONObject headThumbs = data.getJSONObject("headThumbs");
                    // A ThumbsModel is attached to every member even when "headThumbs" is missing,
                    // in which case t0 and t1 stay unset.
                    ThumbsModel thumbs = new ThumbsModel();
                    if (headThumbs != null) {
                        thumbs.t0 = headThumbs.getString("t0");// 原图相对路径
                        thumbs.t1 = headThumbs.getString("t1");// 缩略图相对路径
                    }
                    userTonData.headThumbs = thumbs;// 头像图片
                    listUserTeamData.add(userTonData);
                }
                oe.data = listUserTeamData;
            }
        }
        return oe;
    }
}
