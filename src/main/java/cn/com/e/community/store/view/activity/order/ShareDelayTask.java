package cn.com.e.community.store.view.activity.order;

/**
 * Opens the share dialog of OrderSuccessSpecialActivity after the layout has been shown.
 */
final class ShareDelayTask implements Runnable {
    final OrderSuccessSpecialActivity activity;

    ShareDelayTask(OrderSuccessSpecialActivity orderSuccessSpecialActivity) {
        activity = orderSuccessSpecialActivity;
    }

    @Override
    public final void run() {
        OrderSuccessSpecialActivity.showShareDialog(activity);
    }
}
