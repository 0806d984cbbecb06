/*
 * Lists coupons in a ListView, drawing each row's name, amount, spending threshold and validity
 * period, with a style chosen by type: 1 uses the yes backgrounds, 2 uses the no backgrounds, and
 * any other value sets none. Data is set whole through setData, which resets isLoadOver, and later
 * pages are appended through addList, which sets isLoadOver when a page is shorter than pagesize.
 * Tapping a row's use button passes the row position to the UseClicke callback.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.CouponDataBean;

import java.util.ArrayList;
import java.util.List;

public class MyCouptonAdapter extends BaseAdapter {

    private List<CouponDataBean.DataItem> list;
    private Context context;

    boolean isLoadOver;
    private int pagesize = 5;


    int  p = -1;
    private UseClicke mClicke;

    int type =1;

    public MyCouptonAdapter(Context context,int type,UseClicke clicke) {
        this.context = context;
        this.type = type;
        this.mClicke = clicke;

    }

    /**
     * Null or empty rows give a new empty list, and non-empty rows are kept by reference. This
     * must run before addList, because list starts out null.
     */
    public void setData(List<CouponDataBean.DataItem> rows){
        if (rows!=null&&rows.size()>0){
            this.list = rows;
        }else {
            this.list = new ArrayList<>();
        }
        isLoadOver = false;
        notifyDataSetChanged();


    }

    /**
     * i must be a valid index into list; a null or empty list is left unchanged.
     */
    public void  remove2position(int i ){
        if(list!=null&&list.size()>0){
            list.remove(i);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加list
     * @param rows
     */
    public void addList(List<CouponDataBean.DataItem> rows){
        if (rows!=null&&rows.size()>0){
            list.addAll(rows);
            notifyDataSetChanged();
            // With pagesize 5, a page of 3 sets isLoadOver; an empty page changes nothing, so the
            // flag keeps its value.
            if (rows.size()<pagesize) {
                isLoadOver = true;
            }

        }
    }
    /**
     * 是否加载结束
     *
     * @return
     */
    public boolean getIsLoadOver() {
        return isLoadOver;
    }
    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * 计算页数
     *
     * @return
     */
    public int getPage() {
        // Plain integer division: 10 items at pagesize 5 give 2, and 12 items also give 2.
        return list.size() / pagesize ;
    }

    @Override
    public int getCount() {
        if (list!=null&&list.size()>0){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null){
            holder = new ViewHolder();
             convertView = View.inflate(context, R.layout.mycoupon_adapter,null);
            holder.hb_money = (TextView)convertView.findViewById(R.id.hb_money);
            holder.hb_gz = (TextView)convertView.findViewById(R.id.hb_gz);
            holder.hb_name = (TextView)convertView.findViewById(R.id.hb_name);
            holder.hb_time= (TextView)convertView.findViewById(R.id.hb_time);
            holder.tv_sy= (TextView)convertView.findViewById(R.id.tv_sy);
            holder. rl_coupon  = (RelativeLayout)convertView.findViewById(R.id.rl_coupon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        Log.e( "type",""+type);
        if (type  == 1 ){
            holder.   rl_coupon.setBackground(context.getResources().getDrawable(R.drawable.yhj_yes));
            holder.tv_sy.setBackground(context.getResources().getDrawable(R.drawable.hb_tv_shape));
        }else if (type==2){
            holder.   rl_coupon.setBackground(context.getResources().getDrawable(R.drawable.yhj_no));
            holder.tv_sy.setBackground(context.getResources().getDrawable(R.drawable.shape_clickno_yzm));
        }

        // The listener is rebound on every call, so the button reports the position this row is
        // currently showing.
        holder.tv_sy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Use(mClicke,position);
            }
        });
        // Rows are filled only when there is data; getCount is 0 otherwise, so this guard does not
        // normally skip a row.
        if (list!=null&&list.size()>0){
            showData(holder,list.get(position));
        }
        return convertView;
    }

    class ViewHolder{
        public TextView hb_money,hb_gz,hb_name,hb_time;
        public RelativeLayout rl_coupon;
        public TextView tv_sy;
    }

    /**
     * Empty fields are shown blank, so a recycled row keeps none of its previous text.
     */
    private void showData(ViewHolder holder, CouponDataBean.DataItem dataItem) {
        holder.hb_name.setText("");
        holder.hb_money.setText("");
        holder.hb_gz.setText("");
        holder.hb_time.setText("");
        if (!TextUtils.isEmpty(dataItem.name)){
            holder.hb_name.setText(dataItem.name);//名字
        }
        if (!TextUtils.isEmpty(dataItem.reduce)){
            holder.hb_money.setText("¥"+dataItem.reduce);//钱
        }
        if (!TextUtils.isEmpty(dataItem.achieve)){
            holder.hb_gz.setText("满"+dataItem.achieve+"元可使用");//规则
        }

        // The period is shown only when both dates are present; each '-' in both dates becomes '.'
        // before they are joined with '-'.
        if (!TextUtils.isEmpty(dataItem.validTime)&&!TextUtils.isEmpty(dataItem.expireTime)){
            String validTime = dataItem.validTime.replace("-",".");//开始时间
            String expireTime = dataItem.expireTime.replace("-",".");//结束时间
        holder.hb_time.setText(validTime +"-"+expireTime+"使用");//使用时间段
        }
    }
    //点击立即使用的点击事件
    public void Use(UseClicke mClicke,int position) {
        // mClicke must be non-null, because it is called without a check.
        mClicke.use(position);
    }
    public interface UseClicke{
        public void use(int position);
    }

}
