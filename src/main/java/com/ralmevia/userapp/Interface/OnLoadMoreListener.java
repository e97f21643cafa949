package com.ralmevia.userapp.Interface;

/**
 * This interface gets implemented by Activities/Fragments that display a list that scrolls, and need to be notified when more items are supposed to load.
 */
public interface OnLoadMoreListener {
    /**
     * Called when the list needs its next batch. No page number is passed, so the implementer
     * keeps track of its own position.
     */
    void onLoadMore();
}
