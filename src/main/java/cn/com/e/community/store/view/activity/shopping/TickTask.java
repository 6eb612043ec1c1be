/*
 * On each Timer run, sends an empty message with what 1 to ConfirmOrderActivity's handler, so the
 * handling runs on that handler's thread rather than the timer thread.
 */
package cn.com.e.community.store.view.activity.shopping;

import java.util.TimerTask;

final class TickTask extends TimerTask {

    final ConfirmOrderActivity activity;

    TickTask(ConfirmOrderActivity confirmOrderActivity) {
        activity = confirmOrderActivity;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
