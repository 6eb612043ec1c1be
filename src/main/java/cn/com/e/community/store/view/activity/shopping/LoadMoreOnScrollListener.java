package cn.com.e.community.store.view.activity.shopping;

import android.widget.AbsListView;

// 列表滚动监听器，用于加载更多
final class LoadMoreOnScrollListener implements AbsListView.OnScrollListener {
	final RushToPurchaseActivity activity;

	LoadMoreOnScrollListener(RushToPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Runs on every scroll state change, so loadMore can be called several times while the
	 * last row stays visible. With an empty adapter both sides are -1, which also triggers a load.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动状态改变后，判断是否已经显示到列表的最后一项
		if (this.activity.listView.getLastVisiblePosition() == this.activity.listView
				.getAdapter().getCount() - 1) {
			// 已经显示到列表最后一项，加载更多
			this.activity.loadMore();
		}
	}
}
