/*
 * Lists goods categories as single-name rows while goods are being chosen, through
 * PageListAdapter's shared name row.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norsanor.agencymanager.ui.bean.GoodTypeModel;

import java.util.List;

/**
 * 选择商品时分类的左侧列表：每行一个分类名称
 */
public class ShopTypeLeftAdapter extends PageListAdapter<GoodTypeModel> {

	/**
	 * A null list becomes an empty one in the base constructor. Each name view carries its row
	 * position as a tag.
	 */
	public ShopTypeLeftAdapter(Context context, List<GoodTypeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return nameView(position, convertView, list.get(position).name);
	}
}
