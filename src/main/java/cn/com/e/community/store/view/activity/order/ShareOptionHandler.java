/*
 * Action sheet listener for the red-packet share. Only index 0 acts: it reads the activity's share
 * texts, current shareBitmap and order id at the moment of selection. It then opens the WeChat
 * share dialog with a URL built from redPacketFlag and orderId.
 */
package cn.com.e.community.store.view.activity.order;

import android.graphics.Bitmap;

import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.wedgits.dialog.ActionSheetListener;

final class ShareOptionHandler implements ActionSheetListener {
    final OrderSuccessActivity activity;

    ShareOptionHandler(OrderSuccessActivity orderSuccessActivity) {
        activity= orderSuccessActivity;
    }

    @Override
    public final void onActionSelected(int index) {
        // Any other index is ignored.
        if (index == 0) {
            AbstractActivity mContext = activity.mContext;
            String friendTitle = activity.shareWxFriendTitle;
            String desc = activity.shareWxDesc;
            String circleTitle = activity.shareCircleTitle;
            // The bitmap is read now, not when the sheet opened, so an image that finished loading
            // in between is used.
            Bitmap bitmap = activity.shareBitmap;
            String shareUrl = WeChatShare.buildShareUrl(activity.mContext, activity.redPacketFlag, activity.orderId);
            String flag = activity.redPacketFlag;
            WeChatShare.showShareDialog(mContext, friendTitle, desc, circleTitle, bitmap, shareUrl, activity.orderId);
        }
    }
}
