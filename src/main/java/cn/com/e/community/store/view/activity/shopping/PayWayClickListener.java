/*
 * Handles a tap on a payment option in PayOnLineActvity. The tapped item's extra is stored as
 * payTitle. Only "wx" goes further: it checks that WeChat is installed, then either requests a
 * prepay id or starts payment with the one already held. Other options just update payTitle.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.e.community.store.engine.utils.WeChatShare;

/**
 * 支付界面，第三方支付受选择项被点击时的回调函数
 *
 */
final class PayWayClickListener implements AdapterView.OnItemClickListener {

    final PayOnLineActvity activity;

    PayWayClickListener(PayOnLineActvity actvity) {
        activity = actvity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes payItems directly, so the adapter must list the items in the same order
        // as payItems.
        PayTypeItem item = activity.payItems.get(position);
        activity.payTitle = item.getExtra();
        if (activity.payTitle.equals("wx")) {
            if (WeChatShare.isWeChatInstalled(activity)) {
                // 没有预支付单号时先获取，否则直接发起支付
                if (TextUtils.isEmpty(activity.prepayId)) {
                    activity.requestPrepayment();
                } else {
                    activity.startWxPay();
                }
            } else {
                activity.showToast("请先安装微信再进行支付");
            }
        }
    }
}
