/*
 * Bridges the dialog ConfirmListener interface to a Runnable, so confirming the order page's
 * prompt runs the action given at construction.
 */
package cn.com.e.community.store.view.activity.flashsale;

/**
 * 确认订单页面提示框的确认按钮，执行传入的动作
 */
final class ConfirmListener implements cn.com.e.community.store.view.wedgits.dialog.ConfirmListener {
	final FlashConfrimOrderActivity activity;
	/**
	 * Built from a DistanceListener, so confirming submits the order.
	 */
	private final Runnable action;

	ConfirmListener(FlashConfrimOrderActivity activity, DistanceListener action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onConfirm() {
		// action is non-null for the shown constructor.
		action.run();
	}
}
