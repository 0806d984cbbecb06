/*
 * Row holder that caches child views by id in a SparseArray, so each findViewById runs once per
 * row. Its setters for text, images, visibility and the row's click listener return this so calls
 * can be chained.
 */
package com.norsanor.agencymanager.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// 万能ViewHolder
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast to T is unchecked, so a wrong type fails with ClassCastException where the caller
     * uses the result. A missing id yields null, and that cached null leads to a fresh lookup on
     * the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE. The setters return this so calls
     * can be chained.
     */
    public ViewHolder setViewVisible(int viewId, int visibility) {
        View v = getView(viewId);
        v.setVisibility(visibility);
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence cs) {
        TextView tv = (TextView) getView(viewId);
        tv.setText(cs);
        return this;
    }

    public ViewHolder setImgResource(int viewId, int imgId) {
        ImageView iv = (ImageView) getView(viewId);
        iv.setImageResource(imgId);
        return this;
    }

    public ViewHolder setItemClickListener(View.OnClickListener itemListener) {
        itemView.setOnClickListener(itemListener);
        return this;
    }
}
