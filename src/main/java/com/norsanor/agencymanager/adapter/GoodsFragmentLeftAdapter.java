/*
 * Fills the category menu list, one left_menu_item row per category, showing its goodscatename and
 * its catenum. getView inflates a row only when there is no view to reuse and caches the looked-up
 * children in a ViewHolder stored as the view's tag. getItem returns null and getItemId returns 0,
 * so callers must look up the category by position themselves.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.StoreGoodsBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 商品店铺商品详情 菜单种类的 adapter
 */
public class GoodsFragmentLeftAdapter extends BaseAdapter {
    private  Context context ;
    private List<StoreGoodsBean.cateinfoBean> newList;

    /**
     * A non-empty list is kept by reference.
     */
    public GoodsFragmentLeftAdapter(Context context,List<StoreGoodsBean.cateinfoBean> list) {
        this.context=context;


        if (list != null && list.size() > 0) {
            newList = list;
        } else {
            new ArrayList<>();
        }

    }


    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so getView is never asked for a position.
        if (newList != null && newList.size() > 0) {
            return newList.size();
        } else {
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
        // A reused convertView already carries its ViewHolder in its tag, so findViewById runs
        // only for newly inflated rows.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View
                    .inflate(context, R.layout.left_menu_item, null);
            holder.menuName = (TextView) convertView
                   .findViewById(R.id.left_menu_textview);
            holder.number_tv=(TextView)convertView
                    .findViewById(R.id.number_tv);

            holder.menuLayout = (LinearLayout) convertView
                    .findViewById(R.id.left_menu_item);

            holder.view=convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the reused row showing the previous category's text.
        final StoreGoodsBean.cateinfoBean Beans = newList.get(position);

        if (null != Beans) {
            holder.menuName.setText(Beans.goodscatename);
            holder.number_tv.setText(Beans.catenum);
        }

        return convertView;
    }

    class ViewHolder {


        LinearLayout menuLayout;
        TextView menuName;

        TextView number_tv;
        View view;
    }
}
