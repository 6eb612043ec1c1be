/*
 * Moves the tab underline while the order pager is dragged and refreshes the first tab's orders
 * when it is selected. It reads and updates currentTab on MyOrderActivityNew.
 */
package cn.com.e.community.store.view.activity.center;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import cn.com.e.community.store.view.orderlist.RealOrderFragment;

final class TabPageChangeListener implements
ViewPager.OnPageChangeListener {
	
	final MyOrderActivityNew activity;
	
	TabPageChangeListener(final MyOrderActivityNew act){
		this.activity = act;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// 获取Tab的LayoutParams对象
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) activity.tabLine.getLayoutParams();
		if (activity.currentTab == 0 && position == 0) {
			// Half the screen width times the drag offset, plus 50. For example, a 1080 px screen
			// at offset 0.5 gives 540 * 0.5 + 0 + 50 = 320.
			mLayoutParams.leftMargin = (int) ((((double) activity.screenWidth) / 2.0) * positionOffset
					+ activity.currentTab * (activity.screenWidth / 2) + 50.0);
		} else if (activity.currentTab == 1 && position == 0) {
			// The line moves from tab 1 back toward tab 0. For example, 1080 px at offset 0.5
			// gives 540 * -0.5 + 540 + 50 = 320, the same spot as the forward drag.
			mLayoutParams.leftMargin = (int) ((((double) activity.screenWidth) / 2.0) * -(1.0F - positionOffset)
					+ activity.currentTab * (activity.screenWidth / 2) + 50.0);
		}
		activity.tabLine.setLayoutParams(mLayoutParams);
	}

	public void onPageSelected(int position) {
		activity.selectTab(position);
		// currentTab is updated after selectTab, so the next drag uses the newly selected tab as
		// its base.
		activity.currentTab = position;
		// The real-order list is refreshed only when returning to tab 0 and fromEntry is set.
		if(activity.currentTab == 0 && activity.fromEntry) {
			activity.realOrderFragment = (RealOrderFragment) activity.fragments.get(0);
			activity.realOrderFragment.refresh("");
			activity.refreshTabs();
		}
	}

}
