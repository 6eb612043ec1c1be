/*
 * Receives the delivery time picked in the confirm-order time dialog and writes it back into
 * ConfirmOrderActivity. It sets isAppoint, sendTime and selectedTimeIndex on the activity, then
 * hides select_time_tv and shows the chosen label in pay_way_time_tv.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.View;
import android.widget.TextView;

import cn.com.e.community.store.view.wedgits.dialog.OnTimeSelectListener;
import cn.brivavex.home.R;

/**
 * 确认订单页面，配送时间选择完成后的回调
 *
 */
final class DeliveryTimeListener implements OnTimeSelectListener {

    final ConfirmOrderActivity activity;

    DeliveryTimeListener(ConfirmOrderActivity confirmOrderActivity) {
        activity = confirmOrderActivity;
    }

    @Override
    public final void onTimeSelected(String time, String timeType) {
        // An unrecognised timeType leaves timeValue empty and selectedTimeIndex unchanged, but
        // sendTime is still stored.
        String timeValue = "";
        // Only type "0" (deliver now) gives isAppoint "0"; every other value, including an
        // unrecognised one, marks the order as appointed with "1".
        if (timeType.equals("0")) {
            activity.isAppoint = "0";
        } else {
            activity.isAppoint = "1";
        }
        activity.sendTime = time;
        // For a time of the form "yyyy-MM-dd HH:mm:ss" (19 chars), indexes 11 to 16 give "HH:mm".
        // This runs for every type, including "0" which never uses it, so any time shorter than 14
        // characters throws here.
        String send_time = time.substring(11, time.length() - 3);
        // 时间选择是相对于当前日期的偏移，不是具体的日期
        if (timeType.equals("0")) {
            // Types "0" and "1" both map to index 1, so "now" and "today" share the same slot.
            activity.selectedTimeIndex = 1;
            timeValue = "立即配送 ";
        }
        // 时间选择是相对于当前日期的偏移，不是具体的日期
        else if (timeType.equals("1")) {
            activity.selectedTimeIndex = 1;
            timeValue = "今天  " + send_time;
        }
        else if (timeType.equals("2")) {
            activity.selectedTimeIndex = 2;
            timeValue = "明天  " + send_time;
        }
        else if (timeType.equals("3")) {
            activity.selectedTimeIndex = 3;
            timeValue = "后天  " + send_time;
        }
        ((TextView) activity.findViewById(R.id.select_time_tv)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.pay_way_time_tv)).setVisibility(View.VISIBLE);
        ((TextView) activity.findViewById(R.id.pay_way_time_tv)).setText(timeValue);
    }
}
