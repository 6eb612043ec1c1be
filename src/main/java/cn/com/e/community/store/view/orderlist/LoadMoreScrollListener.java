/*
 * Starts the fragment's load-more when the scroll state changes while the last list row is
 * visible, but only if the fragment reports more pages and has no request running.
 */
package cn.com.e.community.store.view.orderlist;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener{

	final RealOrderFragment owner;
	
	LoadMoreScrollListener(RealOrderFragment rof) {
		this.owner = rof;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!owner.hasMore) {
			return;
		}
		if (owner.listView.getLastVisiblePosition() == owner.listView.getAdapter().getCount() - 1) {
			if (!owner.isLoading) {
				owner.loadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
