/*
 * Shows category names in a GridView inside a popup two-thirds of the screen wide. Each cell
 * installs its own click handler, which records the tapped position in selected, redraws the grid
 * so only that cell is marked selected, and reports the position to OnTypeClickListener. The
 * ChildModel constructor turns its list into names and hands off to the String[] constructor,
 * which MyTypeAddGoodsPopup also uses.
 */
package com.norsanor.agencymanager.ui.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.bean.ChildModel;

import java.util.List;

/**
 * 商品小分类的弹出框：点一个分类时它变为选中，回调 onWorkType(位置)；点外面关闭。
 */
public class MyTypePopupWindow extends PopupWindow {

	GridView gv_adapter_type;
	/**
	 * Position of the highlighted cell; -1 matches no position, so nothing is highlighted before
	 * the first tap.
	 */
	int selected = -1;

	public MyTypePopupWindow(OnTypeClickListener listener, Activity context, List<ChildModel> list, AdapterView.OnItemClickListener itemsOnClick) {
		this(listener, context, typeNames(list), itemsOnClick);
	}

	MyTypePopupWindow(final OnTypeClickListener listener, Activity context, String[] names, AdapterView.OnItemClickListener itemsOnClick) {
		super(context);
		View mMenuView = View.inflate(context, R.layout.adapter_type, null);
		gv_adapter_type = (GridView) mMenuView.findViewById(R.id.gv_adapter_type);
		gv_adapter_type.setAdapter(new ArrayAdapter<String>(context, R.layout.choice_type_item, R.id.tv_publish_type, names) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Recycled views are reset on every bind, so the highlight follows selected rather
				// than the view instance.
				view.setSelected(position == selected);
				// 条目自己处理点击（同 MySoftPopupWindow），itemsOnClick 只挂在 GridView 上
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selected = position;
						// Rebinds every cell so the previously selected one loses its selected
						// state.
						notifyDataSetChanged();
						if (listener != null) {
							listener.onWorkType(position);
						}
					}
				});
				return view;
			}
		});
		gv_adapter_type.setOnItemClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		// Width is two-thirds of the screen in pixels, e.g. 1080 * 2 / 3 = 720; multiplying first
		// keeps integer division from truncating to 0.
		this.setWidth(context.getResources().getDisplayMetrics().widthPixels * 2 / 3);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable together with outside-touchable lets a touch outside the popup dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
	}

	private static String[] typeNames(List<ChildModel> list) {
		String[] names = new String[list == null ? 0 : list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).name;
		}
		return names;
	}

	public interface OnTypeClickListener {
		void onWorkType(int position);
	}
}
