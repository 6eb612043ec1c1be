/*
 * Forwards a tab click to the activity's selectTab using the position fixed at construction, so
 * each tab view needs its own listener instance.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.View;

// 列表项点击监听器
final class ItemClickListener implements View.OnClickListener {
	final RushToPurchaseActivity activity;
	private final int position;

	/**
	 * 构造函数
	 * 
	 * @param position
	 *            点击的位置
	 */
	ItemClickListener(RushToPurchaseActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.activity.selectTab(this.position);
	}
}
