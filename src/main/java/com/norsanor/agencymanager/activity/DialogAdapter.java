/*
 * Adapts a list of bank cards for the card picker in DepositActivity, one row per card showing its
 * bank name, with rows recycled through a holder kept in the view tag.
 */
package com.norsanor.agencymanager.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.BankListModel;

import java.util.List;

public class DialogAdapter extends BaseAdapter {
    private Context mContext;
    private List<BankListModel> list;


    public DialogAdapter(Context context, List<BankListModel> list) {

        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null, so callers look rows up in their own list by position, as DepositActivity's
     * item click does.
     */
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
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; recycled rows get their cached
        // holder back and only have their text replaced.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.diloag_bacnk, null);
            viewHolder.tv_pay_style = (TextView) convertView.findViewById(R.id.tv_pay_style);
            viewHolder.cb_choice = (CheckBox) convertView.findViewById(R.id.cb_choice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.tv_pay_style.setText(list.get(position).bank);

        return convertView;
    }

   class ViewHolder {
        TextView tv_pay_style;
        CheckBox cb_choice;
    }
}
