/*
 * Binds store review records to list rows. Each row shows the reviewer's name, the review time,
 * the score text as received, and five star images chosen in half steps. When the review has text,
 * the row also shows that text with the store's first reply, or a fallback notice when there is no
 * reply. Paging works the same way as in the order list: pagesize is the full batch size, getPage
 * derives the next page from the row count, addList appends a batch and sets isLoadOver when it is
 * short, and clear empties the rows and resets the flag. The constructor also prepares an
 * ImageLoader with placeholder and caching options and an empty comments list. Nested myAdapter
 * renders goods names with scores, and HuiPinListAdapter renders reply lists.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.StoreOrderListData;
import com.norsanor.agencymanager.ui.bean.StoreOrderListDataChilds;
import com.norsanor.agencymanager.ui.bean.StoreOrderListDataGoodsComment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StorePjListAdapter extends BaseAdapter {
    /**
     * A non-empty list from the caller is kept by reference, so clear and addList change the
     * caller's list too. A null or empty one is replaced by a fresh ArrayList.
     */
    private List<StoreOrderListData> list;
    Context context;
    LayoutInflater inflater;
    /**
     * Full batch size used by addList and getPage. A value of 0 makes getPage throw
     * ArithmeticException.
     */
    int pagesize=15;
    boolean isLoadOver;
    /**
     * Images loaded with these options show img_head while loading, for an empty URI and on
     * failure. They are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes
     * per pixel instead of the 4 of ARGB_8888.
     */
    DisplayImageOptions options;
    ImageLoader imageLoader;
    public StorePjListAdapter(Context context, List<StoreOrderListData> list) {
        super();
        // Created here so comments is never null, even before any goods comments are assigned.
        comments=new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<StoreOrderListData>();
        }
        this.isLoadOver =false;
        imageLoader=ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_head) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_head) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // The list is never null after construction, so this is its size, 0 when empty.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when rows are cleared and reloaded.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates store_pj_item once per new row and caches its views in the ViewHolder tag.
        // Unlike StoreOrderListAdapter, this version caches the sj_relative reply block instead of
        // a reply head image.
        if(convertView==null){
            holder=new ViewHolder();
            convertView = inflater.inflate(R.layout.store_pj_item, null);
            holder.tv_main_score= (TextView) convertView.findViewById(R.id.tv_main_score);
            holder.tv_sj_content= (TextView) convertView.findViewById(R.id.tv_sj_content);
            holder.tv_pj_content= (TextView) convertView.findViewById(R.id.tv_pj_content);
            holder.sj_relative= (RelativeLayout) convertView.findViewById(R.id.sj_relative);
            holder.tv_customer_name= (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tv_pj_time = (TextView)convertView.findViewById(R.id.tv_pj_time);
            holder.img1= (ImageView) convertView.findViewById(R.id.img1);
            holder.img2= (ImageView) convertView.findViewById(R.id.img2);
            holder.img3= (ImageView) convertView.findViewById(R.id.img3);
            holder.img4= (ImageView) convertView.findViewById(R.id.img4);
            holder.img5= (ImageView) convertView.findViewById(R.id.img5);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or non-numeric score throws here, before anything in the row is bound.
        Float sorce = Float.valueOf(list.get(position).score);
        // Shows the score string unchanged, so "4.50" stays "4.50", while the star chain below
        // uses its parsed value.
        holder.tv_main_score.setText(list.get(position).score.toString());
        holder.tv_customer_name.setText(list.get(position).member.name);
        holder.tv_pj_time.setText(list.get(position).createTime);
        // A null comment throws here. An empty one hides both the review text and the reply block,
        // and the else branch makes them visible again, so a recycled row gets its visibility
        // reset either way.
        if(list.get(position).comment.toString().equals(""))
        {
            holder.tv_pj_content.setVisibility(View.GONE);
            holder.sj_relative.setVisibility(View.GONE);
        }else
        {
            holder.tv_pj_content.setText(list.get(position).comment);
            holder.tv_pj_content.setVisibility(View.VISIBLE);
            holder.sj_relative.setVisibility(View.VISIBLE);
            // Only the first child is read as the store's reply. With null or empty children, the
            // "商家暂未回复" notice is shown instead.
            String reply=list.get(position).childs != null && list.get(position).childs.size() >0?list.get(position).childs.get(0).comment:"商家暂未回复";
            //设置商家内容
            holder.tv_sj_content.setText(reply);
        }

        // Picks images by exact half steps from 0 to 5: each whole point gets sp_pj_img2, a
        // trailing .5 puts sp_pj_img3 in the next slot, and the remaining slots get sp_pj_img1.
        // For example, 3.5 gives three sp_pj_img2, one sp_pj_img3 and one sp_pj_img1. The float is
        // widened to double for the .5 comparisons, and halves are exact in binary, so a parsed
        // "2.5" matches 2.5.
        if (sorce == 1) {
            holder.img1.setImageResource(R.drawable.sp_pj_img2);
            holder.img2.setImageResource(R.drawable.sp_pj_img1);
            holder.img3.setImageResource(R.drawable.sp_pj_img1);
            holder.img4.setImageResource(R.drawable.sp_pj_img1);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }
        else if(sorce == 0)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img1);
            holder.img2.setImageResource(R.drawable.sp_pj_img1);
            holder.img3.setImageResource(R.drawable.sp_pj_img1);
            holder.img4.setImageResource(R.drawable.sp_pj_img1);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }
        else if(sorce ==0.5)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img3);
            holder.img2.setImageResource(R.drawable.sp_pj_img1);
            holder.img3.setImageResource(R.drawable.sp_pj_img1);
            holder.img4.setImageResource(R.drawable.sp_pj_img1);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }
        else if(sorce ==1.5)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img2);
            holder.img2.setImageResource(R.drawable.sp_pj_img3);
            holder.img3.setImageResource(R.drawable.sp_pj_img1);
            holder.img4.setImageResource(R.drawable.sp_pj_img1);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }
        else if(sorce ==2)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img2);
            holder.img2.setImageResource(R.drawable.sp_pj_img2);
            holder.img3.setImageResource(R.drawable.sp_pj_img1);
            holder.img4.setImageResource(R.drawable.sp_pj_img1);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }
        else if(sorce ==2.5)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img2);
            holder.img2.setImageResource(R.drawable.sp_pj_img2);
            holder.img3.setImageResource(R.drawable.sp_pj_img3);
            holder.img4.setImageResource(R.drawable.sp_pj_img1);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }
        else if(sorce ==3)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img2);
            holder.img2.setImageResource(R.drawable.sp_pj_img2);
            holder.img3.setImageResource(R.drawable.sp_pj_img2);
            holder.img4.setImageResource(R.drawable.sp_pj_img1);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }
        else if(sorce ==3.5)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img2);
            holder.img2.setImageResource(R.drawable.sp_pj_img2);
            holder.img3.setImageResource(R.drawable.sp_pj_img2);
            holder.img4.setImageResource(R.drawable.sp_pj_img3);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }
        else if(sorce ==4)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img2);
            holder.img2.setImageResource(R.drawable.sp_pj_img2);
            holder.img3.setImageResource(R.drawable.sp_pj_img2);
            holder.img4.setImageResource(R.drawable.sp_pj_img2);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }
        else if(sorce ==4.5)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img2);
            holder.img2.setImageResource(R.drawable.sp_pj_img2);
            holder.img3.setImageResource(R.drawable.sp_pj_img2);
            holder.img4.setImageResource(R.drawable.sp_pj_img2);
            holder.img5.setImageResource(R.drawable.sp_pj_img3);
        }
        else if(sorce ==5)
        {
            holder.img1.setImageResource(R.drawable.sp_pj_img2);
            holder.img2.setImageResource(R.drawable.sp_pj_img2);
            holder.img3.setImageResource(R.drawable.sp_pj_img2);
            holder.img4.setImageResource(R.drawable.sp_pj_img2);
            holder.img5.setImageResource(R.drawable.sp_pj_img2);
        }
        else
        {
            // Any value that is not an exact half step in range, such as 3.2 or 6, shows all five
            // as sp_pj_img1, the same as a score of 0.
            holder.img1.setImageResource(R.drawable.sp_pj_img1);
            holder.img2.setImageResource(R.drawable.sp_pj_img1);
            holder.img3.setImageResource(R.drawable.sp_pj_img1);
            holder.img4.setImageResource(R.drawable.sp_pj_img1);
            holder.img5.setImageResource(R.drawable.sp_pj_img1);
        }

        return convertView;
    }



    public boolean getIsLoadOver(){
        return isLoadOver;
    }
    /**
     * Changing this after rows are loaded shifts getPage. For example, 30 rows give page 3 at size
     * 15 but page 2 at size 20.
     */
    public void setPagesize(int pagesize){
        this.pagesize=pagesize;
    }
    public int getPagesize(){
        return pagesize;
    }
    /**
     * The next page to ask for: full pages by integer division, plus one. For example, 31 rows
     * with pagesize 15 gives 3.
     */
    public int getPage(){
        return list.size()/pagesize+1;
    }

    /**
     * Clears the list in place, which also empties a caller-supplied list, and sets isLoadOver
     * back to false.
     */
    public void clear(){
        list.clear();
        isLoadOver=false;
        notifyDataSetChanged();
    }
    /**
     * A null or empty batch is ignored and leaves isLoadOver unchanged. A batch of exactly
     * pagesize rows keeps loading open, and only a shorter one closes it. For example, batches of
     * 15 and then 4 at pagesize 15 give 19 rows and isLoadOver true.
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
     * Holds one row's cached views. The tv_pj_content text is left stale when the comment is
     * empty, but it is hidden in that case.
     */
    class  ViewHolder{
        TextView tv_main_score;
        ImageView img1,img2,img3,img4,img5;
        TextView tv_pj_time;
        TextView tv_pj_content;
        TextView tv_sj_content;
        //布局
        RelativeLayout sj_relative;
        //名字
        TextView tv_customer_name;
    }

    myAdapter adapter;
    /**
     * Shows one goods comment per row as its name plus a "商品分：…分" score line. Unlike the nested
     * adapter in StoreOrderListAdapter, it reuses convertView through a ViewHolderItem tag.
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
            ViewHolderItem item;
            if(convertView==null){
                // Built once per new row; recycled rows take the else branch and read the cached
                // views from the tag.
                convertView=View.inflate(context,R.layout.pj_more_item,null);
                item=new ViewHolderItem();
                item.tv_score= (TextView) convertView.findViewById(R.id.tv_score);
                item.tv_shop_name= (TextView) convertView.findViewById(R.id.tv_shop_name);
                convertView.setTag(item);
            }else{
                item= (ViewHolderItem) convertView.getTag();
            }
            item.tv_shop_name.setText(commentList.get(position).goods_name);
            // the score is taken from the goods comment at the same position
            item.tv_score.setText("商品分："+(StringUtil.isNullOrEmpty(commentList.get(position).score)?"0":commentList.get(position).score)+"分");
            return convertView;
        }

        public class ViewHolderItem{
            public TextView tv_score;
            public TextView tv_shop_name;
        }
    }
    HuiPinListAdapter adapter1;
    /**
     * Starts empty from the constructor and is public, so outside code can read it or assign a new
     * list.
     */
    public List<StoreOrderListDataGoodsComment> comments;
    /**
     * Lists the replies held in Childs_list. getItem returns null and getItemId returns 0, so
     * callers reach replies only through Childs_list.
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
            // Inflates huiping_adapter on every call, ignoring convertView, and binds that reply's
            // creation time and text.
            View view=inflater2.inflate(R.layout.huiping_adapter,null );
            TextView time= (TextView) view.findViewById(R.id.huipin_time);
            TextView huiping_tv= (TextView) view.findViewById(R.id.huiping_tv);
            time.setText(Childs_list.get(position).createTime);
            huiping_tv.setText(Childs_list.get(position).comment);
            return view;
        }
    }
}
