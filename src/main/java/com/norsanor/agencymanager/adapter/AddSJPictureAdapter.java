package com.norsanor.agencymanager.adapter;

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
import com.norsanor.agencymanager.utils.GlideUtil;
import com.norsanor.agencymanager.base.util.SScreen;

import java.util.ArrayList;
import java.util.List;

public class AddSJPictureAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own copy of the constructor list; removals and additions happen here, not in
     * the caller's list.
     */
    private ArrayList<String> listbackup;
    OnDeleClickListener listener;
    private boolean tagdelete = true;
    int imageweight = 0;
    TextView numText;

    /**
     * @param tagdelete true时显示删除按钮，false时隐藏
     */
    public AddSJPictureAdapter(OnDeleClickListener listener, Context context, List<String> list, boolean tagdelete, TextView numText) {
        this.context = context;
        this.listener = listener;
        listbackup = new ArrayList<>();
        if (list != null) {
            listbackup.addAll(list);

        }
        this.tagdelete = tagdelete;
        this.numText = numText;
        // Half of the screen width left after 20dp, e.g. a 1080px-wide screen where dpToPx(20)
        // returns 60 gives (1080 - 60) / 2 = 510px.
        imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(20)) / 2;
    }

    /**
     * Number of stored pictures. getCount can differ, because it adds the placeholder cell or caps
     * at three.
     */
    public int getItemsize() {
        if (listbackup != null) {
            return listbackup.size();
        }
        return 0;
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
     * Returns the backing list itself, so changes the caller makes to it show up after the next
     * refresh.
     */
    public ArrayList<String> getAllItem() {
        return listbackup;
    }

    /**
     * i must be a valid index into the stored pictures; an out-of-range value makes
     * ArrayList.remove throw.
     */
    public void remove(int i) {
        listbackup.remove(i);
        notifyDataSetChanged();
    }

    // 如果大于三个只显示三个，不够三个显示加号
    @Override
    public int getCount() {
        // Examples: 0 pictures give 1 cell (only the placeholder), 2 give 3 (two pictures plus the
        // placeholder), and 3 or more give 3 picture cells with no placeholder. A fourth picture
        // is stored but not shown.
        if (listbackup != null && listbackup.size() > 0) {
            if (listbackup.size() < 3) {
                return listbackup.size() + 1;
            }

            return 3;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below the stored size; the placeholder position has no entry.
        return listbackup.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Positions inside the stored list get picture cells, and the single position past its end
        // is the placeholder.
        if (position < listbackup.size()) {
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
            if (listbackup.get(position) != null) {
                if (listbackup.get(position).contains("http")) {
                    GlideUtil.getInstance().loadImage(context, holder.iv, listbackup.get(position), R.drawable.icon, false);
                    holder.iv.setOnClickListener(new PictureClick1(position, position));
                } else {
                    final String path = "file://" + listbackup.get(position);
                    GlideUtil.getInstance().loadImage(context, holder.iv, path, R.drawable.icon, false);
                    holder.iv.setOnClickListener(new PictureClick(position, position));
                }
            }
            // The delete listener is attached even when the icon is hidden, and it captures this
            // cell's position.
            holder.iv_delete.setOnClickListener(new DeleteItemListener(position));
            if (tagdelete) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }
        } else {
            // The placeholder ignores convertView and inflates a new cell on each call. It shows
            // upload_icon centered without cropping, with the delete icon gone.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gr_addpicture, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.iv.setImageResource(R.drawable.upload_icon);
            holder.iv_delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Used for remote URLs, while PictureClick is used for local paths. Both open the viewer with
     * the unprefixed list and the tapped index.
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

    class PictureClick implements View.OnClickListener {

        private int position;
        private int index;

        public PictureClick(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            PhotoViewPagerActivity.start((FragmentActivity) context, v, index, listbackup, false);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class DeleteItemListener implements View.OnClickListener {
        private int position;

        public DeleteItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Removes first, then reports, so the listener sees the shortened list. For example,
            // deleting position 1 of three pictures leaves two and calls onWork(1).
            if (position >= 0) {
                remove(position);
                setOnDeleClickListener(listener, position);
            }
        }
    }

    class ViewHolder {
        private ImageView iv;
        private ImageView iv_delete;
    }

    /**
     * Calls onWork on the given listener with the removed position and stores nothing; a null
     * listener is ignored.
     */
    public void setOnDeleClickListener(OnDeleClickListener listener, int i) {
        if (listener != null) {
            listener.onWork(i);
        }
    }

    public interface OnDeleClickListener {
        void onWork(int position);
    }
}
