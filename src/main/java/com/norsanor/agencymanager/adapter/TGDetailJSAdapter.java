/*
 * Shows a list of image URLs, one ImageView row each, loading each URL through GlideUtil with
 * img_zw as the placeholder drawable; addList and clear change the backing list and refresh the
 * view.
 */
package com.norsanor.agencymanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class TGDetailJSAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> urls;

    /**
     * A null or empty argument is replaced by a new ArrayList so addList and getView never see
     * null; a non-empty list is kept by reference, so later changes are shared with the caller.
     */
    public TGDetailJSAdapter(Context mContext, List<String> urls) {
        this.mContext = mContext;
        if (urls != null && urls.size() > 0) {
            this.urls = urls;
        } else {
            this.urls = new ArrayList<String>();
        }
    }

    @Override
    public int getCount() {
        if (urls != null && urls.size() > 0) {
            return urls.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Null or empty input is ignored, so no refresh is triggered.
     */
    public void addList(List<String> list) {
        if (list != null && list.size() > 0) {
            urls.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        urls.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView tg_img;
    }

    /**
     * Recycled rows are reused through the holder tag, and the image is loaded again on every bind
     * so a reused row shows the current URL.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.adapter_tgdetailjs, null);

            holder.tg_img = (ImageView) view.findViewById(R.id.tg_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GlideUtil.getInstance().loadImage(mContext, holder.tg_img, urls.get(position), R.drawable.img_zw, false);

        return view;
    }
}
