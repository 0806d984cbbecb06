/*
 * Generic RecyclerView adapter that inflates one layout for every row and leaves binding to a
 * subclass's convert method, using the shared ViewHolder for view lookups. It also tracks paging
 * in pages of 15 items. addDatas appends a page and flags the end when a short or null page
 * arrives, and clearDatas resets that flag for a reload.
 */
package com.norsanor.agencymanager.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 万能的RecyclerView适配器
 */
public abstract class CurrencyAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<T> mDatas;
    private int mLayoutId;
    private ItemListener mItemListener;
    private int pagesize = 15;
    private boolean isLoadOver;

    /**
     * 参数上下文，集合，布局，自定义点击监听
     */
    public CurrencyAdapter(Context context, List<T> datas, int layoutId,
                           ItemListener itemListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
        mItemListener = itemListener;
        // A non-empty list is kept as the same object, so later addDatas calls append to the
        // caller's list; a null or empty list is replaced with a fresh ArrayList.
        if (datas != null && datas.size() > 0) {
            mDatas = datas;
        } else {
            mDatas = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, position);
    }

    protected abstract void convert(ViewHolder holder, int position);

    public void addDatas(List<T> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
        // A page that is null, empty or shorter than 15 items marks the end: 15 items keeps
        // loading, while 14 stops it.
        if (datas == null || datas.size() < pagesize) {
            isLoadOver = true;
        }
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
        isLoadOver = false;
    }

    public boolean getIsLoadOver() {
        return isLoadOver;
    }


    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    public int getPage() {
        if (mDatas != null && mDatas.size() > 0) {
            // Next page number to request: 30 items gives 3 and 29 gives 2, while an empty list
            // gives 0, not 1.
            return (mDatas.size() / pagesize) + 1;
        } else {
            return 0;
        }
    }

    /**
     * Invokes the listener passed in as an argument, not the one stored by the constructor.
     */
    public void setListener(ItemListener itemListener, int position) {
        itemListener.itemListener(position);
    }

    /**
     * 接口
     */
    public interface ItemListener {
        void itemListener(int a);
    }
}
