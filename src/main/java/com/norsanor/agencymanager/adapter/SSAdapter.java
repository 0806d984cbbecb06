/*
 * Lists address search results in the platform's two-line row. It is backed by its own list, which
 * the caller fills with addList and empties with clear.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.bean.SearcheAddressModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search results: the place's name, with its district and address below.
 */
public class SSAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list, so later changes to a list that was passed in do not reach the rows.
     */
    private final List<SearcheAddressModel> list = new ArrayList<>();

    public SSAdapter(Context context, List<SearcheAddressModel> list) {
        this.context = context;
        addList(list);
    }

    /**
     * Appends the results; null adds nothing.
     */
    public void addList(List<SearcheAddressModel> newList) {
        // An empty list also skips notifyDataSetChanged, because nothing changed.
        if (newList != null && newList.size() > 0) {
            list.addAll(newList);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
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
            // Rows are reused, and only a new row is inflated from
            // android.R.layout.simple_list_item_2.
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        // A missing district or address shows as nothing. For example, district "朝阳区" with a null
        // address shows just "朝阳区".
        SearcheAddressModel model = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(model.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText((model.district == null ? "" : model.district)
                + (model.address == null ? "" : model.address));
        return convertView;
    }
}
