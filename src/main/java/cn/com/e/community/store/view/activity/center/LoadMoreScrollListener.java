/*
 * Asks MyOrderActivity for the next page of orders when a scroll reaches the last list row.
 */
package cn.com.e.community.store.view.activity.center;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	
	final MyOrderActivity activity;
	
	LoadMoreScrollListener(final MyOrderActivity activity){
		this.activity = activity;
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// This runs only on scroll-state changes. It needs more pages to exist, the adapter's last
		// row (count - 1) to be visible, and no load in progress.
		if (activity.hasMore
				&& activity.orderList.getLastVisiblePosition() == activity.orderList.getAdapter().getCount() - 1
				&& !activity.loading
				) {// 达到底部

			// 处理分页
			activity.onFootRefresh();
		}
		
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	
	
	
	
}
