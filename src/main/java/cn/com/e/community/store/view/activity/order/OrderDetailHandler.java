/*
 * Handler for the order detail screen: when a message's what equals the activity_order_detail
 * layout id it closes the activity's common dialog, and it ignores any other message.
 */
package cn.com.e.community.store.view.activity.order;

import android.os.Handler;
import android.os.Message;

import cn.brivavex.home.R;

final class OrderDetailHandler extends Handler {
    final OrderDetailActivity activity;

    OrderDetailHandler(OrderDetailActivity orderDetailActivity) {
        activity= orderDetailActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (R.layout.activity_order_detail == msg.what) {
            activity.dismissCommonDialog();
        }
    }
}
