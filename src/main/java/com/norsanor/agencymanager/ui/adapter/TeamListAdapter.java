/*
 * Shows each team member in PageListAdapter's two-sided row. Paging and load-over tracking come
 * from the base class.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norsanor.agencymanager.ui.bean.UserTeamData;

import java.util.List;

/**
 * 我的团队列表的适配器：昵称、手机号、角色和加入时间
 */
public class TeamListAdapter extends PageListAdapter<UserTeamData> {

	public TeamListAdapter(Context context, List<UserTeamData> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserTeamData data = list.get(position);
		// Nickname and mobile fill the left pair, and role name and join time fill the right pair.
		return rowView(convertView, data.nickname, data.mobile, data.rolename, data.createTime);
	}
}
