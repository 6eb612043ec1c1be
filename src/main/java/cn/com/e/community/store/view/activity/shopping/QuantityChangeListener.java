/*
 * Forwards the index chosen in a confirm-order list dialog to ConfirmOrderActivity.onCouponChosen.
 * Any exception is printed and swallowed, so it never reaches the dialog.
 */
package cn.com.e.community.store.view.activity.shopping;

import cn.com.e.community.store.view.wedgits.dialog.ItemSelectListener;

/**
 * 确认订单页面，选择列表项后的回调
 *
 */
final class QuantityChangeListener implements ItemSelectListener {

    final ConfirmOrderActivity activity;

    QuantityChangeListener(ConfirmOrderActivity confirmOrderActivity) {
        activity = confirmOrderActivity;
    }

    @Override
    public final void onItemSelected(int i) {
        try {
            ConfirmOrderActivity.onCouponChosen(activity, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
