/*
 * Hands RecyclerView a WrapRecyclerViewAdapter built around the caller's adapter. An observer
 * registered on the caller's adapter relays every change to the wrapper, so header and footer rows
 * stay aligned with the inner rows. setAdapter must run before any header or footer call, because
 * those methods use the wrapper it creates. The header count is recomputed on each notification
 * rather than stored, so headers added later are taken into account.
 */
package com.norsanor.agencymanager.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView with header and footer views above and below the rows of its adapter. The adapter
 * is wrapped in a WrapRecyclerViewAdapter, and every change the adapter announces is passed on to
 * the wrapper, shifted by the number of headers.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * The wrapper actually given to RecyclerView. It is replaced on every setAdapter call.
     */
    private WrapRecyclerViewAdapter mWrapAdapter;
    /**
     * The caller's adapter. It is kept so the observer can be unregistered when another adapter is
     * set.
     */
    private Adapter mAdapter;

    /**
     * Every callback adds headerCount() to inner positions. For example, with 2 headers, inner
     * rows 3 to 5 inserted become wrapper rows 5 to 7.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(headerCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(headerCount() + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(headerCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(headerCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Relayed as a single-item move between the two shifted positions. With 2 headers, a
            // move from 0 to 3 becomes 2 to 5.
            mWrapAdapter.notifyItemMoved(headerCount() + fromPosition, headerCount() + toPosition);
        }
    };

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous adapter first, so that adapter's changes are no
        // longer relayed into a wrapper that is not shown.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        mWrapAdapter = new WrapRecyclerViewAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // The adapter must not be null. Registering happens after the new wrapper is assigned, so
        // relayed notifications reach the wrapper now displayed.
        mAdapter.registerAdapterDataObserver(mDataObserver);
        // Headers and footers span the whole row of a grid.
        mWrapAdapter.adjustSpanSize(this);
    }

    /**
     * Asks the wrapper about positions 0, 1, 2 and so on, and stops at the first one it reports as
     * not a header. If positions 0 and 1 answer true and 2 answers false, the result is 2.
     */
    private int headerCount() {
        int count = 0;
        while (mWrapAdapter.isHeaderPosition(count)) {
            count++;
        }
        return count;
    }

    public void addHeaderView(View view) {
        mWrapAdapter.addHeader(view);
    }

    /**
     * Adding a footer is followed by a full refresh of the wrapper here. addHeaderView leaves any
     * refresh to the wrapper's own addHeader.
     */
    public void addFooterView(View view) {
        mWrapAdapter.addFooter(view);
        mWrapAdapter.notifyDataSetChanged();
    }

    /**
     * Any refresh after removal is left to the wrapper's removeFooter.
     */
    public void removeFooter(View view) {
        mWrapAdapter.removeFooter(view);
    }
}
