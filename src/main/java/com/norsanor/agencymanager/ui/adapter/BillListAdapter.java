/*
 * Shows each bill in the two-sided row of PageListAdapter. Paging and load-over tracking come from
 * that base class.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norsanor.agencymanager.ui.bean.UserBillListData;

import java.util.List;

/**
 * 账单列表的适配器：来源、时间、金额和状态
 */
public class BillListAdapter extends PageListAdapter<UserBillListData> {

	public BillListAdapter(List<UserBillListData> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserBillListData data = list.get(position);
		// The amount gets a yuan sign prefix, so money "12.50" shows as ￥12.50. Because of string
		// concatenation, a null money shows as ￥null.
		return rowView(convertView, data.source__name, data.createTime, "￥" + data.money, data.status__name);
	}
}
