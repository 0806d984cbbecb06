/*
 * A RecyclerView adapter that inflates one item_food row per FoodBean in the given list. Binding
 * leaves each row as it was inflated.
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

import java.util.List;

//美食列表
public class StoreFoodAdapter extends RecyclerView.Adapter<StoreFoodAdapter.MyViewHolder> {

    private Context context;

    private List<FoodBean> list;

    public StoreFoodAdapter(Context context, List<FoodBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives RecyclerView layout params
        // while leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_food, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so that list must not be null, and changes to it
        // show after the adapter is notified.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
