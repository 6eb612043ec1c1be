/*
 * Signals the search screen to load more results when the list's last row shows.
 */
package cn.com.e.community.store.view.activity.product;

import android.widget.AbsListView;

final class SearchLoadMoreListener implements AbsListView.OnScrollListener{
    final ProductSearchActivity activity;
    SearchLoadMoreListener(ProductSearchActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

}

    @Override
public final void onScrollStateChanged(AbsListView view, int scrollState) {
    // Checked on every scroll-state change: with 30 adapter rows it fires when position 29 is
    // visible. Clearing canLoadMore blocks repeats until a foot-refresh response reopens it.
    if(activity.canLoadMore&&activity.resultListView.getLastVisiblePosition() == activity.resultListView.getAdapter().getCount() -1){
        activity.canLoadMore = false;
        ProductSearchActivity.onLoadMore2();
    }
}
}
