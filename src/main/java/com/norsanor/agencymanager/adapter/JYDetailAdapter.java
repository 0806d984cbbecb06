/*
 * Lists transaction records in pages of pagesize rows and tracks whether the last page has been
 * reached. addList appends rows and sets isLoadOver when the list holds fewer than pagesize rows.
 * getPage gives the next page number to request. getView shows each record's type, money,
 * completion time and status in a reused row.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.JYDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录的adapter
 */
public class JYDetailAdapter extends BaseAdapter {
  private List<JYDetailBean.DataItem> mList;
  boolean isLoadOver = false;
  int pagesize = 15;
    private Context context;

    /**
     * A non-empty list is kept by reference, and isLoadOver starts false.
     */
    public JYDetailAdapter(Context context, List<JYDetailBean.DataItem> list) {
        this.context = context;
        this.isLoadOver = false;

        if (list != null && list.size() > 0) {
            mList = list;
        } else {
            mList = new ArrayList<>();
        }


    }

    @Override
    public int getCount() {
        if(mList!= null&&mList.size()>0) {
            return mList.size();
        }else {
            return 0;
        }
    }

    /**
     * The check uses the total size: a first page of 10 rows with pagesize 15 gives 10 < 15, which
     * sets isLoadOver to true; a first page of 15 leaves it false.
     */
    public void addList(List<JYDetailBean.DataItem> list){
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
        if(mList.size() < pagesize){
            isLoadOver = true;
        }
    }

    public void clear(){
        mList.clear();
         notifyDataSetChanged();
    }
    public void setIsLoadOver(boolean isLoadOver) {
        this.isLoadOver = isLoadOver;
    }
    public boolean getIsLoadOver(){
        return  isLoadOver;
    }
    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
    /**
     * With integer division, 15 rows give 15/15+1 = 2, and 0 rows give 1.
     */
    public int getPage() {
        return (mList.size() / pagesize + 1);

    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated and its four text views cached in the tag; reused rows take them from
     * the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
     ViewHolder holder;
       if(convertView == null){
         holder = new ViewHolder();
          View view = View.inflate(context, R.layout.adapter_jydetail,null);
           holder.jy_ddname = (TextView)view.findViewById(R.id.jy_ddname);
           holder.jy_ddmoney = (TextView)view.findViewById(R.id.jy_ddmoney);
           holder.jy_time = (TextView)view.findViewById(R.id.jy_time);
           holder.jy_type = (TextView)view.findViewById(R.id.jy_type);
           view.setTag(holder);

           convertView = view;
      }else{
           holder = (ViewHolder) convertView.getTag();

      }

        JYDetailBean.DataItem dataBean = mList.get(position);

        // status is shown in jy_type and type in jy_ddname. Each field is written only when
        // non-empty, so an empty value leaves whatever text the reused row already had.
        if(dataBean!= null){
         String ddmoney = dataBean.money;
         String time = dataBean.completeTime;
         String type = dataBean.type;
         String ddname = dataBean.status;


             if(!TextUtils.isEmpty(ddmoney)){
                 holder.jy_ddmoney.setText(ddmoney);
             }
             if (!TextUtils.isEmpty(time)){
                 holder.jy_time.setText(time);
             }
             if (!TextUtils.isEmpty(ddname)){
                 holder.jy_type.setText(ddname);
             }
             if (!TextUtils.isEmpty(type)){
                 holder.jy_ddname.setText(type);
             }

        }

        return convertView;
    }
    class  ViewHolder{
      public TextView jy_ddmoney,jy_time,jy_type,jy_ddname;

    }

}
