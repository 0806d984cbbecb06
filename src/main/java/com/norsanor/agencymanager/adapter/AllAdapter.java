/*
 * Lists shop categories from ShopTypeModel entries. Each row shows the name and, when one is
 * present, an icon in a Fresco SimpleDraweeView. A tap on a row reports its position to the
 * OnBtnClickListener given at construction. addList appends rows and clear empties them, and each
 * bound title TextView is also appended to an internal list.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.ShopTypeModel;

import java.util.ArrayList;
import java.util.List;

public class AllAdapter extends BaseAdapter {
    private Context context;
    private List<ShopTypeModel> list;
    private LayoutInflater mInflater;
    private OnBtnClickListener listener;
    private List<TextView> textViews;

    public AllAdapter(Context context, List<ShopTypeModel> list, OnBtnClickListener onBtnClickListener) {
        this.context = context;
        this.listener = onBtnClickListener;
        // Gets the title view appended on every getView call, so a recycled row adds its view
        // again.
        textViews = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // A non-empty list is kept by reference, so addList and clear act on the caller's list
        // too.
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * Appends to the current rows; null or empty input changes nothing and skips the refresh.
     */
    public void addList(List<ShopTypeModel> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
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
        final ViewHolder holder;
        if (convertView == null) {
            // Inflates with a null parent, so the root layout params of all_choice_item are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.all_choice_item, null);
            holder = new ViewHolder();
            holder.rl_gg_item = (RelativeLayout) convertView.findViewById(R.id.rl_gg_item);
            holder.tv_gg_item = (TextView) convertView.findViewById(R.id.tv_gg_item);
            holder.iv_gg_item = (SimpleDraweeView) convertView.findViewById(R.id.iv_gg_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopTypeModel m = list.get(position);
        textViews.add(holder.tv_gg_item);
        holder.tv_gg_item.setText(m.name);
        // The icon URI is handed to the SimpleDraweeView only when non-empty; otherwise the
        // image is cleared.
        if (!TextUtils.isEmpty(m.icon)) {
            holder.iv_gg_item.setImageURI(m.icon);
        } else {
            // The String cast picks one setImageURI overload, because a bare null would match more
            // than one and not compile.
            holder.iv_gg_item.setImageURI((String) null);
        }
        // A new listener per bind, so a recycled row reports the position it now shows.
        holder.rl_gg_item.setOnClickListener(new MyGgClickListener(position));
        return convertView;
    }

    public class MyGgClickListener implements View.OnClickListener {

        private int position;

        public MyGgClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setOnBtnClickListener(listener, position);
        }
    }

    public class ViewHolder {

        public RelativeLayout rl_gg_item;
        TextView tv_gg_item;
        SimpleDraweeView iv_gg_item;
    }

    public interface OnBtnClickListener {
        void onWork(int position);
    }

    /**
     * Calls onWork with the tapped position when the listener is non-null and stores nothing.
     */
    public void setOnBtnClickListener(OnBtnClickListener listener, int position) {
        if (listener != null)
            listener.onWork(position);
    }
}
