/*
 * Lists reviews (PJItemModel) with a nickname, a time, optional comment text, a round avatar
 * loaded through Universal Image Loader, and a one-to-five star score. It also holds the paging
 * state for whatever feeds it. addList appends each fetched page and marks the end when a page
 * comes back shorter than pagesize. getPage derives the next page number from the current size.
 * clear resets both the data and the end flag before a reload. On every bind, stars are reset to
 * the layout's original empty image and then filled from the score string.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.PJItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PJAdapter extends BaseAdapter {
    private List<PJItemModel> list;
    private Context context;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Used both by getPage and by the end test in addList; changing it mid-list changes the page
     * reported, e.g. 30 items give page 3 at size 15 but page 4 at size 10.
     */
    int pagesize = 15;

    // 是否是底部
    boolean isLoadOver;

    public PJAdapter(Context context, List<PJItemModel> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        this.context = context;

        // ImageLoader is a process-wide singleton; init runs with the default configuration each
        // time an adapter is built.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Avatars with a missing or failing URL show img_zw; images are cached in memory and on
        // disc and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_zw)
                .showImageOnFail(R.drawable.img_zw).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Removes one entry and refreshes; an empty list is left alone.
     */
    public void remove2position(int position) {
        if (list != null && list.size() > 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one fetched page. A page shorter than pagesize sets isLoadOver, e.g. 9 items with
     * pagesize 15; a null or empty page changes nothing, including isLoadOver.
     */
    public void addList(List<PJItemModel> newlist) {
        if (newlist != null && newlist.size() > 0) {

            list.addAll(newlist);
            notifyDataSetChanged();
            if (newlist.size() < pagesize) {
                isLoadOver = true;
            }
        }

    }

    /**
     * Empties the list and clears isLoadOver so loading can restart; getPage then returns 0 /
     * pagesize + 1 = 1.
     */
    public void clear() {
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }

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
     * Gives the next page to request, counting from 1: with pagesize 15, 0 items give 1 and 30
     * give 3, while 20 give 2 because integer division drops the partial page.
     */
    public int getPage() {
        return list.size() / pagesize + 1;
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


        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_pj, null);
            // img_1's drawable is taken from the freshly inflated layout before any star is
            // painted yellow, and it serves as this row's empty-star image for as long as the row
            // lives.
            holder.emptyStar = ((ImageView) convertView.findViewById(R.id.img_1)).getDrawable();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These lookups run on every bind, whether the row is new or recycled, so the holder's
        // view fields always match convertView.
        holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
        holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
        holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
        holder.img_4 = (ImageView) convertView.findViewById(R.id.img_4);
        holder.img_5 = (ImageView) convertView.findViewById(R.id.img_5);
        holder.nc_name = (TextView) convertView.findViewById(R.id.nc_name);
        holder.time = (TextView) convertView.findViewById(R.id.time);
        holder.pj_photohk = (CircleImageView) convertView.findViewById(R.id.pj_photohk);
        holder.pj_content = (TextView) convertView.findViewById(R.id.pj_content);
        // 赋值
        PJItemModel bean = list.get(position);
        if (bean != null) {
            // A null or empty nickname shows as 匿名用户; a null or empty comment hides the comment
            // view below.
            holder.nc_name.setText(StringUtil.isNullOrEmpty(
                    bean.nickname) ? "匿名用户" : bean.nickname);
            holder.time.setText(bean.createTime);
            if (!StringUtil.isNullOrEmpty(bean.comment)) {
                holder.pj_content.setText(bean.comment);
                holder.pj_content.setVisibility(View.VISIBLE);
            } else {
                holder.pj_content.setText(bean.comment);
                holder.pj_content.setVisibility(View.GONE);
            }
            // The avatar loads through the shared loader with the options built in the
            // constructor.
            imageLoader.displayImage(bean.src, holder.pj_photohk, options);
            // All five stars are reset to empty first, because a recycled row may still show
            // yellow stars from an earlier review.
            resetStar(holder.img_1, holder.emptyStar);
            resetStar(holder.img_2, holder.emptyStar);
            resetStar(holder.img_3, holder.emptyStar);
            resetStar(holder.img_4, holder.emptyStar);
            resetStar(holder.img_5, holder.emptyStar);
            // Only the exact strings "1.0" to "5.0" fill stars, filling that many from the left.
            // For example, "3.0" fills img_1 to img_3, while "2.5" or "3" leaves all five empty.
            switch (bean.score){
                case "1.0":
                    holder.img_1.setImageResource(R.drawable.wjx_huang_img);
                    break;
                case "2.0":
                    holder.img_1.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_2.setImageResource(R.drawable.wjx_huang_img);
                    break;
                case "3.0":
                    holder.img_1.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_2.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_3.setImageResource(R.drawable.wjx_huang_img);
                    break;
                case "4.0":
                    holder.img_1.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_2.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_3.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_4.setImageResource(R.drawable.wjx_huang_img);
                    break;
                case "5.0":
                    holder.img_1.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_2.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_3.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_4.setImageResource(R.drawable.wjx_huang_img);
                    holder.img_5.setImageResource(R.drawable.wjx_huang_img);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Each star gets its own copy through the drawable's constant state, so the five ImageViews
     * don't share one Drawable instance; a null drawable, or one without a constant state, is set
     * as is.
     */
    private void resetStar(ImageView star, Drawable empty) {
        star.setImageDrawable(empty == null || empty.getConstantState() == null
                ? empty : empty.getConstantState().newDrawable());
    }

    class ViewHolder {
        /**
         * Holds the empty-star drawable taken at inflate time; resetStar copies it into each star
         * on every bind.
         */
        Drawable emptyStar;
        ImageView img_1;
        ImageView img_2;
        ImageView img_3;
        ImageView img_4;
        ImageView img_5;
        TextView nc_name;
        CircleImageView pj_photohk;
        TextView time;
        TextView pj_content;
    }
}
