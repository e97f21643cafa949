/*
 * Keeps an observer on the current adapter and, after each data change, adapter swap or new empty
 * view, shows either the list or the empty view, never both, once an adapter and an empty view are
 * both set.
 */
package com.ralmevia.userapp.Model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Swipe-menu list that swaps itself for an "empty" view while its adapter has no rows. Declared
 * in layout XML (fragment_lock_list).
 */
public class EmptyRecyclerView extends SwipeMenuRecyclerView {

    private View mEmptyView;
    /**
     * The adapter as given. The superclass wraps it, so the row count is read from this one.
     */
    private Adapter mAdapter;

    /**
     * Covers full refreshes, inserts and removals; item changes and moves leave the row count as
     * it is, so they are not overridden.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is taken off the old adapter, so that adapter's later changes no longer
        // toggle this view.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // With no empty view or no adapter nothing changes, so setAdapter and setEmptyView may
        // come in either order: whichever comes second makes the first real check.
        if (mEmptyView != null && mAdapter != null) {
            boolean empty = mAdapter.getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
