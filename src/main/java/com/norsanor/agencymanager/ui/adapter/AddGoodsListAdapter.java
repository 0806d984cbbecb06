/*
 * Binds a paged list of goods to rows showing an image, name, price and a selection checkbox. It
 * records the choices in two maps the caller supplies, keyed by the row position and the adapter's
 * section number. isCheck keeps every row's tick state. mapList keeps the ids of ticked items
 * whose shophas is not "1", so the caller can read back the chosen ids. Paging works the same way
 * as the adapter above: addList appends a batch and flags the end on a short batch, and getPage
 * computes the next page number. This row layout has no spec line.
 */
package com.norsanor.agencymanager.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView2;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.ui.bean.GoodInfoItem;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddGoodsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodInfoItem> rightStr;
    private SharedPrefHelper mSh;
    private double sumPrice;

    /**
     * A non-empty list passed in is used directly rather than copied, and both maps are always
     * held by reference. Edits made here show up in the caller's objects, and the caller's edits
     * show up here.
     */
    public AddGoodsListAdapter(Context context, List<GoodInfoItem> rightNewStr, Map<String, String> mapList,
                               Map<String, Boolean> isCheck) {
        mContext = context;
        mSh = SharedPrefHelper.getInstance1();
        if (rightNewStr != null && rightNewStr.size() > 0) {
            this.rightStr = rightNewStr;
        } else {
            this.rightStr = new ArrayList<>();
        }

        this.mapList = mapList;
        this.isCheck = isCheck;
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zfb)
                .showImageForEmptyUri(R.drawable.zfb)
                .showImageOnFail(R.drawable.zfb).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Part of every key in isCheck and mapList. Change it only before binding, since keys written
     * earlier keep their old section.
     */
    private int section;

    /**
     * 获取分区的标签
     */
    public int getSection() {
        return section;
    }

    /**
     * 设置分区的标签
     */
    public void setSection(int section) {
        this.section = section;
    }

    public void clear() {
        rightStr.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }
    /**
     * The position must be a valid index, or the list removal throws. After the removal,
     * rightStr.size() equals the old last index, so the loop ends there. Example: three rows,
     * remove position 1. The size is now 2, and i runs from 1 to 2. Key 2 moves to key 1, and the
     * absent key 3 clears key 2.
     */
    public void remove2position(int position) {
       if(rightStr!=null&&rightStr.size()>0){
           rightStr.remove(position);
           // Move the keys of the rows after the removed one down by one, so ticks and ids stay
           // with their items.
           for (int i = position; i <= rightStr.size(); i++) {
               String from = "\"" + (i + 1) + "\"+\"" + section + "\"";
               String to = "\"" + i + "\"+\"" + section + "\"";
               Boolean checked = isCheck.remove(from);
               // A missing source entry clears the target, so a row moving into an unticked slot
               // does not keep the removed row's state.
               if (checked != null) isCheck.put(to, checked); else isCheck.remove(to);
               String id = mapList.remove(from);
               if (id != null) mapList.put(to, id); else mapList.remove(to);
           }
           notifyDataSetChanged();
       }

    }
    /**
     * A null or empty batch leaves isLoadOver as it was. Only a non-empty batch shorter than
     * pagesize marks the end of loading.
     */
    public void addList(List<GoodInfoItem> newList) {
        if (newList != null && newList.size() > 0) {
            rightStr.addAll(newList);
            notifyDataSetChanged();
            if (newList.size() < pagesize) {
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
     * Example: 0 items give page 1, 15 items give page 2, and 20 items give page 2 with pagesize
     * 15. pagesize must stay above zero for the division.
     */
    public int getPage() {
        int listsize = rightStr.size();
        return ((listsize) / pagesize) + 1;
    }

    int pagesize = 15;

    @Override
    public int getCount() {
        return rightStr != null && rightStr.size() > 0 ? rightStr.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return rightStr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Map<String, String> mapList;
    private Map<String, Boolean> isCheck;
    boolean isLoadOver;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = (LinearLayout) inflater.inflate(R.layout.list_item1, null);
            holder = new ViewHolder();

            holder.img = (NetworkImageView2) convertView.findViewById(R.id.imageview_upload);
            holder.taocan_name = (TextView) convertView.findViewById(R.id.taocan_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.cb_choice = (CheckBox) convertView.findViewById(R.id.cb_choice);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stores false for a row seen for the first time, so the Boolean read in setChecked below
        // is never null.
        if (isCheck.get("\"" + position + "\"+\"" + section + "\"") == null) isCheck.put("\"" + position + "\"+\"" + section + "\"", false);

        if (rightStr != null && rightStr.size() > 0 && rightStr.get(position) != null) {
            final GoodInfoItem entity = rightStr.get(position);

            holder.img.setDefaultImageResId(R.drawable.app_panel_add_icon_normal);
            holder.img.setImageUrl(entity.images, ImageCacheManager
                    .getInstance().getImageLoader());
            holder.taocan_name.setText(entity.name);
            holder.tv_price.setText("￥" + entity.price);
            // Setting the new listener before setChecked means the change event fired by
            // setChecked updates this position's keys. Without this order, a recycled view's
            // previous listener would write to another row.
            holder.cb_choice.setOnCheckedChangeListener(new OnCheckBoxChoiceListener(position, section,entity));
            //已经添加的不添加了
            holder.cb_choice.setClickable(entity.shophas.equals("1")?false:true);
            // Items with shophas "1" always show as ticked. If that changes the tick state, the
            // listener records true in isCheck without adding the id to mapList. shophas must be
            // non-null.
            holder.cb_choice.setChecked(entity.shophas.equals("1")?true: isCheck.get("\"" + position + "\"+\"" + section + "\"") );
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GoodInfoItem  item2 = rightStr.get(position);
             //TODO  item点击事件 未处理
            }
        });

        return convertView;
    }

    /**
     * Child views cached on the row through setTag and read back with getTag on reuse.
     */
    public class ViewHolder {
        NetworkImageView2 img;
        TextView taocan_name;
        TextView tv_price;
        CheckBox cb_choice;
    }

    public Map<String, String> getList() {
        return mapList;
    }

    /**
     * Fixed at bind time to one position, section and item. The tick state is stored for every
     * item. mapList gains the id on tick and loses it on untick, but only for items whose shophas
     * is not "1".
     */
    public class OnCheckBoxChoiceListener implements CompoundButton.OnCheckedChangeListener {
        private GoodInfoItem item;
        private int position;
        private int section;

        public OnCheckBoxChoiceListener(int position, int section, GoodInfoItem item) {
            this.position = position;
            this.section = section;
            this.item = item;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isCheck.put("\"" + position + "\"+\"" + section + "\"", isChecked);
            if (!item.shophas.equals("1")) {
                if (isChecked) {
                    mapList.put("\"" + position + "\"+\"" + section + "\"", item.id);
                } else {
                    mapList.remove("\"" + position + "\"+\"" + section + "\"");
                }
            }
        }
    }

    public Map<String, Boolean> getIsCheck() {
        return isCheck;
    }

    public Map<String, String> getMapList() {
        return mapList;
    }

    ImageLoader imageLoader;
    DisplayImageOptions options;
}
