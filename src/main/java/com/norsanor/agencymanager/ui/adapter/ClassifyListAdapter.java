/*
 * Lists the store's goods categories as single-name rows. Paging state comes from PageListAdapter.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norsanor.agencymanager.ui.bean.UserClassifyListData;

import java.util.List;

/**
 * 店铺自己的商品分类列表：每行一个分类名称
 */
public class ClassifyListAdapter extends PageListAdapter<UserClassifyListData> {

	/**
	 * Takes the list before the context, the reverse of the base constructor. A null list becomes
	 * an empty one there.
	 */
	public ClassifyListAdapter(List<UserClassifyListData> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return nameView(position, convertView, list.get(position).name);
	}
}
