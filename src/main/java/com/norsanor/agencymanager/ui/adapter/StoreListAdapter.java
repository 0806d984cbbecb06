/*
 * Backs a paged list of GoodItem entries, each showing a network-loaded picture, name, sales
 * count, price, rounded score and a five-star rating. Pages are appended with addList, and a batch
 * shorter than pagesize marks the end through isLoadOver. getPage computes the next page number
 * from the current size. clear empties the list and resets the end flag, so a fresh query restarts
 * at page 1. Taps on a row's relative area are passed on as onWork(position) through
 * OnItemBtnClickListener.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {
    private List<GoodItem> list;
    private Context context;
    private OnItemBtnClickListener listener;
    /**
     * Becomes true once a short page arrives; only clear sets it back to false.
     */
    boolean isLoadOver;
    /**
     * Expected items per page, 15 by default. Both addList's end test and getPage depend on it, so
     * change it with setPagesize before loading.
     */
    int pagesize = 15;
    ImageLoader imageLoader;
	DisplayImageOptions options;
	private double sumPrice;
    public StoreListAdapter(OnItemBtnClickListener listener, Context context, List<GoodItem> newList) {
        if (newList != null && newList.size() > 0) {
            list = newList;
        } else {
            list = new ArrayList<GoodItem>();
        }
        this.context = context;
        this.listener = listener;
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
		// Shows the icon drawable while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, EXIF orientation is honoured, and bitmaps are decoded as
		// RGB_565, which uses half the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon) // resource or drawable
		.showImageForEmptyUri(R.drawable.icon) // resource or drawable
		.showImageOnFail(R.drawable.icon) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
    }

    /**
     * Resetting isLoadOver lets loading start over, and getPage returns 1 for the now empty list.
     */
    public void clear() {
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }

    /**
     * Does nothing on an empty list; otherwise position must be a valid index or List.remove
     * throws IndexOutOfBoundsException.
     */
    public void remove2position(int position) {
        if (list != null && list.size() > 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    public void addList(List<GoodItem> newlist) {
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
            notifyDataSetChanged();

            // With pagesize 15, a batch of 15 keeps loading open while a batch of 7 marks the end.
            // A null or empty batch changes nothing, including the end flag, and does not notify.
            if (newlist.size() < pagesize) {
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
     * The next page to ask for: full pages by integer division, plus one. 30 items give 3, and 14
     * items give 1.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates through the parent's context with a null root, so the layout params on the
            // layout's root are not applied.
            LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (LinearLayout) mInflater.inflate(R.layout.store_search_list_item, null);

            holder = new ViewHolder();
            holder.img = (NetworkImageView2) convertView.findViewById(R.id.imageview_upload);
            holder.taocan_name = (TextView) convertView.findViewById(R.id.taocan_name);
            holder.tv_xiaoshounum = (TextView) convertView.findViewById(R.id.tv_xiaoshounum);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
            holder.img_jian = (ImageView) convertView.findViewById(R.id.img_jian);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
            holder.img5 = (ImageView) convertView.findViewById(R.id.img5);
            holder.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
            holder.tv_item_num = (TextView) convertView.findViewById(R.id.tv_item_num);
            holder.tv_main_score = (TextView) convertView.findViewById(R.id.tv_main_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row's text and images from its last bind, though the
        // click handler below is still replaced.
        GoodItem entity = list.get(position);
        if (entity != null) {
            // score must be a numeric string, since Double.parseDouble throws on null or
            // non-numbers. Math.round turns 3.5 into 4 and 2.4 into 2, and the same rounded value
            // picks the star count below.
            holder.tv_main_score.setText(Math.round(Double.parseDouble(entity.score)) + "");
            // The default resource shows until the URL loads, and the picture is fetched through
            // the Volley image loader held by ImageCacheManager.
            holder.img.setDefaultImageResId(R.drawable.app_panel_add_icon_normal);
            holder.img.setImageUrl(entity.headPic, ImageCacheManager.getInstance().getImageLoader());

            holder.taocan_name.setText(entity.name);
            // When saleCount is null, the text view is cleared.
            if (entity.saleCount != null) {
                holder.tv_xiaoshounum.setText(entity.saleCount);
            } else {
                holder.tv_xiaoshounum.setText("");
            }
            holder.tv_price.setText("￥" + entity.price);
            
            // star rating from the rounded score
            switch ((int) Math.round(Double.parseDouble(entity.score))) {
			case 0:
				holder.img1.setImageResource(R.drawable.img_star_no);
				holder.img2.setImageResource(R.drawable.img_star_no);
				holder.img3.setImageResource(R.drawable.img_star_no);
				holder.img4.setImageResource(R.drawable.img_star_no);
				holder.img5.setImageResource(R.drawable.img_star_no);
				break;
			case 1:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_no);
				holder.img3.setImageResource(R.drawable.img_star_no);
				holder.img4.setImageResource(R.drawable.img_star_no);
				holder.img5.setImageResource(R.drawable.img_star_no);

				break;
			case 2:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_yes);
				holder.img3.setImageResource(R.drawable.img_star_no);
				holder.img4.setImageResource(R.drawable.img_star_no);
				holder.img5.setImageResource(R.drawable.img_star_no);
				break;
			case 3:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_yes);
				holder.img3.setImageResource(R.drawable.img_star_yes);
				holder.img4.setImageResource(R.drawable.img_star_no);
				holder.img5.setImageResource(R.drawable.img_star_no);
				break;
			case 4:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_yes);
				holder.img3.setImageResource(R.drawable.img_star_yes);
				holder.img4.setImageResource(R.drawable.img_star_yes);
				holder.img5.setImageResource(R.drawable.img_star_no);
				break;
			case 5:
				holder.img1.setImageResource(R.drawable.img_star_yes);
				holder.img2.setImageResource(R.drawable.img_star_yes);
				holder.img3.setImageResource(R.drawable.img_star_yes);
				holder.img4.setImageResource(R.drawable.img_star_yes);
				holder.img5.setImageResource(R.drawable.img_star_yes);
				break;
			}
            
           
        }

        // A new listener is attached on each bind, so a recycled row reports its current position,
        // not the one it was created for.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemBtnClickListener(listener, position);
            }
        });
        return convertView;
    }

    /**
     * Calls onWork only when a listener was supplied; with null, taps are ignored.
     */
    public void setOnItemBtnClickListener(OnItemBtnClickListener listener, int position) {
        if (listener != null) {
            listener.onWork(position);
        }
    }

    public interface OnItemBtnClickListener {
        public void onWork(int position);
    }

    public class ViewHolder {
        TextView taocan_name;
        TextView tv_xiaoshounum;
        TextView tv_price;
        ImageView img_add;
        ImageView img_jian;
        TextView tv_item_num;
        TextView tv_main_score;
        ImageView img1, img2, img3, img4, img5;
        RelativeLayout relative;
        NetworkImageView2 img;

    }

}
