/*
 * Feeds a ListView of nearby business areas from the adapter's own list of SQBean rows, each drawn
 * in the platform's two-line item with the address on top and the city below. The constructor and
 * later pages both go through addList, which appends and redraws, so rows only accumulate.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.bean.SQBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby business areas: the address, with its city below.
 */
public class SearchLocationAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list: addList copies the caller's items in, so later changes to the
     * caller's list do not reach the view.
     */
    private final List<SQBean> list = new ArrayList<>();

    public SearchLocationAdapter(Context context, List<SQBean> list) {
        this.context = context;
        addList(list);
    }

    /**
     * Appends the areas; null adds nothing.
     */
    public void addList(List<SQBean> newList) {
        // An empty list is handled like null: nothing is added and no redraw is triggered.
        if (newList != null && newList.size() > 0) {
            list.addAll(newList);
            notifyDataSetChanged();
        }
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
        // Reuses a recycled row when the ListView offers one; only a fresh row is inflated.
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        SQBean bean = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.address);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.city);
        return convertView;
    }
}
