/*
 * Wraps another RecyclerView adapter so header views come before its items and footer views come
 * after them. Each added view is stored in a SparseArray under a new view-type key.
 * getItemViewType returns that key for a header or footer position, and onCreateViewHolder uses
 * the key to find the stored view again. Every other position is shifted by the header count and
 * passed to the wrapped adapter.
 */
package com.norsanor.agencymanager.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 封装RecyclerView，包装应Adapter
 */
public class WrapRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The wrapped adapter, which types and binds every row that is neither a header nor a footer.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * SparseArray keeps its keys sorted, and keys only ever grow, so index order is the order in
     * which headers were added.
     */
    private SparseArray<View> mHeaderViews;
    private SparseArray<View> mFooterViews;
    /**
     * These counters are static, so keys stay unique across all wrapper instances. The wrapped
     * adapter's own view types must stay clear of the ranges that start at 100000 and 200000.
     */
    private static int ITEM_HEADER_TYPE = 100000;
    private static int ITEM_FOOTER_TYPE = 200000;


    public WrapRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mHeaderViews = new SparseArray<>();
        mFooterViews = new SparseArray<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer keys are checked before the call is passed on, so an inner view type
        // equal to a stored key would never reach mAdapter.
        if (isHeaderType(viewType)) {
            View headerView = mHeaderViews.get(viewType);
            return createHeaderOrFooterHolder(headerView);
        }
        if (isFooterType(viewType)) {
            View footerView = mFooterViews.get(viewType);
            return createHeaderOrFooterHolder(footerView);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        /**
         * 给布局添加头和尾，所以，我们不需要对头和尾作用数据填充
         */
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        }

        // Example: with 2 headers, position 2 binds inner item 0.
        int adjPosition = position - mHeaderViews.size();  //在我们原有的列表之前添加了mHeaderViews个header
        mAdapter.onBindViewHolder(holder, adjPosition);
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 items and 1 footer give 8 rows: positions 0–1 are headers, 2–6 are
        // items and 7 is the footer.
        return mAdapter.getItemCount()+mHeaderViews.size()+mFooterViews.size();

    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return mHeaderViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // In that example, position 7 minus 2 headers minus 5 items gives footer index 0.
            return mFooterViews.keyAt(position - mHeaderViews.size() - mAdapter.getItemCount());
        } else {
            int adjPosition = position - mHeaderViews.size();
            //注意的是 这个获得的是真实item类型，而不是我们设置的mHeaderViews， mFootViews的item类型
            return mAdapter.getItemViewType(adjPosition);
        }
    }

    public boolean isHeaderPosition(int postion) {
        return postion < mHeaderViews.size();
    }

    public boolean isFooterPosition(int postion) {
        return postion >= mAdapter.getItemCount() + mHeaderViews.size();
    }

    public boolean isHeaderType(int header) {
        return mHeaderViews.indexOfKey(header) >= 0;
    }

    public boolean isFooterType(int footer) {
        return mFooterViews.indexOfKey(footer) >= 0;
    }

    public void addHeader(View header) {
        if (mHeaderViews.indexOfValue(header) < 0)
            mHeaderViews.put(ITEM_HEADER_TYPE++,header);
        this.notifyDataSetChanged();
    }

    public void addFooter(View footer) {
        if (mFooterViews.indexOfValue(footer) < 0)
            mFooterViews.put(ITEM_FOOTER_TYPE++, footer);
    }
    public  void visibleFooterView(View view){
        view.setVisibility(View.VISIBLE);
    }

    public  void goneFooterView(View view){
        view.setVisibility(View.GONE);
    }
    public void removeHeader(View header) {
        // indexOfValue compares with ==, so only the same View instance is found; the freed key is
        // never handed out again.
        int i = mHeaderViews.indexOfValue(header);
        if (i < 0) {
            return;
        }
        mHeaderViews.removeAt(i);
        this.notifyDataSetChanged();
    }

    public void removeFooter(View footer) {
        int i = mFooterViews.indexOfValue(footer);
        if (i < 0) {
            return;
        }
        mFooterViews.removeAt(i);
        this.notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder createHeaderOrFooterHolder(View view) {
        // ViewHolder is abstract, hence the empty anonymous subclass; the holder only carries the
        // stored view and is never bound.
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
        };
        return viewHolder;
    }

    /**
     * Call this after a GridLayoutManager is set; with any other layout manager nothing changes.
     * Headers and footers then take the full span count, for example all 3 columns of a 3-span
     * grid, while inner items take one span each.
     */
    public void adjustSpanSize(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeaderOrFooter = isHeaderPosition(position) || isFooterPosition(position);
                    return isHeaderOrFooter ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
