/*
 * Backs a ListView of notification messages held in newlist, showing each one's title, time and
 * content and marking unread ones. Pages arrive through addList, which appends them and sets
 * isLoadOver once a page comes back shorter than pagesize. getPage turns the current count into
 * the next page number to request. Tapping a row passes its bean through go to the MessageLissener
 * given to the constructor.
 */
package com.norsanor.agencymanager.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.MesaageListBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter{

    MessageAdapter adapter;
    private int thisPosition = 4;
    Activity activity;
    private ViewHolder vh;
    private MessageLissener messageLissener;

    List<MesaageListBean.NotifyListBean> newlist;


    public MessageAdapter(Activity activity, List<MesaageListBean.NotifyListBean> newlist, MessageLissener messageLissener) {
        this.activity = activity;
        this.messageLissener = messageLissener;
        // A null or empty list is replaced by a new ArrayList, so newlist is never null
        // afterwards; a non-empty list is kept by reference.
        if (newlist!=null&&newlist.size()>0){
            this.newlist = newlist;
        }else {
            this.newlist = new ArrayList<>();
        }
    }




    @Override
    public int getCount() {
        if (newlist!=null&&newlist.size()>0){
            return newlist.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean at that position.
        return position;
    }
    /**
     * Starts false and is set true only by addList; clear does not reset it.
     */
    boolean isLoadOver;
    int pagesize = 15;


    /**
     * 添加list
     *
     * @param list
     */
    public void addList(List<MesaageListBean.NotifyListBean> list) {
        if (list != null && list.size() > 0) {
            newlist.addAll(list);
            notifyDataSetChanged();
        }
        // A short page, for example 7 items with pagesize 15, marks loading as finished; an empty
        // list also counts because 0 < 15, while null does not.
        if (list != null && list.size() < pagesize) {
            isLoadOver = true;
        }
    }

    /**
     * 清楚所有数据
     */
    public void clear() {
        newlist.clear();
        notifyDataSetChanged();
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
        // Integer division plus one: 30 items at pagesize 15 give page 3, and 29 items give page
        // 2.
        return newlist.size() / pagesize + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed; its holder is stored as the tag
        // and read back on later calls.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_message, null);
            vh.mes_dot = (TextView) convertView.findViewById(R.id.mes_dot);
            vh.mes_title = (TextView) convertView.findViewById(R.id.mes_title);
            vh.mes_time = (TextView) convertView.findViewById(R.id.mes_time);
            vh.mes_content = (TextView) convertView.findViewById(R.id.mes_content);
            vh.line = convertView.findViewById(R.id.mes_line);
            vh.mes_linear = (LinearLayout) convertView.findViewById(R.id.mes_linear);
            vh.bb_view = convertView.findViewById(R.id.bb_view);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MesaageListBean.NotifyListBean notifyBean  = newlist.get(position);
        if (notifyBean != null ){
            //判断点是否可以显示
            if (notifyBean.status.equals("0")){//未读
                vh.mes_dot.setVisibility(View.VISIBLE);
                vh.bb_view.setVisibility(View.GONE);

            }else {
                vh.mes_dot.setVisibility(View.GONE);
                vh.bb_view.setVisibility(View.VISIBLE);
            }
            vh.mes_title.setText(notifyBean.title);
            vh.mes_time.setText(notifyBean.createTime);
            vh.mes_content.setText(notifyBean.content);

            //整个条目的点击事件
            vh.mes_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //处理条目的点击事件
                    go(messageLissener,notifyBean);
                }
            });
        }


        return convertView;
    }



    public void go(MessageLissener lissener, MesaageListBean.NotifyListBean notifyListBean){
        // With a null listener, a tap does nothing.
        if (lissener!=null){
            lissener.inten(notifyListBean);
        }
    }
    public interface MessageLissener{
        public void inten(MesaageListBean.NotifyListBean notifyListBean);
    }

    class ViewHolder{
        public    TextView mes_dot;
        public     TextView mes_title;
        public      TextView mes_content;
        public TextView mes_time;
        public View line;
        private LinearLayout mes_linear;
        private View bb_view;
    }
}
