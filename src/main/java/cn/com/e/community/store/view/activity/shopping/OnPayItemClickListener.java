/*
 * Makes a tap on any row of a list act exactly like a click on the activity's pay_confirm_id view.
 * The row's position and id are ignored, so every row leads to the same confirm handling.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.View;
import android.widget.AdapterView;

import cn.com.e.community.store.R;

/**
 * 选择支付方式界面，点击支付方式后按确认支付处理
 */
final class OnPayItemClickListener implements AdapterView.OnItemClickListener {

    final PayOnLineNewActvity activity;

    OnPayItemClickListener(PayOnLineNewActvity actvity) {
        activity = actvity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // performClick runs whatever click listener that view holds, so the confirm behaviour
        // comes from there and not from this class.
        activity.findViewById(R.id.pay_confirm_id).performClick();
    }
}
