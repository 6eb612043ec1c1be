package cn.com.e.community.store.view.activity.flashsale;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 选择超市 - 广告自动轮播消息处理
 */
final class ActivityHandler extends Handler {
	/**
	 * Weak reference, so queued messages do not keep the activity alive.
	 */
	private final WeakReference<FlashSaleShopActivity> activityRef;

	ActivityHandler(WeakReference<FlashSaleShopActivity> activityRef) {
		this.activityRef = activityRef;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		FlashSaleShopActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Only one pending scroll is kept, so a reload does not start a second loop.
		removeMessages(1);
		if (msg.what == 1) {
			// 每3秒滚动到下一页
			activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
			sendEmptyMessageDelayed(1, 3000L);
		}
	}
}
