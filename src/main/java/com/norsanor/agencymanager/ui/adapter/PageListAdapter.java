/*
 * Base for list adapters fed one page at a time. Subclasses supply getView, usually through
 * nameView or rowView, while the base owns the rows, the count and the load-over flag. A caller
 * resets with clear(), asks getPage which page to request, passes the reply to addList, and
 * repeats until getIsLoadOver returns true.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载的列表适配器：addList 收到的一页（空页不算）不满 pagesize 条时就算加载完了，getPage 是下一页的页码（从 1 起）。
 */
public abstract class PageListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	/**
	 * Pages shorter than this end loading, and getPage divides by it. It is package-private, so
	 * only classes in this package can change it.
	 */
	int pagesize = 15;
	protected boolean isLoadOver;

	public PageListAdapter(Context context, List<T> list) {
		this.context = context;
		// A null list becomes a fresh empty one. A non-null list is kept as given, so the caller
		// and the adapter share the same rows.
		this.list = list != null ? list : new ArrayList<T>();
	}

	public void clear() {
		list.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	public void addList(List<T> alist) {
		// Null or empty pages change nothing, not even isLoadOver. An empty reply after a full
		// page therefore still allows more loading.
		if (alist != null && alist.size() > 0) {
			list.addAll(alist);
			// With pagesize 15, a page of 7 sets isLoadOver, while a page of exactly 15 does not.
			if (alist.size() < pagesize) {
				isLoadOver = true;
			}
			notifyDataSetChanged();
		}
	}

	public boolean getIsLoadOver() {
		return isLoadOver;
	}

	public int getPage() {
		// Computed from the rows held: 0 rows gives 1, 15 gives 2 and 30 gives 3. 20 rows also
		// gives 2, because integer division drops the partial page.
		return list.size() / pagesize + 1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 只有一个名称的行；名称的 TextView 以行号为 tag
	 */
	protected View nameView(int position, View convertView, String name) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_name, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
		tv.setText(name);
		// The tag lets click handlers read the row position back from the name view.
		tv.setTag(position);
		return convertView;
	}

	/**
	 * 左边上下两行、右边上下两行文字的行
	 */
	protected View rowView(View convertView, String title, String subtitle, String value, String state) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_row_item, null);
		}
		((TextView) convertView.findViewById(R.id.row_title_tv)).setText(title);
		((TextView) convertView.findViewById(R.id.row_subtitle_tv)).setText(subtitle);
		((TextView) convertView.findViewById(R.id.row_value_tv)).setText(value);
		((TextView) convertView.findViewById(R.id.row_state_tv)).setText(state);
		return convertView;
	}
}
