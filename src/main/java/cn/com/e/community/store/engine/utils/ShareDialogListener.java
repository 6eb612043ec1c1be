/*
 * Handles the choice made in the WeChat share dialog created by WeChatShare.showShareDialog.
 * Option 0 shares the page to a WeChat chat with title and content, and option 1 shares it to the
 * timeline using circleTitle as both title and description. Any error text returned by
 * shareWebpage is shown as a toast. After the choice, a non-empty communityStoreId triggers
 * WeChatShare.requestRedEnvelopeShare.
 */
package cn.com.e.community.store.engine.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.wedgits.dialog.VoucherSelectListener;

/**
 * 分享至微信事件
 * 
 *
 */
final class ShareDialogListener implements VoucherSelectListener
{

        private final String content;
        private final String title;
        private final Bitmap thumbnail;
        private final String url;
        private final String communityStoreId;
        private final AbstractActivity activity;
        private final String circleTitle;// 朋友圈标题

        /**
         * 微信分享事件
         * 
         * @param activity
         * @param img
         * @param title
         * @param content
         * @param url
         * @param circleTitle
         *            朋友圈标题
         * @param communityStoreId
         */
        ShareDialogListener(AbstractActivity activity, Bitmap img, String title, String content, String url, String circleTitle, String communityStoreId)
        {
                this.activity = activity;
                this.thumbnail = img;
                this.title = title;
                this.content = content;
                this.url = url;
                this.circleTitle = circleTitle;
                this.communityStoreId = communityStoreId;
        }

        @Override
        public void onSelected(int convert)
        {
                // Other values share nothing but still reach the request step below.
                switch (convert)
                {
                        case 0 :// 微信好友
                                String err_1 = WeChatShare.shareWebpage(activity, 0, thumbnail, title, content, url);
                                // shareWebpage returns an empty string on success, so only a real
                                // message is shown.
                                if (!TextUtils.isEmpty(err_1))
                                {
                                        activity.showToast(err_1);
                                }
                                break;
                        case 1 :// 微信朋友圈
                                String err_2 = WeChatShare.shareWebpage(activity, 1, thumbnail, circleTitle, circleTitle, url);
                                if (!TextUtils.isEmpty(err_2))
                                {
                                        activity.showToast(err_2);
                                }
                                break;
					default:
						break;
                }

                // communityStoreId holds the orderId passed to showShareDialog and is handed on as
                // the order-id argument, with an empty store id.
                if (!TextUtils.isEmpty(communityStoreId))
                {
                        WeChatShare.requestRedEnvelopeShare(activity, "", communityStoreId);
                }

        }

}
