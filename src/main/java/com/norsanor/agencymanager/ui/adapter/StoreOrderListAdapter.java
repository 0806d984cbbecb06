/*
 * Binds store review records to list rows. Each row shows the reviewer's name, the review time and
 * text, and the score rounded to a whole number with five star images. It also shows either the
 * store's first reply or a tappable reply label that opens StoreCallBackActivity with the record's
 * oid. Paging state lives beside the rows: pagesize is the size of a full batch, getPage derives
 * the next page number from the row count, addList appends a batch and marks loading finished when
 * that batch is short, and clear empties the rows and resets that flag. Two nested adapters,
 * myAdapter and HuiPinListAdapter, render goods scores and reply lists from lists of their own.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.activity.StoreCallBackActivity;
import com.norsanor.agencymanager.ui.bean.StoreOrderListData;
import com.norsanor.agencymanager.ui.bean.StoreOrderListDataChilds;
import com.norsanor.agencymanager.ui.bean.StoreOrderListDataGoodsComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The row list is never null once the constructor returns, so getCount, getItem and getPage read
 * it without null checks.
 */
public class StoreOrderListAdapter extends BaseAdapter {
    /**
     * A non-empty list from the caller is kept by reference, so clear and addList also change the
     * caller's list. A null or empty one is replaced by a fresh ArrayList that only this adapter
     * holds.
     */
    private List<StoreOrderListData> list;
    Context context;
    LayoutInflater inflater;
    /**
     * Size of a full batch. addList compares each batch to it and getPage divides by it, so a
     * value of 0 makes getPage throw ArithmeticException.
     */
    int pagesize=15;
    /**
     * Becomes true once a batch shorter than pagesize arrives, and only clear sets it back to
     * false.
     */
    boolean isLoadOver;
    public StoreOrderListAdapter(Context context, List<StoreOrderListData> list) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<StoreOrderListData>();
        }
        this.isLoadOver =false;
    }

    @Override
    public int getCount() {
        // Because the list is never null after construction, this is simply its size, 0 when
        // empty.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the same record gets a different id after rows are cleared and
        // reloaded.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
   ViewHolder holder;

        // Inflates store_pj_item once per new row and caches its views in a ViewHolder tag, so a
        // recycled row reuses the tag and skips every findViewById lookup.
        if(convertView==null){
            holder=new ViewHolder();
            convertView = inflater.inflate(R.layout.store_pj_item, null);
            holder.img_shop_head= (ImageView) convertView.findViewById(R.id.img_shop_head);
            holder.tv_customer_name= (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tv_main_score= (TextView) convertView.findViewById(R.id.tv_main_score);
            holder.img1= (ImageView) convertView.findViewById(R.id.img1);
            holder.img2= (ImageView) convertView.findViewById(R.id.img2);
            holder.img3= (ImageView) convertView.findViewById(R.id.img3);
            holder.img4= (ImageView) convertView.findViewById(R.id.img4);
            holder.img5= (ImageView) convertView.findViewById(R.id.img5);
            holder.tv_pj_time= (TextView) convertView.findViewById(R.id.tv_pj_time);
            holder.tv_pj_content= (TextView) convertView.findViewById(R.id.tv_pj_content);
            holder.sj_head= (ImageView) convertView.findViewById(R.id.sj_head);
            holder.tv_sj_content= (TextView) convertView.findViewById(R.id.tv_sj_content);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
            // A null record skips all binding below and returns the row as it is.
            if(list.get(position)!=null){

                // Rounds the score string half up, so "3.6" shows 4 and "2.5" shows 3. A null
                // score makes Double.parseDouble throw NullPointerException, and a non-numeric one
                // makes it throw NumberFormatException.
                holder.tv_main_score.setText((int) Math.round(Double.parseDouble(list.get(position).score))+"");

                // Sets as many stars to wjx_select as the rounded score, left to right, and the
                // rest to wjx_normal; for example "3.6" rounds to 4, giving four selected and one
                // normal. A rounded score outside 0 to 5 matches no case and leaves the five
                // images as they were.
                switch ((int) Math.round(Double.parseDouble(list.get(position).score))){
                    case 0:
                        holder.img1.setImageResource(R.drawable.wjx_normal);
                        holder.img2.setImageResource(R.drawable.wjx_normal);
                        holder.img3.setImageResource(R.drawable.wjx_normal);
                        holder.img4.setImageResource(R.drawable.wjx_normal);
                        holder.img5.setImageResource(R.drawable.wjx_normal);
                        break;
                    case 1:
                        holder.img1.setImageResource(R.drawable.wjx_select);
                        holder.img2.setImageResource(R.drawable.wjx_normal);
                        holder.img3.setImageResource(R.drawable.wjx_normal);
                        holder.img4.setImageResource(R.drawable.wjx_normal);
                        holder.img5.setImageResource(R.drawable.wjx_normal);
                        break;
                    case 2:
                        holder.img1.setImageResource(R.drawable.wjx_select);
                        holder.img2.setImageResource(R.drawable.wjx_select);
                        holder.img3.setImageResource(R.drawable.wjx_normal);
                        holder.img4.setImageResource(R.drawable.wjx_normal);
                        holder.img5.setImageResource(R.drawable.wjx_normal);
                        break;
                    case 3:
                        holder.img1.setImageResource(R.drawable.wjx_select);
                        holder.img2.setImageResource(R.drawable.wjx_select);
                        holder.img3.setImageResource(R.drawable.wjx_select);
                        holder.img4.setImageResource(R.drawable.wjx_normal);
                        holder.img5.setImageResource(R.drawable.wjx_normal);
                        break;
                    case 4:
                        holder.img1.setImageResource(R.drawable.wjx_select);
                        holder.img2.setImageResource(R.drawable.wjx_select);
                        holder.img3.setImageResource(R.drawable.wjx_select);
                        holder.img4.setImageResource(R.drawable.wjx_select);
                        holder.img5.setImageResource(R.drawable.wjx_normal);
                        break;
                    case 5:
                        holder.img1.setImageResource(R.drawable.wjx_select);
                        holder.img2.setImageResource(R.drawable.wjx_select);
                        holder.img3.setImageResource(R.drawable.wjx_select);
                        holder.img4.setImageResource(R.drawable.wjx_select);
                        holder.img5.setImageResource(R.drawable.wjx_select);
                        break;

                }
                holder.tv_customer_name.setText(list.get(position).member.name);
                holder.tv_pj_time.setText(list.get(position).createTime);
                // The review text, the reply view and its head image all use the same
                // StringUtil.isNullOrEmpty test on the comment. Each branch sets visibility
                // explicitly, so a recycled row is reset in both directions.
                holder.tv_pj_content.setVisibility(StringUtil.isNullOrEmpty(list.get(position).comment)?View.GONE:View.VISIBLE);
                holder.tv_sj_content.setVisibility(StringUtil.isNullOrEmpty(list.get(position).comment)?View.GONE:View.VISIBLE);
                holder.sj_head.setVisibility(StringUtil.isNullOrEmpty(list.get(position).comment)?View.GONE:View.VISIBLE);
                holder.tv_pj_content.setText(list.get(position).comment);
                // Only the first child is checked. If its type is "2", its comment is shown as the
                // reply in dark gray on the radius_ten_order1 shape. Any other type, or no
                // children at all, shows the "回复评论" label in white on the orderbar shape.
                if(list.get(position).childs!=null&&list.get(position).childs.size()>0){
                    if(list.get(position).childs.get(0).type.equals("2")){
                        holder.tv_sj_content.setBackgroundResource(R.drawable.radius_ten_order1_shaper);
                        holder.tv_sj_content.setText(list.get(position).childs.get(0).comment);
                        holder.tv_sj_content.setTextColor(context.getResources().getColor(R.color.dack_gray));
                    }else{
                        holder.tv_sj_content.setBackgroundResource(R.drawable.radius_ten_orderbar_shaper);
                        holder.tv_sj_content.setText("回复评论");
                        holder.tv_sj_content.setTextColor(context.getResources().getColor(R.color.white));
                    }

                }else {
                    holder.tv_sj_content.setBackgroundResource(R.drawable.radius_ten_orderbar_shaper);
                    holder.tv_sj_content.setText("回复评论");
                    holder.tv_sj_content.setTextColor(context.getResources().getColor(R.color.white));
                }
                // A new listener is set on every bind, replacing the old one, so a recycled row
                // acts on its current position rather than the one it was created for. A tap does
                // something only when the text equals the "回复评论" label, which is set only in the
                // two branches above that show no reply, so a displayed reply ignores taps.
                holder.tv_sj_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView= (TextView) v;
                        if(textView.getText().toString().equals("回复评论")){
                            Intent intent=new Intent(context, StoreCallBackActivity.class);
                            // Passes the record's oid under the "OGID" extra. The position is read
                            // when the tap happens, so the list must still hold that index at that
                            // moment.
                            intent.putExtra("OGID",list.get(position).oid);
                            context.startActivity(intent);
                        }
                    }
                });

            }

        return convertView;
    }

    public boolean getIsLoadOver(){
        return isLoadOver;
    }
    /**
     * Changing this after rows are loaded shifts what getPage returns for them. For example, 30
     * rows give page 3 with size 15 but page 2 with size 20.
     */
    public void setPagesize(int pagesize){
        this.pagesize=pagesize;
    }
    public int getPagesize(){
        return pagesize;
    }
    /**
     * The next page to ask for: full pages by integer division, plus one. For example, 31 rows
     * with pagesize 15 gives 3, and 14 rows gives 1.
     */
    public int getPage(){
        return list.size()/pagesize+1;
    }

    /**
     * Clears the list in place, which also empties the caller's list when the constructor kept it,
     * and sets isLoadOver back to false so loading can start over.
     */
    public void clear(){
        list.clear();
        isLoadOver=false;
        notifyDataSetChanged();
    }
    /**
     * A null or empty batch is ignored entirely and does not set isLoadOver. A batch of exactly
     * pagesize rows leaves loading open, and only a shorter one closes it. For example, with
     * pagesize 15, batches of 15 and then 7 give 22 rows, isLoadOver true, and getPage 2.
     */
    public void addList(List<StoreOrderListData> newList){
        if(newList!=null&&newList.size()>0) {
            list.addAll(newList);
            notifyDataSetChanged();
            if(newList.size()<pagesize){
                isLoadOver=true;
            }
        }

    }
  /**
   * Caches one row's views so that recycled rows skip findViewById.
   */
  class  ViewHolder{
      ImageView img_shop_head;
      TextView tv_customer_name;
      TextView tv_main_score;
      ImageView img1,img2,img3,img4,img5;
      TextView tv_pj_time;
      TextView tv_pj_content;
        TextView tv_sj_content;
      ImageView sj_head;
  }

    myAdapter adapter;
    /**
     * Shows one goods comment per row: its name, its raw score text and up to five selected stars.
     * It inflates storeorderlistitem_adapter on every call without reusing convertView, so each
     * row starts from the layout's default star images.
     */
    class myAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<StoreOrderListDataGoodsComment> commentList;
        public  myAdapter(Context context,List<StoreOrderListDataGoodsComment> list ){
            this.commentList=list;
            this.context=context;
            inflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return commentList.size();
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
            convertView= inflater.inflate(R.layout.storeorderlistitem_adapter,null);
            ImageView item_img1= (ImageView) convertView.findViewById(R.id.item_img_star1);
            ImageView item_img2= (ImageView) convertView.findViewById(R.id.item_img_star2);
            ImageView item_img3= (ImageView) convertView.findViewById(R.id.item_img_star3);
            ImageView item_img4= (ImageView) convertView.findViewById(R.id.item_img_star4);
            ImageView item_img5= (ImageView) convertView.findViewById(R.id.item_img_star5);
            // Parses the score as a Float, so a null or non-numeric score throws. Only whole
            // values 1 to 5 light stars, compared after unboxing: "3" lights three, while "3.5" or
            // "0" leaves all five at the layout default.
            Float sorce = Float.valueOf(commentList.get(position).score);
            if(sorce==1)
            {
                item_img1.setImageResource(R.drawable.xingxing_select);
            }
            if(sorce==2)
            {
                item_img1.setImageResource(R.drawable.xingxing_select);
                item_img2.setImageResource(R.drawable.xingxing_select);

            }
            if(sorce==3)
            {
                item_img1.setImageResource(R.drawable.xingxing_select);
                item_img2.setImageResource(R.drawable.xingxing_select);
                item_img3.setImageResource(R.drawable.xingxing_select);
            }
            if(sorce==4)
            {
                item_img1.setImageResource(R.drawable.xingxing_select);
                item_img2.setImageResource(R.drawable.xingxing_select);
                item_img3.setImageResource(R.drawable.xingxing_select);
                item_img4.setImageResource(R.drawable.xingxing_select);
            }
            if(sorce==5)
            {
                item_img1.setImageResource(R.drawable.xingxing_select);
                item_img2.setImageResource(R.drawable.xingxing_select);
                item_img3.setImageResource(R.drawable.xingxing_select);
                item_img4.setImageResource(R.drawable.xingxing_select);
                item_img5.setImageResource(R.drawable.xingxing_select);
            }
            TextView item_name= (TextView) convertView.findViewById(R.id.item_name);
            // Logs each goods name at error level on every bind. The appended "" makes a null name
            // print as "null".
            Log.e("名称",commentList.get(position).goods_name+"");
            item_name.setText(commentList.get(position).goods_name);
            TextView goods_sorce= (TextView) convertView.findViewById(R.id.goods_sorce);
            // Shows the score string as received, not the parsed Float, so "4.0" stays "4.0".
            goods_sorce.setText(commentList.get(position).score);
            return convertView;
        }



    }
    HuiPinListAdapter adapter1;
    /**
     * Lists the replies held in Childs_list, inflating a fresh huiping_adapter view for every row
     * with that reply's time and text. getItem returns null and getItemId returns 0, so callers
     * reach replies only through Childs_list.
     */
    class HuiPinListAdapter extends BaseAdapter
    {
        public List<StoreOrderListDataChilds> Childs_list;
        Context context;
        LayoutInflater inflater2;
        public HuiPinListAdapter(List<StoreOrderListDataChilds> list,Context context)
        {
            this.Childs_list=list;
            this.context=context;
            inflater2=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return Childs_list.size();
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
            View view=inflater2.inflate(R.layout.huiping_adapter,null );
            TextView time= (TextView) view.findViewById(R.id.huipin_time);
            TextView huiping_tv= (TextView) view.findViewById(R.id.huiping_tv);
            time.setText(Childs_list.get(position).createTime);
            huiping_tv.setText(Childs_list.get(position).comment);
            return view;
        }
    }

}
