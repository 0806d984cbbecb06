/*
 * Lists the goods of an order on the AgainSubOrderActivity screen, one row per GoodBean. Each row
 * shows the name, the unit price after "¥", the spec text and the quantity after "x", and the
 * product picture is loaded with Glide from the bean's src. addList appends to the current rows
 * and refreshes. A null or empty constructor list starts the adapter empty.
 */
package com.norsanor.agencymanager.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.AgainSubOrderActivity;
import com.norsanor.agencymanager.bean.OrderBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AgainSubOrderAdapter extends BaseAdapter {
    private AgainSubOrderActivity context;
    private List<OrderBean.GoodBean> list;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public AgainSubOrderAdapter(List<OrderBean.GoodBean> list, AgainSubOrderActivity context) {
        this.context = context;
        // A non-empty list is kept by reference, so addList later appends into the caller's list.
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_zw)
                .showImageOnFail(R.drawable.img_zw)
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * Appends rather than replaces; null or empty input changes nothing and skips the refresh.
     */
    public void addList(List<OrderBean.GoodBean> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The holder caches the five row views in the tag, so a recycled row skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_sub, null);
            viewHolder.food_img = (ImageView) convertView.findViewById(R.id.food_img);
            viewHolder.food_name = (TextView) convertView.findViewById(R.id.food_name);
            viewHolder.danjia = (TextView) convertView.findViewById(R.id.danjia);
            viewHolder.food_type = (TextView) convertView.findViewById(R.id.food_type);
            viewHolder.food_number = (TextView) convertView.findViewById(R.id.food_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderBean.GoodBean goodBean = list.get(position);
        // Views are filled only for a non-null bean.
        if (goodBean != null)
        {
            viewHolder.food_name.setText(goodBean.name);

            // Price and amount are joined to their prefixes as text, e.g. if new_price holds 12.5
            // and amount holds 2, the row shows "¥12.5" and "x2".
            viewHolder.danjia.setText("¥"+goodBean.new_price);
            // food_type is set visible on every bind, whatever state the recycled row had.
            viewHolder.food_type.setVisibility(View.VISIBLE);
            viewHolder.food_number.setText("x"+goodBean.amount);
            viewHolder.food_type.setText(goodBean.spec);
            // Writes the image source to the log under the tag "qaz" on each bind.
            Log.i("qaz", "1111getView: "+goodBean.src);
            // Glide.with on the activity ties the load to that activity's lifecycle, and src is
            // passed as is.
            Glide.with(context).load(goodBean.src).into(viewHolder.food_img);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView food_img;
        private TextView food_name;
        private TextView danjia;
        private TextView food_type;
        private TextView food_number;
    }

}
