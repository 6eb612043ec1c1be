package cn.com.e.community.store.view.activity.shopping;

final class RefreshDataTask implements Runnable {
	final RushToPurchaseActivity activity;

	RefreshDataTask(RushToPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The current tab is selected again first, so the refresh loads data for that tab.
		this.activity.selectTab(this.activity.currentTab);
		// 结束列表的下拉刷新状态
		this.activity.listView.onRefreshComplete();
	}
}
