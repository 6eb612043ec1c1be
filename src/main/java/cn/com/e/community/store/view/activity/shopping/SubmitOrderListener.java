/*
 * Runs when the user confirms the order dialog. An order with orderPayPrice 0 and payType "1" is
 * refused with a toast asking for cash payment; every other combination calls submitOrder.
 */
package cn.com.e.community.store.view.activity.shopping;

import cn.com.e.community.store.view.wedgits.dialog.ConfirmListener;

/**
 * 确认订单页面，点击确认进进行下单的监听函数
 *
 */
final class SubmitOrderListener implements ConfirmListener {

    final ConfirmOrderActivity activity;

    SubmitOrderListener(ConfirmOrderActivity confirmOrderActivity) {
        activity = confirmOrderActivity;
    }

    @Override
    public final void onConfirm() {
        if (activity.orderPayPrice == 0 && activity.payType.equals("1")) {
            activity.showToast("您的订单金额为0元，请选择现金支付");
        } else {
            activity.submitOrder();
        }
    }
}
