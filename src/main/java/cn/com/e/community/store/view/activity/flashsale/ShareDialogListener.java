/*
 * Handles the share dialog of the flash sale order result page: option 0 builds a share URL from
 * the pay type and order id and opens the WeChat share dialog with the activity's texts and image.
 */
package cn.com.e.community.store.view.activity.flashsale;

import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.wedgits.dialog.ActionSheetListener;

/**
 * 订单结果页面的分享对话框：选项0分享订单，其他选项不做处理
 */
final class ShareDialogListener implements ActionSheetListener {
	final FlashOrderSuccessActivity activity;

	ShareDialogListener(FlashOrderSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActionSelected(int index) {
		if (index == 0) {
			// The URL depends on the pay type and the order id.
			String shareUrl = WeChatShare.buildShareUrl(activity.mContext, activity.payType, activity.orderId);
			// shareBitmap holds whichever image is set at the time of the tap.
			WeChatShare.showShareDialog(activity.mContext, activity.shareTitle, activity.shareDesc,
					activity.shareCircleTitle, activity.shareBitmap, shareUrl, activity.orderId);
		}
	}
}
