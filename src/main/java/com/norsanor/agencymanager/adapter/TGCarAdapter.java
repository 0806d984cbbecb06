/*
 * Builds the group-buy cart rows from TgGoodEntity items in the adapter's own list; addList
 * appends and clear empties, and both redraw the list. Each bind loads the picture with Glide,
 * fills the text fields and rewires the two count buttons, which report to the listener together
 * with the row's count view.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.bean.TgGoodEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The group-buy cart: one row per stored goods spec with its picture, name, spec, price and
 * count. "−" and "+" do not change anything themselves: they hand the row to the
 * OnClickBtnListener (type 0 for less, 1 for more) together with the count's TextView.
 */
public class TGCarAdapter extends BaseAdapter {

    private final Context context;
    private final List<TgGoodEntity> list = new ArrayList<>();
    /**
     * Set once at construction and shared by every row's click handlers.
     */
    private final OnClickBtnListener listener;

    public TGCarAdapter(Context context, List<TgGoodEntity> list, OnClickBtnListener listener) {
        this.context = context;
        this.listener = listener;
        addList(list);
    }

    public void addList(List<TgGoodEntity> newList) {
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
            convertView = View.inflate(context, R.layout.adapter_tgcar, null);
        }
        final TgGoodEntity entity = list.get(position);
        // Final so the click handlers can hand this exact view to the listener, which can then
        // show a new count without redrawing the whole list.
        final TextView tvNum = (TextView) convertView.findViewById(R.id.tgcar_num);
        Glide.with(context).load(entity.images).into((ImageView) convertView.findViewById(R.id.tgcar_img));
        ((TextView) convertView.findViewById(R.id.tgcar_name)).setText(entity.name);
        ((TextView) convertView.findViewById(R.id.tgcar_spec)).setText(entity.spec);
        ((TextView) convertView.findViewById(R.id.tgcar_price)).setText("¥" + entity.specPrice);
        // num is an int, so it is turned into text first; passing an int to setText would be read
        // as a string resource id.
        tvNum.setText(String.valueOf(entity.num));
        // Handlers are attached again on every bind because convertView may be a recycled row that
        // still holds the handlers of another item.
        convertView.findViewById(R.id.tgcar_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entity.num is read when tapped, not when bound, e.g. a count of 3 gives
                // onWork(0, 3, entity, tvNum).
                listener.onWork(0, entity.num, entity, tvNum);
            }
        });
        convertView.findViewById(R.id.tgcar_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWork(1, entity.num, entity, tvNum);
            }
        });
        return convertView;
    }

    public interface OnClickBtnListener {
        /**
         * type is 0 or 1 as sent by the two buttons; amount is the entity's count at tap time and
         * num is the row's count view.
         */
        void onWork(int type, int amount, TgGoodEntity danGuiMuslist, TextView num);
    }
}
