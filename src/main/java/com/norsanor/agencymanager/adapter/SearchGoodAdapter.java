package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.MainSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods found by the main search: picture, name, price, the shop selling it and how far it is,
 * paged 15 at a time.
 */
public class SearchGoodAdapter extends BaseAdapter {

    private final Context context;
    private final List<MainSearchModel> list = new ArrayList<>();
    private boolean isLoadOver = false;
    private final int pagesize = 15;

    public SearchGoodAdapter(Context context, List<MainSearchModel> list) {
        this.context = context;
        addList(list);
    }

    /**
     * A page shorter than pagesize is the last one. A null or empty page changes nothing.
     */
    public void addList(List<MainSearchModel> newList) {
        if (newList != null && newList.size() > 0) {
            list.addAll(newList);
            notifyDataSetChanged();
            if (newList.size() < pagesize) {
                isLoadOver = true;
            }
        }
    }

    /**
     * Empties the list and lets paging start again from page 1.
     */
    public void clear() {
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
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
            convertView = View.inflate(context, R.layout.adapter_search_good, null);
        }
        MainSearchModel model = list.get(position);
        Glide.with(context).load(model.goodspic).into((ImageView) convertView.findViewById(R.id.good_img));
        ((TextView) convertView.findViewById(R.id.good_name)).setText(model.goodsname);
        ((TextView) convertView.findViewById(R.id.good_price)).setText("¥" + model.price);
        ((TextView) convertView.findViewById(R.id.good_shop)).setText(model.shopname);
        ((TextView) convertView.findViewById(R.id.good_distance)).setText(model.distance);
        return convertView;
    }
}
