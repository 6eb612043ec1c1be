package cn.com.e.community.store.view.activity.flashsale;

/**
 * 选择超市 - 广告加载完成后开启自动轮播
 */
final class BannerLoadTask implements Runnable {
	final FlashSaleShopActivity activity;
	private final int count;

	BannerLoadTask(FlashSaleShopActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void run() {
		// Only more than one banner scrolls; message 1 moves to the next page after 3 s.
		if (count > 1) {
			activity.handler.sendEmptyMessageDelayed(1, 3000L);
		}
	}
}
