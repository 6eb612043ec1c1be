/*
 * Runnable that calls submitOrder on FlashConfrimOrderActivity; ConfirmListener runs it when the
 * user confirms.
 */
package cn.com.e.community.store.view.activity.flashsale;

/**
 * 距离超市过远时用户仍确认支付：继续提交订单
 */
final class DistanceListener implements Runnable {
	final FlashConfrimOrderActivity activity;

	DistanceListener(FlashConfrimOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.submitOrder();
	}
}
