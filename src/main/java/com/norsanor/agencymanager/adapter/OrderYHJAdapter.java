/*
 * Shows a list of OrderHBBean coupons and reports the user's pick to a YHItemLissener. The
 * constructor stores the rows, the id of the coupon to show as checked, and the callback. getView
 * fills each row with the amount, the spending threshold, the name and the time, then uses status
 * to decide whether the row can be picked. A tap on a pickable row's radio button passes that bean
 * to the callback. The adapter never changes id itself, so the check mark always follows the id
 * given to the constructor.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.OrderHBBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderYHJAdapter extends BaseAdapter {

    private List<OrderHBBean> list;
    private Context mContext;
    private String id;
    private Map<Integer,Boolean> map;
    /**
     * Receives the tapped bean; when it is null, setOnItemClickListener ignores taps.
     */
    YHItemLissener lissener;

    @Override
    public int getCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * A null or empty list is replaced by a new ArrayList, so getView never sees null; a non-empty
     * list is kept by reference. id must be non-null because getView calls id.equals.
     */
    public OrderYHJAdapter(Context context, List<OrderHBBean> list, YHItemLissener lissener, String id) {
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        this.mContext = context;
        this.id = id;
        map=new HashMap<>();
        this.lissener = lissener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // Inflate and look up child views only for a new row; a recycled row reuses the ViewHolder
        // stored as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.order_yhj_adapter, null);
            holder.hb_money= (TextView) view.findViewById(R.id.hb_money);
            holder.hb_gz=(TextView)view.findViewById(R.id.hb_gz);
            holder.hb_name=(TextView)view.findViewById(R.id.hb_name);
            holder.hb_time=(TextView)view.findViewById(R.id.hb_time);
            holder.tv_sy=(TextView)view.findViewById(R.id.tv_sy);
            holder.hb_cb=(RadioButton)view.findViewById(R.id.hb_cb);
            holder.rl_coupon= (RelativeLayout) view.findViewById(R.id.rl_coupon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final OrderHBBean bean=list.get(position);
        holder.hb_money.setText("¥"+bean.reduce);
        holder.hb_gz.setText("满"+bean.achieve+"元可使用");
        holder.hb_name.setText(bean.name);
        holder.hb_time.setText(bean.time);
        // Status "1" marks a usable coupon, so the radio button is shown and tv_sy is hidden; any
        // other status, e.g. "0", hides the radio button and shows tv_sy.
        if(bean.status.toString().equals("1")){
            holder.hb_cb.setVisibility(View.VISIBLE);
            holder.tv_sy.setVisibility(View.GONE);
        }else{
            holder.hb_cb.setVisibility(View.GONE);
            holder.tv_sy.setVisibility(View.VISIBLE);
        }
        // Both branches set the checked state because a recycled row may still carry the previous
        // row's check.
        if(id.equals(bean.id)){
            holder.hb_cb.setChecked(true);
        }else{
            holder.hb_cb.setChecked(false);
        }
        holder.hb_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is checked again at tap time, so only usable coupons reach the callback.
                if(list.get(position).status.equals("1")){
                    setOnItemClickListener(lissener,list.get(position));
                }
            }
        });
        return view;
    }

    /***
     * 点击回调
     */
    public static interface YHItemLissener {
        public void onWork(OrderHBBean bean);
    }

    /**
     * Calls listener.onWork with bean once and stores nothing; a null listener makes this a no-op.
     */
    public void setOnItemClickListener(YHItemLissener listener, OrderHBBean bean) {
        if (null != listener) {
            listener.onWork(bean);
        }
    }

    class ViewHolder {
        RelativeLayout rl_coupon;
        private TextView hb_money;
        private TextView hb_gz;
        private RadioButton hb_cb;
        private TextView hb_name;
        private TextView hb_time;
        private TextView tv_sy;
    }
}
