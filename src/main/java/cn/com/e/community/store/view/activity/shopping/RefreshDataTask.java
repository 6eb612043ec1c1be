/*
 * Runnable that selects the activity's current tab again and then reloads its goods, in that
 * order, through the activity's static helpers.
 */
package cn.com.e.community.store.view.activity.shopping;

final class RefreshDataTask implements Runnable {
	final RushToPurchaseActivity activity;

	RefreshDataTask(RushToPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RushToPurchaseActivity.selectTab(this.activity,
				this.activity.currentTab);
		// 刷新列表数据
		RushToPurchaseActivity.refreshGoods(this.activity);
	}
}
