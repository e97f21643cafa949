package com.ralmevia.userapp.Interface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page once the last loaded item comes within
 * visibleThreshold rows of the screen. The RecyclerView must use a LinearLayoutManager, or the
 * cast in onScrolled fails.
 */
public abstract class EndlessScrollRecyclListener extends RecyclerView.OnScrollListener {
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first rise in item count from zero counts as the first page arriving,
     * not as a trigger to load.
     */
    private boolean loading = true;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    private int startingPageIndex = 0;
    private int currentPage = 0;


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        onScroll(firstVisibleItem,visibleItemCount,totalItemCount);
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount,int totalItemCount) {
        // If the total item count has shrunk, assume the list is invalidated
        // and reset back to the initial state
        if (totalItemCount < previousTotalItemCount) {
            // When the count drops (for example, the adapter is cleared), page counting restarts.
            // At zero items it waits for the first page again.
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) { this.loading = true; }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            // A rise in count while loading means the requested page has arrived. If a load adds
            // no items, the count never rises and no further page is requested.
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // Example: with 40 items, 10 visible and the first visible at 26, 30 <= 31, so page
            // currentPage + 1 is requested. loading then blocks repeat requests until the count
            // grows.
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }

    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
}
