/*
 * Runnable that opens FlashOrderSuccessActivity's share dialog when it is run.
 */
package cn.com.e.community.store.view.activity.flashsale;

/**
 * 订单结果页面显示后弹出分享对话框
 */
final class DelayedRunnable implements Runnable {
	final FlashOrderSuccessActivity activity;

	DelayedRunnable(FlashOrderSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showShareDialog();
	}
}
