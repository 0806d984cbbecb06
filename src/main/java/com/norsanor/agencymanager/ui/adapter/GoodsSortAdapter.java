/*
 * Feeds a list of strings to a spinner: the ArrayAdapter superclass builds the closed view from
 * the given resource, while the drop-down rows come from getDropDownView.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

import java.util.List;

public class GoodsSortAdapter extends ArrayAdapter {

	Context context;
	LayoutInflater inflater;
	List<String> list;
	Spinner s;

	public GoodsSortAdapter(Context context, int resource, List<String> list,
			Spinner s) {
		super(context, resource, list);

		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.s = s;
	}

	/**
	 * Inflates a fresh sort_arrayadapter row on every call, ignoring convertView, and shows
	 * list.get(position).
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.sort_arrayadapter, null);

		TextView tv = (TextView) view.findViewById(R.id.sort_arrayadapter_textview);
		tv.setText(list.get(position));

		return view;
	}

}
