/*
 * Handles the share dialog of OrderSuccessSpecialActivity: option 0 builds a share URL from the
 * paid flag and order id and opens the WeChat share dialog with the activity's texts and share
 * image.
 */
package cn.com.e.community.store.view.activity.order;

import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.wedgits.dialog.ActionSheetListener;

/**
 * Handles the share dialog of OrderSuccessSpecialActivity. Option 0 shares the order; other
 * indexes do nothing.
 */
final class ShareDialogListener implements ActionSheetListener {
    final OrderSuccessSpecialActivity activity;

    ShareDialogListener(OrderSuccessSpecialActivity orderSuccessSpecialActivity) {
        activity = orderSuccessSpecialActivity;
    }

    @Override
    public final void onActionSelected(int index) {
        if (index == 0) {
            // The URL depends on the paid flag and the order id.
            String shareUrl = WeChatShare.buildShareUrl(activity.mContext, activity.paidFlag, activity.orderId);
            // shareBitmap is read at tap time, so it holds either the loaded image or the fallback
            // icon.
            WeChatShare.showShareDialog(activity.mContext, activity.wxFriendTitle, activity.wxShareDesc,
                    activity.wxCircleTitle, activity.shareBitmap, shareUrl, activity.orderId);
        }
    }
}
