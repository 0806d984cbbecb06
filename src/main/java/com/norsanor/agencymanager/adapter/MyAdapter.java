/*
 * Supplies a fixed three-row ListView built from the main_action_item layout, using each row's
 * position as both item and id. Rows are inflated once and their two TextViews cached in a
 * ViewHolder tag, but getView sets no text, so every row shows the layout's own content.
 */
package com.norsanor.agencymanager.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

public class MyAdapter extends BaseAdapter {
    private Activity activity;

    public MyAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row is built; otherwise the cached holder is read back
        // from the tag.
        if (convertView == null){
            convertView = View.inflate(activity,R.layout.main_action_item,null);
            holder  = new ViewHolder();
            holder.img_action_item = (TextView)convertView.findViewById(R.id.img_action_item);
            holder.tv_action_miaoshu = (TextView)convertView.findViewById(R.id.tv_action_miaoshu);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        return convertView;
    }

    public class ViewHolder{
        TextView img_action_item;
        TextView tv_action_miaoshu;

    }
}
