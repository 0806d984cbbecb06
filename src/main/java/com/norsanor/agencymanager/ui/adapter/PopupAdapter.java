/*
 * Shows a short list of sort-option labels, each with an icon. It highlights the row whose
 * position equals the index returned by SharedPrefHelper.getPXNum(). Rows are inflated from
 * pop_list_item and reused through ViewHolder tags.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends BaseAdapter {
	
	private List<String> list;
	
	private Context context;
	private SharedPrefHelper mSh;
	
	private int sort=-1;
	
	/**
	 * Normal and selected icons are paired with the row position by index, so the list can hold at
	 * most six labels before getView runs past these arrays.
	 */
	private int[] iconNormalIds={R.drawable.zonghepaixu_normal,R.drawable.dingwei_normal,R.drawable.huo_normal,R.drawable.qisong_normal,R.drawable.miaobiao_normal,R.drawable.wujiaoxing_normal};
	private int[] iconSelectIds={R.drawable.zonghepaixu_select,R.drawable.dingwei_select,R.drawable.huo_select,R.drawable.qisong_select,R.drawable.miaobiao_select,R.drawable.wujiaoxing_select};
	
	

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * Null or empty input is replaced by a new empty list, so getCount returns 0 and later calls
	 * never meet a null list.
	 */
	public PopupAdapter(Context context,List<String> list) {
		if (list != null && list.size() > 0) {
			this.list=list;
		} else {
			this.list=new ArrayList<String>();
		}
		mSh=SharedPrefHelper.getInstance1();
		this.context = context;
	}

	

	@Override
	public int getCount() {
		if (list != null && list.size() > 0) {
			return list.size();
		}
		return 0;
	}

	

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.pop_list_item, null);
				holder = new ViewHolder();
				holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_type);
				holder.rl_type = (LinearLayout) convertView.findViewById(R.id.rl_type);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position));
		// The highlighted row is read from shared preferences on every bind, not from the sort
		// field, so the list repaints a changed choice only after notifyDataSetChanged.
		if(mSh.getPXNum()==position){
			holder.rl_type.setBackgroundResource(R.color.bottom_back);
			holder.tv.setTextColor(context.getResources().getColor(R.color.bar_color));
			holder.img_icon.setImageResource(iconSelectIds[position]);
		}else{
			holder.rl_type.setBackgroundResource(R.color.white);
			holder.tv.setTextColor(context.getResources().getColor(R.color.check_text_color));
			holder.img_icon.setImageResource(iconNormalIds[position]);
		}
		
		// The label's tag holds the row position, so code holding only this TextView can recover
		// which option it shows.
		holder.tv.setTag(position);
		return convertView;
	}

	

	public class ViewHolder {
		ImageView img_icon;
		LinearLayout rl_type;
		TextView tv;
	}

	

}
