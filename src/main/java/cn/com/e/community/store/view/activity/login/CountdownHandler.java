/*
 * Runs the per-second countdown on the send-code button. Each message tagged with the send
 * button's id decrements LoginActivity.countdownSeconds and reschedules itself one second later.
 * Once the value drops below zero, the button is restored.
 */
package cn.com.e.community.store.view.activity.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import cn.brivavex.home.R;

/**
 * 获取验证码按钮的倒计时
 */
final class CountdownHandler extends Handler {
    final LoginActivity activity;

    CountdownHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == R.id.activity_login_send_check_number_button) {
            // The decrement happens before the check. Starting from 60, the button shows 59S down
            // to 0S, and the message after 0S resets it.
            activity.countdownSeconds = activity.countdownSeconds - 1;
            if (activity.countdownSeconds < 0) {
                activity.stopCountdown();
                activity.sendCodeButton.setText("获取验证码");
                // -1 is the ARGB int for opaque white.
                activity.sendCodeButton.setTextColor(-1);
                activity.sendCodeButton.setEnabled(true);
                activity.sendCodeButton.setBackgroundResource(R.drawable.common_btn_style);
                // Clears every pending message and callback on the activity's handler, so no
                // queued tick runs after the reset.
                activity.handler.removeCallbacksAndMessages(null);
                return;
            }
            activity.sendCodeButton.setText(String.valueOf(activity.countdownSeconds) + "S");
            activity.sendCodeButton.setTextColor(Color.parseColor("#888888"));
            // Each tick posts the next one, and the chain ends only through the reset branch
            // above.
            activity.handler.sendEmptyMessageDelayed(R.id.activity_login_send_check_number_button, 1000L);
        }
    }
}
