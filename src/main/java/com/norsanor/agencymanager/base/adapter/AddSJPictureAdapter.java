package com.norsanor.agencymanager.base.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.PhotoViewPagerActivity;
import com.norsanor.agencymanager.activity.PhotoViewPagerActivity1;
import com.norsanor.agencymanager.base.util.SScreen;
import com.norsanor.agencymanager.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AddSJPictureAdapter extends BaseAdapter {


    private Context context;
    OnDeleClickListener listener;
    private ArrayList<String> listbackup;
    /**
     * Decides whether each picture shows its delete badge.
     */
    private boolean tagdelete = true;
    int imageweight = 0;

    TextView numText;

    public AddSJPictureAdapter(OnDeleClickListener listener, Context context, List<String> list, boolean tagdelete, TextView numText) {
        this.context = context;
        this.listener = listener;
        listbackup = new ArrayList<>();
        // The given paths are copied into a new list; a null list leaves the adapter empty.
        if (list != null)
            listbackup.addAll(list);
        this.tagdelete = tagdelete;
        this.numText = numText;
        imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(20)) / 2;
    }


    public int getItemsize() {
        if (listbackup != null)
            return listbackup.size();
        else return 0;
    }

    public void clear() {
        listbackup.clear();
        notifyDataSetChanged();
    }

    public void addList(List<String> list) {
        if (list != null && list.size() > 0) {
            listbackup.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the internal list itself, so caller edits change the adapter's data without a
     * refresh.
     */
    public ArrayList<String> getAllItem() {
        return listbackup;
    }

    public void remove(int position) {
        // The position must be a valid index, or ArrayList.remove throws.
        listbackup.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Examples: 0 paths give 1 cell (add only), 3 paths give 4 cells (three pictures plus
        // add), and 4 or more paths give 4 picture cells with no add cell.
        if (listbackup != null && listbackup.size() > 0)
            return listbackup.size() < 4 ? listbackup.size() + 1 : 4;
        else return 1;
    }

    @Override
    public Object getItem(int position) {
        // Asking for the add cell's position (equal to the list size) throws, because no entry
        // exists there.
        return listbackup.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Positions below the list size are pictures; the one extra position is the add cell.
        if (position < listbackup.size()) {
            ViewHolder holder;
            // A recycled view may come from the add cell, but both branches set a ViewHolder tag,
            // so the cast holds, and the scale type is reset below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gr_addpicture, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A null entry skips loading, so a recycled view keeps whatever image it last showed.
            if (listbackup.get(position) != null)
                if (listbackup.get(position).contains("http")) {

                    // The test is a substring match, so any path containing "http" is treated as a
                    // remote URL.
                    GlideUtil.getInstance().loadImage(context, holder.iv, listbackup.get(position),
                            R.drawable.fragment_publish_add,false);
                    holder.iv.setOnClickListener(new PictureClick1(position, position));
                } else {
                    GlideUtil.getInstance().loadImage(context, holder.iv, "file://" +listbackup.get(position),
                            R.drawable.fragment_publish_add,false);
                    holder.iv.setOnClickListener(new PictureClick(position, position));
                }

            // The listener is rebound on each call so that it carries the position currently
            // shown.
            holder.iv_delete.setOnClickListener(new DeleteItemListener(position));
            if (tagdelete) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }

        } else {
            // The add cell always inflates a new view and ignores convertView.
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gr_addpicture, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.iv.setImageResource(R.drawable.fragment_publish_add);
            holder.iv_delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * This does not store the listener; it calls onWork at once with the index, and does nothing
     * when the listener is null.
     */
    public void setOnDeleClickListener(OnDeleClickListener listener, int itemPosint) {
        if (listener != null)
            listener.onWork(itemPosint);
    }

    class DeleteItemListener implements View.OnClickListener {

        private int position;

        public DeleteItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position >= 0) {
                // Removal happens before the callback, so the listener sees the list already
                // shortened, and the index refers to the old ordering.
                remove(position);
                setOnDeleClickListener(listener, position);
            }
        }
    }

    class PictureClick1 implements View.OnClickListener {
        private int position;
        private int index;

        public PictureClick1(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Passes the live path list and the tapped index; the context must be a
            // FragmentActivity for this cast.
            PhotoViewPagerActivity.start(((FragmentActivity) context), v, index, listbackup,
                    false);


        }
    }

    class PictureClick implements View.OnClickListener {
        private int position;
        private int index;

        public PictureClick(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Same as PictureClick1, but opens the viewer activity used for local files.
            PhotoViewPagerActivity1.start(((FragmentActivity) context), v, index, listbackup,
                    false);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listbackup == null) return;
    }

    /**
     * Receives the index of the picture just deleted.
     */
    public interface OnDeleClickListener {
        void onWork(int position);
    }

    class ViewHolder {
        ImageView iv;
        ImageView iv_delete;
    }

}
