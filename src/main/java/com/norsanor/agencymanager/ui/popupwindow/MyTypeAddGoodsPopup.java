/*
 * Reuses MyTypePopupWindow for GoodsTypeChild items by turning them into a name array for the
 * package-private String[] constructor.
 */
package com.norsanor.agencymanager.ui.popupwindow;

import android.app.Activity;
import android.widget.AdapterView;

import com.norsanor.agencymanager.ui.bean.GoodsTypeChild;

import java.util.List;

/**
 * 批量添加商品时的小分类弹出框，同 MyTypePopupWindow
 */
public class MyTypeAddGoodsPopup extends MyTypePopupWindow {

	public MyTypeAddGoodsPopup(OnTypeClickListener listener, Activity context, List<GoodsTypeChild> list, AdapterView.OnItemClickListener itemsOnClick) {
		super(listener, context, goodsTypeNames(list), itemsOnClick);
	}

	/**
	 * Static because it runs inside the super call, before the instance exists; a null list gives
	 * an empty array and an empty grid.
	 */
	private static String[] goodsTypeNames(List<GoodsTypeChild> list) {
		String[] names = new String[list == null ? 0 : list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).name;
		}
		return names;
	}
}
