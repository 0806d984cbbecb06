/*
 * Fills search-result rows with a goods picture loaded by Glide, along with its name, price, shop
 * and distance text.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.adapter.PageListAdapter;
import com.norsanor.agencymanager.bean.MainSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods found by the main search: picture, name, price, the shop selling it and how far it is,
 * paged 15 at a time.
 */
public class SearchGoodAdapter extends PageListAdapter<MainSearchModel> {

    public SearchGoodAdapter(Context context, List<MainSearchModel> list) {
        // The superclass gets a new empty list, and the caller's items go in through addList.
        super(context, new ArrayList<MainSearchModel>());
        addList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_search_good, null);
        }
        MainSearchModel model = list.get(position);
        // Every field is set on each call, so a reused row never keeps the previous goods. The
        // price only gains a "¥" prefix, so 12.5 shows as ¥12.5.
        Glide.with(context).load(model.goodspic).into((ImageView) convertView.findViewById(R.id.good_img));
        ((TextView) convertView.findViewById(R.id.good_name)).setText(model.goodsname);
        ((TextView) convertView.findViewById(R.id.good_price)).setText("¥" + model.price);
        ((TextView) convertView.findViewById(R.id.good_shop)).setText(model.shopname);
        ((TextView) convertView.findViewById(R.id.good_distance)).setText(model.distance);
        return convertView;
    }
}
