/*
 * Fills a grid with cells built from three parallel arrays, giving one image resource, name and
 * amount per cell.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

public class MyFramentGridViewAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;

	int[] imgIds;
	String[] names;
	String[] moneys;

	ImageView img;
	TextView name_tv;
	TextView money_tv;

	public MyFramentGridViewAdapter(Context context, int[] imgIds, String[] names, String[] moenys) {
		this.context = context;
		this.imgIds = imgIds;
		this.inflater = LayoutInflater.from(context);

		this.names = names;
		this.moneys = moenys;

	}

	@Override
	public int getCount() {
		// The cell count comes from imgIds alone, so names and moneys must be at least as long.
		return imgIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored; the img, name_tv and
		// money_tv fields are overwritten each time and refer only to the last cell built.
		View view = inflater.inflate(R.layout.myfragment_girdview_adapter, null);

		img = (ImageView) view.findViewById(R.id.myfragment_gridview_img);
		name_tv = (TextView) view.findViewById(R.id.myfragment_gridview_top_text);
		money_tv = (TextView) view.findViewById(R.id.myfragment_gridview_bottom_text);

		money_tv.setText(moneys[position]);
		img.setImageResource(imgIds[position]);
		name_tv.setText(names[position]);
		return view;
	}
}
