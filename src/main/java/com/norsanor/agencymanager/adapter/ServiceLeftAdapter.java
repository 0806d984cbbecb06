/*
 * Renders a list of category names in which one row, mSelectItem, gets a white background, a
 * different text colour and a visible indicator view, while the other rows get a grey background
 * and the indicator hidden. A row click only reports its position to the listener, and the
 * highlight moves when setSelectItem is called.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.ServiceBean;
import com.norsanor.agencymanager.recyclerview.CurrencyAdapter;
import com.norsanor.agencymanager.recyclerview.ViewHolder;

import java.util.List;

public class ServiceLeftAdapter extends CurrencyAdapter<ServiceBean.cateBean> {
    private CurrencyAdapter.ItemListener mListen;
    private List<ServiceBean.cateBean> mDatas;
    /**
     * Starts at the first row.
     */
    private int mSelectItem = 0;  //要选中的item

    public ServiceLeftAdapter(Context context, List<ServiceBean.cateBean> datas, int layoutId, ItemListener listener) {
        super(context, datas, layoutId, listener);
        this.mDatas = datas;
        this.mListen = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final int position) {
        final TextView view = holder.getView(R.id.text_left);

        // Refreshed from the base adapter's data on each bind, so names come from its current
        // list.
        mDatas = getDatas();

        holder.setText(R.id.text_left, mDatas.get(position).name);

        if (mSelectItem == position) {
            view.setBackgroundColor(Color.rgb(255, 255, 255));
            view.setTextColor(Color.rgb(249, 158, 32));
            holder.getView(R.id.service_left_view).setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundColor(Color.rgb(245, 245, 245));
            view.setTextColor(Color.rgb(102, 102, 102));
            holder.getView(R.id.service_left_view).setVisibility(View.GONE);
        }

        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position only; the selection itself is not changed here.
                mListen.itemListener(position);

            }
        });
    }

    public void setSelectItem(int position) {
        // Out-of-range positions keep the old selection, but the list is still redrawn.
        if (position < mDatas.size() && position >= 0) {
            mSelectItem = position;
        }
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return mSelectItem;
    }
}
