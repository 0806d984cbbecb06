/*
 * Lists a shop's activities, one hd_dialog_adapter row per entry, showing its content next to a
 * one-character badge chosen by the entry's type. Rows are reused through a ViewHolder stored in
 * the view's tag. A null or empty input list becomes an empty list, so getCount is then 0.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.StoreDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺活动的adapter
 */
public class HDAdapter extends BaseAdapter {
  List<StoreDetailBean.DataBean.ActivityBean> mList;
  Context context ;
    /**
     * The given list is kept by reference when it has entries.
     */
    public HDAdapter(Context context,List<StoreDetailBean.DataBean.ActivityBean> mList){
this.context = context;

        if(mList != null && mList.size() > 0){
            this.mList = mList;
        }else{
            this.mList = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        if(mList != null && mList.size() > 0){
            return mList.size();
        }else{
            return 0;
        }
    }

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
        // New rows are inflated and their two text views cached; reused rows take them from the
        // tag.
        ViewHolder holder ;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.hd_dialog_adapter, null);
            holder.hd_content = (TextView) convertView.findViewById(R.id.hd_content);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.hd_content.setText(mList.get(position).content);
        // type must not be null, since equals is called on it.
        if(mList.get(position).type.equals("1")){
            // Both branches set both the text and the background, because a recycled row would
            // otherwise keep the previous entry's badge.
            holder.text.setText("折");
            holder.text.setBackgroundResource(R.drawable.hd_z_shape);
        }else {
            holder.text.setText("首");
            holder.text.setBackgroundResource(R.drawable.hd_s_shape);
        }
        return convertView;
    }
    class ViewHolder{
      TextView hd_content,text;
    }

}
