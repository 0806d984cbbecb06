/*
 * One team member record with identity, role, ownership and status fields, plus a nested
 * ThumbsModel for the head thumbnail. Every scalar value is a String.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserTeamData implements Serializable{
	
    /**
     * data":{"id":"编号",
   "mobile":"手机号",
   "nickname":"昵称",
   "createTime":"创建时间",
   "role":"角色多个以 | 分割",
   "signTime":"登录时间",
   "headPic":"头像",
   "memberCode":"用户特有的标识",
   "belongMid":"所属人",
   "status":"状态,0:未激活,1:激活,2:禁用",
   "rolename":"角色名称",
   "belongUid":"所属人的编号",
   "bounsType":"返利类型，0不设定，1已设定",
   "headThumbs":{"thumbHeadPic": "缩略图头像"}}
     */
	
	public String id;
	public String mobile;
	public String nickname;
	public String createTime;
	/**
	 * Holds role codes in a field named roleid, while the key list above names role; several codes
	 * may share one value, separated by |, so split on "\\|".
	 */
	public String roleid;
	public String signTime;
	public String headPic;
	public String memberCode;
	public String belongMid;
	public String status;
	public String rolename;
	public String belongUid;
	public String bounsType;
	/**
	 * Nested object that is null until set, so guard it before reading thumbnails.
	 */
	public ThumbsModel headThumbs;
	
	@Override
	public String toString() {
		return "UserTeamData [id=" + id + ", mobile=" + mobile + ", nickname="
				+ nickname + ", createTime=" + createTime + ", roleid="
				+ roleid + ", signTime=" + signTime + ", headPic=" + headPic
				+ ", memberCode=" + memberCode + ", belongMid=" + belongMid
				+ ", status=" + status + ", rolename=" + rolename
				+ ", belongUid=" + belongUid + ", bounsType=" + bounsType
				+ ", headThumbs=" + headThumbs + "]";
	}
	
}
