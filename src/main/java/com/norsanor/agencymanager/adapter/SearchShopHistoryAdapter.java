/*
 * Shows shop search history in a ListView, one text row per HistoryShopEntity showing its name.
 * Each row's ViewHolder is cached in the view tag for reuse.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.ShopSearchActivity;
import com.norsanor.agencymanager.db.searchshopdp.HistoryShopEntity;

import java.util.List;

public class SearchShopHistoryAdapter extends BaseAdapter
{
    /**
     * 门店历史记录的adapter
     */
    //上下文
    private Context mContext;
    /**
     * The search activity serves as the context used to inflate rows.
     */
    public SearchShopHistoryAdapter(ShopSearchActivity shopSearchActivity, List<HistoryShopEntity> list)
    {
        this.mContext = shopSearchActivity;
        this.list = list;

    }
    //适配器数据的装载器
    List<HistoryShopEntity> list;

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are shown.
        if (list!= null&&list.size()>0){

            return list.size();

        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // A null convertView means a fresh row; otherwise the tagged holder from the recycled row
        // is reused.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.shop_search_histroy,null);
            viewHolder.history_text= (TextView) convertView.findViewById(R.id.history_text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        HistoryShopEntity historyEntity = list.get(position);
        // A null entry leaves a recycled row's earlier text in place.
        if (historyEntity!=null){
            viewHolder.history_text.setText(historyEntity.name);
        }
        return convertView;
    }


    class  ViewHolder{
        TextView history_text;//门店搜索历史

    }
}
