/*
 * Runnable posted by OrderSuccessActivity for red-packet orders. It opens a WalletActionSheet on
 * the activity's context and uses a ShareOptionHandler as the listener, so picking option 0 opens
 * the WeChat share dialog.
 */
package cn.com.e.community.store.view.activity.order;

import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.wedgits.dialog.WalletActionSheet;

final class ShareDialogRunnable implements Runnable {
    final OrderSuccessActivity activity;

    ShareDialogRunnable(OrderSuccessActivity orderSuccessActivity) {
        activity= orderSuccessActivity;
    }

    @Override
    public final void run() {
		AbstractActivity mContext = activity.mContext;
		ShareOptionHandler optionHandler = new ShareOptionHandler(activity);

		WalletActionSheet actionSheet = new WalletActionSheet(mContext);
		actionSheet.setListener(optionHandler);
		actionSheet.show();
    }
}
