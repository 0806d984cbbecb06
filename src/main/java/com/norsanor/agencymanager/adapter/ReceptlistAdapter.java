/*
 * Shows AddressBean entries as list rows with the tag, the joined address, the contact name and a
 * form of address chosen from gender. addList appends a batch and refreshes the list. clear
 * empties the data without refreshing, so a caller that clears and then adds gets a single redraw.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class ReceptlistAdapter extends BaseAdapter {
	Context context;
	List<AddressBean> myList;

	/**
	 * A null or empty list is replaced by a new ArrayList, so addList and clear always have a list
	 * to work on.
	 */
	public ReceptlistAdapter(Context context, List<AddressBean> list) {
		this.context = context;
		if (list != null && list.size() > 0) {
			this.myList = list;
		} else {
			this.myList = new ArrayList<AddressBean>();
		}

	}

	@Override
	public int getCount() {
		if (myList != null && myList.size() > 0) {
			return myList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addList(List<AddressBean> myList) {
		if (myList != null && myList.size() > 0) {
			this.myList.addAll(myList);
			notifyDataSetChanged();
		}
	}

	/**
	 * No notifyDataSetChanged here; the rows on screen stay until the next addList or an explicit
	 * refresh.
	 */
	public void clear() {
		this.myList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.receptlist_adapter, null);
			holder.jia_tv = (TextView) view.findViewById(R.id.jia_tv);
			holder.recept_address = (TextView) view
					.findViewById(R.id.recept_address);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.textView9 = (TextView) view.findViewById(R.id.textView9);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		AddressBean bean = myList.get(position);
		if (bean != null) {
			holder.jia_tv.setText(bean.tag);
			// locaddress and address are joined with no separator between them.
			holder.recept_address.setText(bean.locaddress +  bean.address);
			holder.name.setText(bean.name);
			
			// gender "1" shows 先生; any other value, including an empty string, shows 女士. gender
			// must be non-null.
			if(bean.gender.equals("1")){
				holder.textView9.setText("先生");
			}else{
				holder.textView9.setText("女士");
			}
		}
		return view;
	}

	class ViewHolder {
		public TextView jia_tv;
		public TextView recept_address;
		public TextView name;
		public TextView textView9;
	}
}
