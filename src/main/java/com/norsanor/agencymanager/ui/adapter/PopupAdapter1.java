/*
 * Lists store categories for the home page popup as single-name rows, using PageListAdapter's
 * shared name row.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norsanor.agencymanager.ui.bean.StoreTypeModel;

import java.util.List;

/**
 * 首页店铺分类弹出框的列表：每行一个分类名称
 */
public class PopupAdapter1 extends PageListAdapter<StoreTypeModel> {

	/**
	 * A null list becomes an empty one in the base constructor. Paging methods are inherited but a
	 * popup need not use them.
	 */
	public PopupAdapter1(Context context, List<StoreTypeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return nameView(position, convertView, list.get(position).name);
	}
}
