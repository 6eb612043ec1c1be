/*
 * Links the user's banner swipes to the handler's auto-scroll messages, and keeps the indicator
 * dots matched to the selected page.
 */
package cn.com.dravevio.store.view.page.category;

import android.os.Message;
import android.support.v4.view.ViewPager;

/**
 * 首页 - 轮播图切换监听事件
 */
final class HomeBannerPageChangeListener implements ViewPager.OnPageChangeListener {

	final HomePageView homeView;

	HomeBannerPageChangeListener(HomePageView homePageView) {
		homeView = homePageView;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// With one indicator or none, no messages are sent.
		if (homeView.bannerIndicators.length > 1) {
			switch (state) {
			default:
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				// Dragging sends message 2, which cancels the pending advance; going idle
				// schedules the next advance three seconds later.
				homeView.handler.sendEmptyMessage(2);
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				homeView.handler.sendEmptyMessageDelayed(1, 3000L);
				break;
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		HomePageView.selectBannerIndicator(homeView, position);
		if (homeView.bannerIndicators.length > 1) {
			// arg1 carries the page number, so auto-scrolling continues from the page the user
			// chose.
			homeView.handler.sendMessage(Message.obtain(homeView.handler, 4, position, 0));
		}
	}
}
