/*
 * Displays paged TgItemModel entries as rows with picture, name, price, struck-through market
 * price, sales count and remark, loading pictures through Universal Image Loader. Callers page
 * with getPage, feed each result to addList, and stop when getIsLoadOver turns true; clear resets
 * both the list and the flag. Items can also be dropped by position with remove2position.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.TgItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TGMainAdapter extends BaseAdapter {
    private List<TgItemModel> list;
    private Context context;

    private OnClickBtnListener listener;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    boolean isLoadOver;

    int pagesize = 15;

    public interface OnClickBtnListener {
        void onWork(int position, int index);
    }

    public TGMainAdapter(Context context, List<TgItemModel> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
        } else {
            this.list = new ArrayList<TgItemModel>();
        }

        this.context = context;

        isLoadOver = false;

        imageLoader = ImageLoader.getInstance();
        // Empty URIs and failed loads both fall back to tgzw_img; decoded bitmaps are cached in
        // memory and on disk and use RGB_565, which takes 2 bytes per pixel instead of the 4 of
        // ARGB_8888 and has no alpha.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tgzw_img)
                .showImageOnFail(R.drawable.tgzw_img).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void clear() {
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }

    /**
     * The size check only guards an empty list; position must still be in range or List.remove
     * throws IndexOutOfBoundsException.
     */
    public void remove2position(int position) {
        if (list != null && list.size() > 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * isLoadOver is set only by a non-empty page shorter than pagesize: with pagesize 15 a page of
     * 7 ends loading, but a null or empty page changes nothing and leaves getIsLoadOver false.
     */
    public void addList(List<TgItemModel> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();

            if (list.size() < pagesize) {
                isLoadOver = true;
            }
        }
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
     * Integer division gives the next page number when earlier pages were full: 45 items with
     * pagesize 15 gives 45/15+1 = 4.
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

    /**
     * With an empty list this returns the position itself, boxed as an Integer, instead of an
     * item.
     */
    @Override
    public Object getItem(int position) {
        if (list != null && list.size() > 0) {
            return list.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.tg_main_item, null);
            holder = new ViewHolder();

            holder.img_item = (ImageView) view.findViewById(R.id.img_item);
            holder.tv_tj = (TextView) view.findViewById(R.id.tv_tj);
            holder.tv_tg_name = (TextView) view.findViewById(R.id.tv_tg_name);
            holder.tv_xl = (TextView) view.findViewById(R.id.tv_xl);
            holder.tv_tg_price = (TextView) view.findViewById(R.id.tv_tg_price);
            holder.tv_yj = (TextView) view.findViewById(R.id.tv_yj);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TgItemModel model = list.get(position);



        // OR-ing keeps the existing paint flags; applying the strike-through again on every bind
        // is harmless and keeps recycled rows consistent.
        holder.tv_yj.setPaintFlags(holder.tv_yj.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.tv_tg_name.setText(model.name);
        holder.tv_tg_price.setText("￥" + model.price);
        holder.tv_yj.setText("￥" +model.marketPrice );
        holder.tv_xl.setText("销量：" + model.saleCount + "/单");
        holder.tv_tj.setText(model.remark);

        imageLoader.displayImage(model.images, holder.img_item, options);

        return view;
    }

    /**
     * Formats epoch milliseconds in the default time zone as year/month/day hour:minute:second on
     * a 24-hour clock, building a new formatter on each call.
     */
    public String getTime(long time) {
        SimpleDateFormat dff = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return dff.format(new Date(time));
    }

    public class ViewHolder {
        public ImageView img_item;
        public TextView tv_tj;
        public TextView tv_tg_name;
        public TextView tv_xl;

        public TextView tv_tg_price;
        public TextView tv_yj;

    }

    /**
     * Calls onWork on the passed listener right away with position and index instead of storing
     * it; a null listener is skipped.
     */
    public void setOnClickBtnListener(OnClickBtnListener listener, int position, int index) {
        if (listener != null) {
            listener.onWork(position, index);
        }
    }
}
