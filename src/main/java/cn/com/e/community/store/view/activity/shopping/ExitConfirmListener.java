/*
 * Handles the answer from the dialog shown when leaving PayOnLineActvity. Flag 1 cancels the pay
 * request, clears the order data held in OrderSession and finishes the activity; any other flag
 * leaves everything unchanged.
 */
package cn.com.e.community.store.view.activity.shopping;

import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.wedgits.dialog.DialogClickListener;

/**
 * 支付界面，点击返回键后的回调，并作出响应动作
 *
 */
final class ExitConfirmListener implements DialogClickListener {

    final PayOnLineActvity activity;

    ExitConfirmListener(PayOnLineActvity actvity) {
        activity = actvity;
    }

    @Override
    public final void onClick(int flag) {
        if (1 == flag) {
            ServerRequests.cancelPay(activity, activity.orderId);
            // The cancel call above reads activity.orderId, not the session, so clearing the
            // session afterwards does not affect which order is cancelled.
            OrderSession.getInstance().productBean = null;
            OrderSession.getInstance().makeOrderBean = null;
            OrderSession.getInstance().orderId = null;
            activity.finish();
        }
    }
}
