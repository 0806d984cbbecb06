/*
 * Feeds a list widget one platform text row per SpecModel, showing its spec field, and recycles
 * rows through convertView.
 */
package com.norsanor.agencymanager.popupwindow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.bean.SpecModel;

import java.util.List;

/**
 * The specs of a group-buy goods, one name per row.
 */
public class PopGGAdapter extends BaseAdapter {

    private final Context context;
    private final List<SpecModel> models;

    public PopGGAdapter(Context context, List<SpecModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. Because the count is then 0, getItem and getView are not
        // reached for it, even though they read the list without a null check.
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform row is inflated only when there is no view to reuse. A recycled row
            // keeps its layout, and only its text is reset below.
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(models.get(position).spec);
        return convertView;
    }
}
