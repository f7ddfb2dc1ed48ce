/*
 * Drives paged loading for an AbsListView. When the user scrolls to within four items of the end,
 * it sends message 0 to the progress handler and starts an ItemDownloaderTask, passing it the
 * callback handler, the album id and the next offset. The loading flag then blocks new requests
 * until the list reports more items than it last saw.
 */
package com.draretia.designutils.adapter;

import android.os.Handler;
import android.widget.AbsListView;

import com.draretia.gallery.task.ItemDownloaderTask;

public class EndlessScrollListener implements AbsListView.OnScrollListener{


    private int visibleThreshold = 4;
    private int previousTotal = 0;

    private boolean loading = true;
    private int count = 0;
    private int mAlbumId;
    private Handler mCallback,mProgressScroller;

    public EndlessScrollListener(Handler callBackHandler, Handler progressCallback, int albumId) {
        this.mAlbumId = albumId;
        this.mCallback =  callBackHandler;
        this.mProgressScroller = progressCallback;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // loading starts true, so the first callback with any items only records the initial
        // total.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: total 20, visible 6 and first 10 give 14 <= 14, so a request fires.
        if (!loading
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // Near the end of the list: load the next page in a background task
            mProgressScroller.sendEmptyMessage(0);
            // The offset grows by 20 before the task starts, so the first request passes 20.
            count = count + 20;
            new ItemDownloaderTask(mCallback,mAlbumId).execute(count);
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
