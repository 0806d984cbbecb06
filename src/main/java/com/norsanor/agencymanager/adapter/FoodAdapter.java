/*
 * Binds dish rows for a RecyclerView, giving each row its dish's name, formatted price and an add
 * widget wired to the shared callback. The list is held by reference, so the owner changes it and
 * must notify the adapter itself.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.FoodBean;
import com.norsanor.agencymanager.view.AddWidget;

import java.util.List;

/**
 * The dishes of the store page: name, price and an AddWidget that reports to onAddClick.
 */
public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.ViewHolder> {

    private final Context context;
    private final List<FoodBean> list;
    /**
     * One callback is shared by every row, and each row's widget also receives its own bean.
     */
    private final AddWidget.OnAddClick onAddClick;

    public FoodAdapter(Context context, List<FoodBean> list, AddWidget.OnAddClick onAddClick) {
        this.context = context;
        this.list = list;
        this.onAddClick = onAddClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_food, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FoodBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.price.setText(bean.getStrPrice(context, bean.getPrice()));
        // Called on every bind, so a recycled row's widget is pointed at the new dish instead of
        // keeping the old one.
        holder.addWidget.setData(onAddClick, bean);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final AddWidget addWidget;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on every bind.
            name = (TextView) itemView.findViewById(R.id.food_name);
            price = (TextView) itemView.findViewById(R.id.food_price);
            addWidget = (AddWidget) itemView.findViewById(R.id.food_addwidget);
        }
    }
}
