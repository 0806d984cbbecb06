package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.YEDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细的adapter: one balance bill per row (what it was, when, and the amount), paged 15 at a
 * time.
 */
public class YEDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<YEDetailBean> list = new ArrayList<>();
    private boolean isLoadOver = false;
    private final int pagesize = 15;

    public YEDetailAdapter(Context context, List<YEDetailBean> list) {
        this.context = context;
        addList(list);
    }

    /**
     * A page shorter than pagesize is the last one: with pagesize 15, a page of 9 sets isLoadOver.
     * A null or empty page changes nothing.
     */
    public void addList(List<YEDetailBean> newList) {
        if (newList != null && newList.size() > 0) {
            list.addAll(newList);
            notifyDataSetChanged();
            if (newList.size() < pagesize) {
                isLoadOver = true;
            }
        }
    }

    public void clear() {
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }

    public void setIsLoadOver(boolean isLoadOver) {
        this.isLoadOver = isLoadOver;
    }

    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    /**
     * The next page to ask for: 0 rows give page 1, 30 rows give page 3.
     */
    public int getPage() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_yedetail, null);
        }
        YEDetailBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.ye_type)).setText(bean.typename);
        ((TextView) convertView.findViewById(R.id.ye_time)).setText(bean.completeTime);
        ((TextView) convertView.findViewById(R.id.ye_money)).setText(bean.money);
        return convertView;
    }
}
