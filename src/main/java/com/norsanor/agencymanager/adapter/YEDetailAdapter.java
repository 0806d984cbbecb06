/*
 * Draws balance bill rows on top of PageListAdapter, which holds the context, the list and the
 * isLoadOver flag. This class adds only the row layout and a setter for that flag.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.adapter.PageListAdapter;
import com.norsanor.agencymanager.bean.YEDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细的adapter: one balance bill per row (what it was, when, and the amount), paged 15 at a
 * time.
 */
public class YEDetailAdapter extends PageListAdapter<YEDetailBean> {

    public YEDetailAdapter(Context context, List<YEDetailBean> list) {
        // The base starts from a fresh empty list, and the given rows are then appended through
        // addList.
        super(context, new ArrayList<YEDetailBean>());
        addList(list);
    }

    /**
     * Lets the page owner tell the base whether the last page has arrived.
     */
    public void setIsLoadOver(boolean isLoadOver) {
        this.isLoadOver = isLoadOver;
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
