/*
 * Finishes the payment activity it was built with whenever the view it is attached to is clicked,
 * closing that screen.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.View;

/**
 * 选择支付方式界面，确认取消支付后关闭本页面
 */
final class OnConfirmClickListener implements View.OnClickListener {

    final PayOnLineNewActvity activity;

    OnConfirmClickListener(PayOnLineNewActvity actvity) {
        activity = actvity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
