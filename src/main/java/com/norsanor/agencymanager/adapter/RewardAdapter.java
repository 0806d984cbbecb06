/*
 * Fills a list with three copies of the adapter_reward layout and binds no data, so every row
 * looks the same. getView inflates a layout only when there is no view to reuse and otherwise
 * returns the recycled view unchanged; the ViewHolder tagged on each row has no fields.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norsanor.agencymanager.R;

public class RewardAdapter extends BaseAdapter {
    private Context context;

    public RewardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 3;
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_reward, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    class ViewHolder {

    }
}
