/*
 * Lists a store's goods categories as single-name rows for a left-hand column, through
 * PageListAdapter's shared name row.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norsanor.agencymanager.ui.bean.CatListModel;

import java.util.List;

/**
 * 店铺商品分类的左侧列表：每行一个分类名称
 */
public class ShopLeftAdapter extends PageListAdapter<CatListModel> {

	/**
	 * A null list becomes an empty one in the base constructor. Each name view carries its row
	 * position as a tag.
	 */
	public ShopLeftAdapter(Context context, List<CatListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return nameView(position, convertView, list.get(position).name);
	}
}
