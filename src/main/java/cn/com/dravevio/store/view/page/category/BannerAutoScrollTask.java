/*
 * Timer task that, on each run, asks the home page handler to send message 1 after three seconds
 * when there is more than one banner page, or message 2 otherwise.
 */
package cn.com.dravevio.store.view.page.category;

import java.util.TimerTask;

/**
 * 首页 - 轮播图开启自动滚动
 */
final class BannerAutoScrollTask extends TimerTask {

	private final int pageCount;
	final HomePageView homeView;

	BannerAutoScrollTask(HomePageView homePageView, int count) {
		homeView = homePageView;
		pageCount = count;
	}

	@Override
	public final void run() {
		if (pageCount > 1) {
			homeView.handler.sendEmptyMessageDelayed(1, 3000L);
		} else {
			homeView.handler.sendEmptyMessageDelayed(2, 3000L);
		}
	}
}
