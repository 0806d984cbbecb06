/*
 * Shows paged bonus records, each with its source action, time, amount prefixed by a yuan sign and
 * the source member's phone with the middle digits masked. Pages are appended with addList, which
 * marks loading finished once a page comes back shorter than pagesize. getPage tells the caller
 * which page number to request next.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.bean.UserBonusDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖金列表的适配器
 */
public class BonusListAdapter extends BaseAdapter {
	Context context;
	List<UserBonusDataList> list;
	LayoutInflater inflater;
	int pagesize = 15;
	boolean isLoadOver;

	public BonusListAdapter(Context context, List<UserBonusDataList> list) {
		this.context = context;
		// A null or empty input is replaced by a new list, so only a non-empty caller list is
		// shared with the adapter.
		if (null != list && list.size() > 0) {
			this.list = list;
		} else {
			this.list = new ArrayList<UserBonusDataList>();
		}
		inflater = LayoutInflater.from(context);
	}

	public void clear() {
		list.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}
	public void remove2position(int position) {
		// The guard only skips an empty list; a position outside the list still throws.
		if (null != list && list.size() > 0) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}
	public void addList(List<UserBonusDataList> alist) {
		if (null != alist && alist.size() > 0) {
			list.addAll(alist);
			notifyDataSetChanged();
			// With pagesize 15, a page of 7 records sets isLoadOver, while an empty page skips the
			// whole block and leaves the flag unchanged.
			if (alist.size() < pagesize) {
				isLoadOver = true;
			} 
		}
	}

	public boolean getIsLoadOver() {
		return isLoadOver;
	}
	
	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPage() {
		// Integer division: 30 loaded records give page 3, while 20 records give page 2.
		return (list.size() / pagesize) + 1;
	}

	@Override
	public int getCount() {
		return  (null==list || list.size()<=0) ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) { 
		// Each call inflates a new row and ignores convertView.
		View v = inflater.inflate(R.layout.bonuslistadapter_activity, null);
		TextView mTime = (TextView) v.findViewById(R.id.bonus_time_tv);
		TextView mMoney = (TextView) v.findViewById(R.id.bonus_money_tv);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView bonus_phone_tv = (TextView) v.findViewById(R.id.bonus_phone_tv);
		if(list.get(position)!=null){
			tv_title.setText(list.get(position).sourceAction); 
			mTime.setText(list.get(position).createTime);
			mMoney.setText("￥"+ list.get(position).price);
			if(list.get(position).sourceMember!=null){
				// Keeps the first three characters and everything from index 7, so "12345678901"
				// becomes "123****8901"; a number shorter than seven characters makes substring
				// throw.
				bonus_phone_tv.setText(new StringBuilder(list.get(position).sourceMember.mobile.substring(0,3)).append("****").append(list.get(position).sourceMember.mobile.substring(7)).toString());
			}
		}
	    return v;
	}
}
