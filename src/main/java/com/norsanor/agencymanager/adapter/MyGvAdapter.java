/*
 * Shows up to five order-goods thumbnails in a grid, building each cell in code and loading its
 * picture with Glide.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.bean.DdListBean;

import java.util.List;

/**
 * The goods pictures in an order row. At most five are shown; the row's "more" marker tells of
 * the rest. A null list shows nothing.
 */
public class MyGvAdapter extends BaseAdapter {

    private static final int MAX_SHOWN = 5;

    private final Context context;
    private final List<DdListBean.Imglist> list;

    public MyGvAdapter(Context context, List<DdListBean.Imglist> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // An order with 8 pictures gives 5 cells, and a null list gives 0, so getItem and getView
        // are never asked for a position past the list.
        return list == null ? 0 : Math.min(list.size(), MAX_SHOWN);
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
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 60 dp converted to pixels, so on a screen with density 2.0 each cell is 120 by 120
            // px.
            int size = (int) (60 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
        // Loaded on every call, recycled cells included, so Glide replaces the picture of the item
        // the cell showed before.
        Glide.with(context).load(list.get(position).src).into(imageView);
        return imageView;
    }
}
