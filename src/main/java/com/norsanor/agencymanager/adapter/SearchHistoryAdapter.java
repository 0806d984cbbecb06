/*
 * Feeds a ListView with search history, one text row per HistoryEntity showing its content. Each
 * inflated row keeps its ViewHolder in the view tag, so recycled rows skip the findViewById
 * lookup.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.db.searchdb.HistoryEntity;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    /**
     * 商品历史适配器
     */


        //上下文
        private Context mContext;

        public SearchHistoryAdapter(Context mContext, List<HistoryEntity> list) {
            this.mContext = mContext;
            this.list = list;

        }

        //适配器数据的装载器
        List<HistoryEntity> list;

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are shown.
            if (list != null && list.size() > 0) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means a fresh row; otherwise the tagged holder from the recycled
            // row is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.searchhistoryadapter, null);
                viewHolder.history_tv = (TextView) convertView.findViewById(R.id.history_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            HistoryEntity historyEntity = list.get(position);
            // A null entry leaves a recycled row's earlier text in place.
            if (historyEntity != null) {
                viewHolder.history_tv.setText(historyEntity.content);
            }
            return convertView;
        }

        class ViewHolder {
            TextView history_tv;//搜索历史

        }
    }
