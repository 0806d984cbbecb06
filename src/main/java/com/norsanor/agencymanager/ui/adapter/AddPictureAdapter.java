/*
 * Shows a grid of picture paths with at most 10 cells. A trailing add tile is shown while fewer
 * than 10 pictures are held. The paths are copied into listbackup when the adapter is built and
 * then change only through clear, addList and remove. Each picture cell loads its path with
 * Universal Image Loader, treating paths that contain "http" as URLs and all others as local
 * files. A tap opens a photo pager with the whole list and the tapped index. The delete icon
 * removes the picture, refreshes the grid and then reports the removed index to the
 * OnDeleClickListener.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.utils.SScreen;
import com.norsanor.agencymanager.activity.PhotoViewPagerActivity;
import com.norsanor.agencymanager.ui.activity.PhotoViewPagerActivity1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddPictureAdapter extends BaseAdapter {
    private boolean tagdelete = true;
    private Context context;
    private ArrayList<String> listbackup;
    private final DisplayImageOptions options;
    int imageweight = 0;
    private final ImageLoader imageLoader;
    TextView numText;

    /**
     * Copies the given paths into a new list, so later changes to the caller's list are not seen.
     * A null list starts the adapter empty.
     */
    public AddPictureAdapter(OnDeleClickListener listener, Context c, List<String> list, boolean tagdelete,
                             TextView tvNum) {
        this.context = c;
        this.listener = listener;
        listbackup = new ArrayList<>();
        if (list != null) listbackup.addAll(list);
        this.tagdelete = tagdelete;
        this.numText = tvNum;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.fragment_publish_add)// 图片正在加载过程中的图片
                .showImageForEmptyUri(R.drawable.fragment_publish_add)// 图片地址为空时加载图片
                .showImageOnFail(R.drawable.fragment_publish_add)// 图片加载失败时的图片

                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)// 照片的资源和旋转角度
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Half the screen width after taking off 20 dp. With widthPx 1080 and dpToPx(20) returning
        // 60, the result is (1080 - 60) / 2 = 510.
        imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(20)) / 2;

    }

    /**
     * Counts pictures only, unlike getCount, which adds the add tile and caps the total at 10.
     */
    public int getItemsize() {
        return listbackup != null ? listbackup.size() : 0;
    }

    public void clear() {
        listbackup.clear();
        notifyDataSetChanged();
    }

    public void addList(List<String> newlist) {
        if (newlist != null && newlist.size() > 0) {
            listbackup.addAll(newlist);
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getAllItem() {
        return listbackup;
    }

    public void remove(int postionid) {
        listbackup.remove(postionid);
        notifyDataSetChanged();
    }

    /**
     * The picture count plus one add tile, capped at 10. Zero pictures give 1, 3 give 4 and 9 give
     * 10. With 10 or more pictures the result is 10, with no add tile, and only the first 10
     * pictures are shown.
     */
    @Override
    public int getCount() {
        int i = 1;
        if (listbackup != null && listbackup.size() > 0) {
            if (listbackup.size() < 10) {
                i = listbackup.size() + 1;
            } else {
                i = 10;
            }
        } else {
            i = 1;
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return listbackup.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Positions below the picture count are pictures. The one position past them is the add
        // tile.
        if (position < listbackup.size()) {
            if (convertView == null) {

                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.adapter_gr_addpicture, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The scale type is reset on each bind because a recycled view may have been an add
            // tile set to CENTER_INSIDE.
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (listbackup.get(position) != null) {
                // 网络图片显示
                if (listbackup.get(position).contains("http")) {
                    imageLoader.displayImage(listbackup.get(position), holder.iv, options);
                    holder.iv.setOnClickListener(new PictureClick1(position, position));
                } else {
                    imageLoader.displayImage("file://" + listbackup.get(position), holder.iv, options);
                    holder.iv.setOnClickListener(new PictureClick(position, position));
                }
            }
            // The delete listener is attached even when tagdelete is false. In that case the icon
            // is GONE, so it cannot be tapped.
            holder.iv_delete.setOnClickListener(new DeleteItemListener(position));
            if (tagdelete) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }

        } else {
            // The add tile is always inflated fresh rather than reusing convertView, so it never
            // carries a picture's image or listeners. It gets no click listener here.
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_gr_addpicture, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.iv.setImageResource(R.drawable.fragment_publish_add);
            holder.iv_delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        ImageView iv_delete;
    }

    /**
     * Despite its name, this stores nothing. It calls onWork with the position at once when a
     * listener is given.
     */
    public void setOnDeleClickListener(OnDeleClickListener listener, int postion) {
        if (listener != null) listener.onWork(postion);
    }

    /**
     * Told the index of a picture that its delete icon has just removed.
     */
    public interface OnDeleClickListener {
        public abstract void onWork(int postion);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    OnDeleClickListener listener;

    /**
     * Holds the position from bind time. The picture is removed before the callback, so the
     * callback sees the shortened list and an already refreshed grid.
     */
    class DeleteItemListener implements View.OnClickListener {
        private int position;

        public DeleteItemListener(int postion) {
            this.position = postion;
        }

        @Override
        public void onClick(View v) {
            if (position >= 0) {
                remove(position);
                setOnDeleClickListener(listener, position);

            }

        }
    }

    /**
     * Opens PhotoViewPagerActivity1 at the tapped index for local paths. The context must be a
     * FragmentActivity for the cast.
     */
    class PictureClick implements View.OnClickListener {
        private int position;
        private int index;

        public PictureClick(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            PhotoViewPagerActivity1.start((FragmentActivity) context, v, index, listbackup, false);
        }
    }

    /**
     * Opens PhotoViewPagerActivity at the tapped index for paths containing "http". It also passes
     * the full list, so the pager can page through local and network pictures alike.
     */
    class PictureClick1 implements View.OnClickListener {
        private int position;
        private int index;

        public PictureClick1(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            PhotoViewPagerActivity.start((FragmentActivity) context, v, index, listbackup, false);
        }
    }

}
