/*
 * Binds a growing, paged list of goods to rows showing an image, name, spec, price and a selection
 * checkbox, and records the selections in two maps the caller supplies. Both maps use a key made
 * from the row position and the section number in quotes, joined by a plus. isCheck holds each
 * row's tick state. mapList holds the id of each ticked item whose shophas is not "1". getView
 * seeds and reads isCheck, and each row's listener writes both maps. addList and getPage drive
 * paging, and remove2position keeps the keys matched to their items after a removal.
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
import com.norsanor.agencymanager.framwork.utils.StringUtil;
import com.norsanor.agencymanager.ui.bean.GoodInfoItem;
import com.norsanor.agencymanager.volley.api.image.ImageCacheManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodInfoItem> rightStr;
    private SharedPrefHelper mSh;
    private double sumPrice;

    /**
     * The given list is kept only when it has items; otherwise an empty list is used. A kept list
     * and both maps are shared with the caller. clear, addList and remove2position therefore
     * change the caller's objects, and the getters return the same maps.
     */
    public AddGoodsAdapter(Context context, List<GoodInfoItem> rightNewStr, Map<String, String> mapList,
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
     * The section number is part of every map key, so adapters with different sections can share
     * one isCheck and one mapList without clashing. Set it before rows are bound, because keys
     * already written under an earlier section are never moved.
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
     * Removes the row at position, which must be a valid index, and shifts each later key down one
     * place. Example: three rows in section 0, remove position 1. The key for 1 takes the value of
     * key 2. Then key 2 takes the value of the absent key 3, so key 2 is removed. No entry is left
     * at the old last index.
     */
    public void remove2position(int position) {
       if(rightStr!=null&&rightStr.size()>0){
           // The size is read before the removal, so the loop still reaches the old last index and
           // clears its key.
           int size = rightStr.size();
           rightStr.remove(position);
           for (int i = position; i < size; i++) {
               String key = "\"" + i + "\"+\"" + section + "\"";
               String next = "\"" + (i + 1) + "\"+\"" + section + "\"";
               Boolean checked = isCheck.remove(next);
               // When the source key is missing, the target key is removed, so the removed row's
               // tick and id do not stay behind.
               if (checked != null) isCheck.put(key, checked); else isCheck.remove(key);
               String id = mapList.remove(next);
               if (id != null) mapList.put(key, id); else mapList.remove(key);
           }
           notifyDataSetChanged();
       }

    }
    /**
     * Appends one page of results. A page shorter than pagesize is treated as the last one and
     * sets isLoadOver. A null or empty page changes neither the list nor isLoadOver.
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
     * Returns the next page to request, counting from 1. With pagesize 15, 0 items give 1, 14
     * items give 1 and 30 items give 3. pagesize must not be zero, or the integer division throws.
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

            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);

            holder.img = (NetworkImageView2) convertView.findViewById(R.id.imageview_upload);
            holder.taocan_name = (TextView) convertView.findViewById(R.id.taocan_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.cb_choice = (CheckBox) convertView.findViewById(R.id.cb_choice);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Seeds an unseen key with false, so the unboxing of isCheck.get in the setChecked call
        // below never meets null.
        if (isCheck.get("\"" + position + "\"+\"" + section + "\"") == null) isCheck.put("\"" + position + "\"+\"" + section + "\"", false);

        if (rightStr != null && rightStr.size() > 0 && rightStr.get(position) != null) {
            final GoodInfoItem entity = rightStr.get(position);
            holder.img.setDefaultImageResId(R.drawable.app_panel_add_icon_normal);
            holder.img.setImageUrl(entity.images, ImageCacheManager
                    .getInstance().getImageLoader());
            holder.taocan_name.setText(entity.name);
            holder.tv_spec.setText(StringUtil.isNullOrEmpty(entity.spec)?"":entity.spec);
            holder.tv_price.setText("￥" + entity.price);
            // The listener is replaced before setChecked runs. On a recycled view, the change that
            // setChecked fires then writes this row's keys, not the keys of the row the view
            // showed before.
            holder.cb_choice.setOnCheckedChangeListener(new OnCheckBoxChoiceListener(position, section,entity));
            //已经添加的不添加了
            holder.cb_choice.setClickable(!entity.shophas.equals("1"));
            // An item with shophas "1" is shown ticked and cannot be clicked; shophas must not be
            // null here. If the tick state changes, this row's listener stores true in isCheck but
            // leaves mapList alone.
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
     * Keeps the row's child views in the convertView tag, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        NetworkImageView2 img;
        TextView taocan_name;
        TextView tv_price;
        TextView tv_spec;
        CheckBox cb_choice;
    }

    /**
     * getList and getMapList both return the shared map of ticked ids.
     */
    public Map<String, String> getList() {
        return mapList;
    }

    /**
     * Each listener is bound to the position, section and item of one bind. It always writes the
     * tick state into isCheck. For an item whose shophas is not "1", it also puts the item id into
     * mapList when ticked and removes it when unticked.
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
